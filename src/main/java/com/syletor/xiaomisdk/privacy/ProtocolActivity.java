/*
 * Displays one agreement full-screen. The title and HTML content come from the intent extras
 * EXTRA_TITLE and EXTRA_CONTENT, set by Privacy.showProtocol and PrivacyDialog. Either view keeps
 * its layout text when its extra is missing or empty.
 */
package com.syletor.xiaomisdk.privacy;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syletor.xiaomisdk.lib.R;

/**
 * 接入隐私协议
 */
public class ProtocolActivity extends Activity
{
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. The window flags it sets let the content extend under the
        // status bar.
        initWindow();

        setContentView(R.layout.activity_agreement);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);

        String titleStr = null;
        String contentStr = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            titleStr = bundle.getString(EXTRA_TITLE);
            contentStr = bundle.getString(EXTRA_CONTENT);
        }
        if (!TextUtils.isEmpty(titleStr))
        {
            title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(contentStr))
        {
            content.setText(Html.fromHtml(contentStr));
        }
    }

    private void initWindow()
    {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN draws content under the status bar while keeping
        // insets stable. The transparent status bar color, set only on API 21 and later where that
        // call exists, lets the content show in that area.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (getActionBar() != null)
        {
            getActionBar().hide();
        }
    }
}

/*
 * Shows the consent dialog built from a ProtocolResult. Its content becomes the body as HTML, and
 * each agreement listed in the result becomes a tappable 《name》 span that opens ProtocolActivity
 * with that agreement's text. Refusing dismisses the dialog and finishes the host activity.
 * Agreeing stores the flag that Privacy.check reads, then calls the callback.
 */
package com.syletor.xiaomisdk.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syletor.xiaomisdk.lib.R;

public class PrivacyDialog extends AlertDialog
{
    private final Activity activity;
    private final ProtocolResult protocolResult;
    private final PrivacyCallback callback;

    private PrivacyDialog(Builder builder)
    {
        super(builder.activity);
        this.activity = builder.activity;
        this.protocolResult = builder.result;
        this.callback = builder.callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_privacy);
        // Without this, back or an outside tap would dismiss the dialog with neither button run,
        // leaving the host with no decision.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button refuse = findViewById(R.id.refuse);
        Button agree = findViewById(R.id.agree);
        refuse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PrivacyDialog.this.dismiss();
                activity.finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PrivacyDialog.this.dismiss();
                // Uses the same file and key that Privacy.check reads, so later launches call
                // onAgree without showing this dialog.
                activity.getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE).edit().putBoolean(Privacy.PRIVACY_AGREE, true).apply();
                if (callback != null) callback.onAgree();
            }
        });
        initContentTv();
    }

    private void initContentTv()
    {
        TextView tv = findViewById(R.id.content);
        // The first setText shows the plain parsed HTML. It is replaced below by a copy that
        // carries the clickable spans.
        Spanned source = Html.fromHtml(protocolResult.getContent());
        tv.setText(source);
        SpannableString spannableString = new SpannableString(source);
        for (final ProtocolInfo protocolInfo : protocolResult.getProtocolList())
        {
            setClickableSpan(spannableString, protocolInfo);
        }
        // LinkMovementMethod is what routes taps to a ClickableSpan. The transparent highlight
        // stops a colored block from showing on the pressed span.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(spannableString);
    }

    /**
     * Marks every occurrence of the name in book-title brackets, searching again from the end of
     * each match so that matches never overlap. Example: in 请阅读《用户协议》和《用户协议》 the six-character
     * word is found at 3; the next search starts at 9 and finds it at 10, then none. Names absent
     * from the text get no span.
     */
    private void setClickableSpan(SpannableString spannable, final ProtocolInfo protocolInfo)
    {
        String highword = "《" + protocolInfo.getName() + "》";
        String text = spannable.toString();
        int start = text.indexOf(highword);
        while (start >= 0)
        {
            spannable.setSpan(new ClickableSpan()
            {
                @Override
                public void onClick(View view)
                {
                    // The text is looked up again by type at tap time, rather than taken from the
                    // dialog's own result.
                    ProtocolResult result = ProtocolResult.obtain(protocolInfo.getType());
                    Intent intent = new Intent(activity, ProtocolActivity.class);
                    intent.putExtra(ProtocolActivity.EXTRA_CONTENT, result.getContent());
                    intent.putExtra(ProtocolActivity.EXTRA_TITLE, result.getName());
                    activity.startActivity(intent);
                }
            }, start, start + highword.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = text.indexOf(highword, start + highword.length());
        }
    }

    @Override
    public void show()
    {
        super.show();
        Window window = getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes come from the display. Portrait uses 80% of the width and 60% of the height.
        // Landscape bases both on the height, so a screen 1080 pixels high gives 864 by 972.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            lp.width = (int) (display.getWidth() * 0.8);
            lp.height = (int) (display.getHeight() * 0.6);
        } else
        {
            lp.width = (int) (display.getHeight() * 0.8);
            lp.height = (int) (display.getHeight() * 0.9);
        }
        window.setAttributes(lp);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public final static class Builder
    {
        private Activity activity;
        private ProtocolResult result;
        private PrivacyCallback callback;

        public Builder activity(Activity activity)
        {
            this.activity = activity;
            return this;
        }

        public Builder callback(PrivacyCallback callback)
        {
            this.callback = callback;
            return this;
        }

        public Builder protocolResult(ProtocolResult result)
        {
            this.result = result;
            return this;
        }

        public PrivacyDialog build()
        {
            return new PrivacyDialog(this);
        }
    }
}

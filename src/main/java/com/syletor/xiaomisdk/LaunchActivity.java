/*
 * Serves as a launch screen. It shows a layout and runs the privacy-consent check from Privacy.
 * Once consent exists, it tells the Xiaomi game SDK the user agreed, waits three seconds on a
 * worker thread, then starts the activity named by the static action string nextLaunchActivity and
 * finishes itself. The static singleton is set before the check so that the consent callback can
 * pass it to the SDK.
 */
package com.syletor.xiaomisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syletor.xiaomisdk.lib.R;
import com.syletor.xiaomisdk.privacy.Privacy;
import com.syletor.xiaomisdk.privacy.PrivacyCallback;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class LaunchActivity extends Activity {
    private final String TAG = "LaunchActivity";
    public static LaunchActivity singleton;
    /**
     * Action string for an implicit Intent. Callers may replace it before this activity is
     * created, and a null or empty value stops the launch flow with a toast.
     */
    public static String nextLaunchActivity = "com.example.aries.androidtest.ACTION_START";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);

        // When the task already holds other activities and this instance came from a launcher tap,
        // it finishes at once so the existing task is resumed rather than restarted.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        if (nextLaunchActivity == null || nextLaunchActivity.isEmpty()) {
            Toast.makeText(this, "请先设置下个需要跳转的Activity（LaunchActivity.nextLaunchActivity）", Toast.LENGTH_LONG).show();
            return;
        }

        singleton = this;
        Privacy privacy = new Privacy(this);

        privacy.check(new PrivacyCallback() {
            @Override
            public void onAgree() {
                // 调用小米sdk方法，同意协议
                MiCommplatform.getInstance().onUserAgreed(singleton);

                // Waits 3000 ms off the UI thread before starting the next activity and finishing
                // this one, unless this one was left or rebuilt meanwhile.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        Intent intent = new Intent(nextLaunchActivity);
                        startActivity(intent);
                        finish();
                    }
                }).start();
            }
        });
    }
}

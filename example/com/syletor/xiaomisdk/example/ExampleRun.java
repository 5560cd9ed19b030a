/*
 * Drives the library end to end in one Robolectric test and prints what each step leaves on screen
 * or in the log. It starts the splash from a launcher intent and accepts the consent dialog. It
 * then follows the started intent into ExampleGameActivity, grants the phone permission, and asks
 * for banner, reward and interstitial ads. Each step depends on the one before: the game activity
 * is built from the exact intent the splash started, and the ad calls assume init and login
 * already ran.
 */
package com.syletor.xiaomisdk.example;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syletor.xiaomisdk.LaunchActivity;
import com.syletor.xiaomisdk.lib.R;

import org.cocos2dx.javascript.AdsXiaomi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the library the way Android and the game's script would, printing what a user or the game
 * sees after each step. Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Runs every task queued on the main looper so far; work posted with a Handler, as the ad
     * loaders do, happens only when this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String step, Object seen) {
        System.out.println("[" + step + "] " + seen);
    }

    @Test
    public void run() throws Exception {
        // The launcher starts LaunchActivity.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("launch", "consent dialog text:\n" + ((TextView) dialog.findViewById(R.id.content)).getText());

        TextView agree = dialog.findViewById(R.id.agree);
        print("consent", "pressing " + agree.getText());
        agree.performClick();
        // The hand-off comes from another thread after a delay, so this polls every 50 ms, up to
        // 200 times (about 10 s); if nothing starts, next is null and the print below throws.
        for (int i = 0; i < 200 && shadowOf(launch).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        Intent next = shadowOf(launch).getNextStartedActivity();
        print("hand-off", "started intent action: " + next.getAction() + ", splash finishing: " + launch.isFinishing());

        // The game's activity answers that intent and sets up ads and login.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, next).setup().get();
        idle();
        // This expects init to have requested a permission; with none requested the call returns
        // null and the print throws.
        print("game start", "app id " + AdsXiaomi.getInstance().getAppId() + ", permission asked: "
                + shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        PopupWindow popup = null;
        // The explanation popup appears some time after init returns, so this sleeps and drains
        // the looper up to 100 times (about 5 s).
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(50);
            idle();
            popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        }
        print("game start", "popup showing: " + popup.isShowing() + ", text:" + ((TextView) popup.getContentView()).getText());

        // The user grants the permission.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric does not deliver a permission answer by itself, so the callback is called
        // directly; ExampleGameActivity ignores the request code 0.
        game.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        print("login", "popup showing: " + popup.isShowing() + ", toast: " + ShadowToast.getTextOfLatestToast());

        // The game's JavaScript asks for the ads.
        AdsXiaomi ads = AdsXiaomi.getInstance();
        ads.showBannerAds(game);
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The bottom banner container is taken to be the content view's last child, and the banner
        // view its first child.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        View banner = container.getChildAt(0);
        print("banner", container.getChildCount() + " view in the bottom container, "
                + banner.getLayoutParams().width + "x" + banner.getLayoutParams().height);

        ads.showRewardAds(game);
        ads.checkRewardStatus();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            print("reward", "JavaScript sent: " + item.msg);
        }
        idle(); // the next reward ad loads here, so its log stays out of the interstitial step

        // Counts the AdsXiaomi log lines so far, so the sublist below prints only the lines
        // written by the interstitial step.
        int logged = ShadowLog.getLogsForTag("AdsXiaomi").size();
        ads.showInterstitialAds(game);
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsXiaomi").subList(logged, ShadowLog.getLogsForTag("AdsXiaomi").size())) {
            print("interstitial", item.msg);
        }
    }
}

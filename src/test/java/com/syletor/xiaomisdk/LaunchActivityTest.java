/*
 * Robolectric tests for the launch splash. On first start it shows a consent dialog. Agreeing
 * stores the consent flag, logs onUserAgreed under MiCommplatform, and after at least 3 s starts
 * an intent whose action is LaunchActivity.nextLaunchActivity, then finishes; refusing finishes
 * with nothing stored, and a stored consent skips the dialog. Each test gets a fresh Robolectric
 * application, so the Privacy.SP_PRIVACY preferences start empty unless a test writes them first.
 */
package com.syletor.xiaomisdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.syletor.xiaomisdk.lib.R;
import com.syletor.xiaomisdk.privacy.Privacy;
import com.syletor.xiaomisdk.privacy.ProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * setup() runs create, start and resume; idle() then runs anything posted to the main looper,
     * so the dialog or toast exists before the test looks for it.
     */
    private static LaunchActivity start() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SharedPreferences privacyPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Privacy.SP_PRIVACY, Context.MODE_PRIVATE);
    }

    /** Waits out the hand-off thread and returns the intent it started, or null after 10 s. */
    private static Intent awaitHandOff(LaunchActivity activity) throws InterruptedException {
        // peek leaves the intent queued and only the final getNext removes it, so the caller gets
        // that intent exactly once.
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartAgreeStoresConsentAndHandsOffAfterThreeSeconds() throws Exception {
        LaunchActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        assertTrue(content.getText().toString().contains("请您认真阅读《隐私政策》全部内容"));

        // Taken just before the click, so the check below measures from agreeing to the hand-off
        // rather than from the splash start.
        long agreedAt = System.currentTimeMillis();
        dialog.findViewById(R.id.agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(privacyPrefs().getBoolean(Privacy.PRIVACY_AGREE, false));
        // get(0) requires onUserAgreed to be the first MiCommplatform log line, so nothing may log
        // under that tag earlier.
        assertEquals("onUserAgreed", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);

        Intent next = awaitHandOff(activity);
        // Only a lower bound is checked; the polling in awaitHandOff tolerates up to about 10 s.
        assertTrue(System.currentTimeMillis() - agreedAt >= 3000);
        assertEquals(LaunchActivity.nextLaunchActivity, next.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refuseFinishesWithoutConsent() {
        LaunchActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertTrue(activity.isFinishing());
        // contains is used instead of getBoolean so that even a stored false fails: refusing must
        // leave the key absent.
        assertFalse(privacyPrefs().contains(Privacy.PRIVACY_AGREE));
        assertTrue(ShadowLog.getLogsForTag("MiCommplatform").isEmpty());
    }

    @Test
    public void laterStartSkipsTheDialog() throws Exception {
        privacyPrefs().edit().putBoolean(Privacy.PRIVACY_AGREE, true).commit();
        LaunchActivity activity = start();
        // Null means no dialog was shown in this test, because Robolectric clears the latest
        // dialog between tests.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LaunchActivity.nextLaunchActivity, awaitHandOff(activity).getAction());
    }

    @Test
    public void splashRebuiltDuringTheWaitHandsOffOnce() throws Exception {
        privacyPrefs().edit().putBoolean(Privacy.PRIVACY_AGREE, true).commit();
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup();
        // Destroys the splash and builds a new one while the 3 s wait is running; the fixed 3.5 s
        // sleep lets that wait end.
        controller.recreate();
        Thread.sleep(3500);
        assertEquals(LaunchActivity.nextLaunchActivity, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Exactly one intent may be queued after the recreation, so a second read must find
        // nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void policyLinkInDialogOpensProtocolActivity() {
        LaunchActivity activity = start();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Takes the first occurrence of the bracketed policy title; the span query covers only its
        // first character, and exactly one ClickableSpan must cover it.
        int at = text.toString().indexOf("《隐私政策》");
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);

        // Calls the span's onClick as a tap would; it must start ProtocolActivity with the policy
        // title and a body containing a known section heading.
        links[0].onClick(content);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra(ProtocolActivity.EXTRA_TITLE));
        assertTrue(intent.getStringExtra(ProtocolActivity.EXTRA_CONTENT).contains("我们如何收集和使用您的个人信息"));
    }

    @Test
    public void emptyNextActivityOnlyToasts() {
        // nextLaunchActivity is static and shared by every test in the JVM, so it is saved here
        // and restored in finally; otherwise later tests would see the empty value.
        String next = LaunchActivity.nextLaunchActivity;
        LaunchActivity.nextLaunchActivity = "";
        try {
            LaunchActivity activity = start();
            assertEquals("请先设置下个需要跳转的Activity（LaunchActivity.nextLaunchActivity）", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            assertFalse(activity.isFinishing());
        } finally {
            LaunchActivity.nextLaunchActivity = next;
        }
    }

    @Test
    public void launcherIntentWhenNotTaskRootFinishesAtOnce() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class, launcherIntent());
        // Must be set before create, because the finish is already visible right after create: a
        // launcher intent on a non-root splash closes at once and shows no dialog.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

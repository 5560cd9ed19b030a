/*
 * Robolectric tests for the shared AdsXiaomi object. The ad and login classes are steered through
 * static flags: MMBannerAd.failRender, MMAdFullScreenInterstitial.failLoad,
 * MMRewardVideoAd.skipVideo and MiCommplatform.resultCode. Each test clears the singleton by
 * reflection, builds a fresh host activity, and usually grants READ_PHONE_STATE and runs init
 * first, because login and ad loading follow init. Loads and their callbacks are posted to the
 * main looper, so results are checked only after idle().
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsXiaomiTest {
    /**
     * Fresh for each test; the banner container under test is read from this activity's content
     * view.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh shared instance, as a new app process would.
        Field instance = AdsXiaomi.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Passing null as the target works because mInstance is static.
        instance.set(null, null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AdsXiaomi initWithPermission() {
        // Granting before init lets init skip the permission request and log in directly, as the
        // first test checks.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AdsXiaomi ads = AdsXiaomi.getInstance();
        ads.init(host);
        idle();
        return ads;
    }

    private FrameLayout bannerContainer() {
        ViewGroup content = host.findViewById(android.R.id.content);
        // The container that init adds is expected to be the content view's last child.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initWithPermissionLogsInAndAddsBottomBannerContainer() {
        AdsXiaomi ads = initWithPermission();
        assertEquals("YOUR_APP_ID", ads.getAppId());
        assertNull(shadowOf(host).getLastRequestedPermission());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bannerContainer().getLayoutParams()).gravity);
    }

    @Test
    public void initAfterEarlierRefusalLogsInWithoutAsking() {
        // The refusal flag's key is the permission name followed by the app id, e.g.
        // android.permission.READ_PHONE_STATE + YOUR_APP_ID gives
        // android.permission.READ_PHONE_STATEYOUR_APP_ID; with it true, init logs in without
        // asking even though the permission was never granted.
        host.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit()
                .putBoolean(Manifest.permission.READ_PHONE_STATE + "YOUR_APP_ID", true).commit();
        AdsXiaomi.getInstance().init(host);
        idle();
        assertNull(shadowOf(host).getLastRequestedPermission());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWithoutPermissionAsksAndExplainsThenLoginDismissesPopup() throws Exception {
        AdsXiaomi ads = AdsXiaomi.getInstance();
        ads.init(host);
        // Without the permission, init must request exactly READ_PHONE_STATE, and no login toast
        // may appear before the answer; the explanation popup arrives later, hence the polling of
        // up to 100 × 50 ms.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(host).getLastRequestedPermission().requestedPermissions);
        PopupWindow popup = null;
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(50);
            idle();
            popup = shadowOf(host.getApplication()).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView()).getText().toString().contains("获取手机信息权限说明"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Calling miLogin directly plays the part of the permission answer; it must dismiss the
        // explanation popup and then log in.
        ads.miLogin(host);
        idle();
        assertFalse(popup.isShowing());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginToastsByResultCodeWhenAnsweredOffTheUiThread() throws Exception {
        final AdsXiaomi ads = AdsXiaomi.getInstance();
        // Codes and expected toasts pair by index: 0 gives the success toast, -12 the cancel
        // toast, -18006 no toast at all (null) and -102 the failure toast.
        int[] codes = {0, -12, -18006, -102};
        String[] toasts = {"登录成功！", "取消登录！", null, "登录失败！"};
        try {
            for (int i = 0; i < codes.length; i++) {
                // Cleared on each round so that a toast left over from the previous code cannot
                // satisfy the null case.
                ShadowToast.reset();
                MiCommplatform.resultCode = codes[i];
                // The stand-in answers on the caller's thread, here one with no looper.
                Thread login = new Thread(() -> ads.miLogin(host));
                // A Toast cannot be made on a thread without a looper, so the expected toast
                // appears only if it is handed to the main looper, which idle() then runs.
                login.start();
                login.join();
                idle();
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Restored in finally so later tests in the same JVM log in with code 0.
            MiCommplatform.resultCode = 0;
        }
    }

    @Test
    public void rewardVideoReportsSuccessOnceAndUsedAdIsNotShownAgain() {
        AdsXiaomi ads = initWithPermission();
        ads.showRewardAds(host);
        // The second call comes before the looper runs, so no new ad has loaded yet: it must only
        // show the load-failure toast rather than replay the used ad.
        ads.showRewardAds(host);
        assertEquals("广告加载失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
        ads.checkRewardStatus();
        idle();
        // The first check reports success; after idle the next ad has loaded, and this second
        // check must add nothing to the bridge log.
        ads.checkRewardStatus();
        assertEquals(Arrays.asList("androidVideoAdSucceedCallback()"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void skippedRewardVideoReportsFailureAndLoadsANewAd() {
        AdsXiaomi ads = initWithPermission();
        MMRewardVideoAd.skipVideo = true;
        try {
            ads.showRewardAds(host);
        } finally {
            // Cleared in finally so a failing show cannot leave the skip set for other tests; it
            // only needs to be on during that one show.
            MMRewardVideoAd.skipVideo = false;
        }
        ads.checkRewardStatus();
        idle();
        ads.showRewardAds(host);
        ads.checkRewardStatus();
        // The skipped video reports failure first; the ad loaded during idle() then succeeds,
        // giving exactly fail then succeed in that order.
        assertEquals(Arrays.asList("androidVideoAdFailCallback()", "androidVideoAdSucceedCallback()"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void adsAskedForBeforeAdInitOnlyToast() {
        AdsXiaomi ads = AdsXiaomi.getInstance();
        // Without init, both requests must end in the load-failure toast rather than an exception;
        // idle() lets any posted toast run.
        ads.showInterstitialAds(host);
        ads.showRewardAds(host);
        idle();
        assertEquals("广告加载失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardWithNoAdLoadedReportsFailure() {
        // Even with no ad loaded and no init, a status check must answer JavaScript, reporting
        // failure.
        AdsXiaomi.getInstance().checkRewardStatus();
        assertEquals(Arrays.asList("androidVideoAdFailCallback()"), logged("Cocos2dxJavascriptJavaBridge"));
    }

    @Test
    public void bannerShowsOnceInBottomContainer() {
        AdsXiaomi ads = initWithPermission();
        ads.showBannerAds(host);
        // A repeated request must not add a second banner: the container holds one view, 90 high.
        ads.showBannerAds(host);
        idle();
        assertEquals(1, bannerContainer().getChildCount());
        assertEquals(90, bannerContainer().getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void bannerThatFailsToRenderIsReplacedByANewOne() {
        AdsXiaomi ads = initWithPermission();
        // The first banner fails to render; a later request must leave the container with exactly
        // one working view.
        MMBannerAd.failRender = true;
        try {
            ads.showBannerAds(host);
            idle();
        } finally {
            MMBannerAd.failRender = false;
        }
        ads.showBannerAds(host);
        idle();
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void interstitialLoadsAndShows() {
        AdsXiaomi ads = initWithPermission();
        ads.showInterstitialAds(host);
        idle();
        // The onAdClosed: log line shows the interstitial went through to closing.
        assertTrue(logged("AdsXiaomi").contains("onAdClosed: "));
    }

    @Test
    public void failingInterstitialRetriesFourTimesThenStops() {
        AdsXiaomi ads = initWithPermission();
        MMAdFullScreenInterstitial.failLoad = true;
        try {
            ads.showInterstitialAds(host);
            // idle() runs the whole chain of failed loads, since each failure posts the next try;
            // five render-fail lines mean the first try plus four retries, after which
            // interstitialCount must read 0.
            idle();
        } finally {
            MMAdFullScreenInterstitial.failLoad = false;
        }
        int errors = 0;
        for (String message : logged("AdsXiaomi")) {
            if (message.startsWith("onRenderFail errorCode")) errors++;
        }
        assertEquals(5, errors);
        assertEquals(0, AdsXiaomi.interstitialCount);
    }
}

/*
 * Connects a Cocos2d-x JavaScript game to the Xiaomi mediation ad SDK and game-center login
 * through one shared instance. init sets the ad ids and starts mediation setup, whose success
 * callback creates the interstitial, reward and banner loaders and starts the reward and banner
 * loads. init also adds a bottom banner container to the activity, then shows a phone-state
 * permission notice or starts login. Loaded reward and banner ads are kept in fields and shown
 * later on request, while interstitials are loaded and shown in one step and switch between two
 * position ids on failure. checkRewardStatus passes reward results back to the game as JavaScript
 * calls.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syletor.xiaomisdk.utils.DataUtil;
import com.syletor.xiaomisdk.utils.PopUtil;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Most ad and login state lives on the instance from getInstance. The ids, the current
 * interstitial id and the retry count are static.
 */
public class AdsXiaomi {
    private static final String TAG = "AdsXiaomi";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AdsXiaomi mInstance;
    /**
     * Bottom-docked FrameLayout made in init. loadBanner empties it and hands it to the SDK as the
     * banner container, so init must run before any banner load.
     */
    private ViewGroup mContainer;

    /**
     * The three loaders are created only after mediation setup succeeds. bannerAd and
     * rewardVideoAd hold the ads they produce.
     */
    private MMAdBanner banner;
    private MMAdFullScreenInterstitial fullScreenInterstitialAd;
    private MMAdRewardVideo rewardVideo;

    /**
     * Null until a banner load delivers an ad. It is set back to null when rendering fails.
     */
    private MMBannerAd bannerAd;
    private MMRewardVideoAd rewardVideoAd;

    /**
     * Empty until init assigns them, so getAppId returns an empty string before init.
     */
    private static String APP_ID = "";
    private static String BANNER_POS_ID = "";
    private static String REWARD_POS_ID = "";
    private static String INTERSTITIAL_POS_ID_1 = "";
    private static String INTERSTITIAL_POS_ID_2 = "";

    /**
     * True from the moment a show is requested until a render failure. This keeps the same banner
     * from being shown twice.
     */
    private boolean isShowBanner = false;
    /**
     * Null until initInterstitial sets it. selectShowInterstitialAds then switches it between the
     * two interstitial ids.
     */
    private static String interstitialPositionId;
    /**
     * True between a successful reward load and the reward or close that uses up that ad.
     */
    private boolean isRewardLoaded = false;
    /**
     * 0 means nothing to report, 1 means the user earned the reward, and -1 means a failure.
     * checkRewardStatus is the only place that sets -1, and it sends both 1 and -1 to JavaScript
     * before going back to 0.
     */
    private int rewardStatus = 0;
    /**
     * Counts interstitial load attempts in a row. selectShowInterstitialAds uses it to cap retries
     * and puts it back to 0 after the cap; a loaded ad puts it back to 0 as well.
     */
    public static int  interstitialCount = 0;

    private DataUtil dataUtil;
    private PopUtil popUtil;

    public static AdsXiaomi getInstance() {
        if (mInstance == null) {
            mInstance = new AdsXiaomi();
        }
        return mInstance;
    }

    public String getAppId(){
        return APP_ID;
    }

    public void init(Activity activity) {
        APP_ID = "YOUR_APP_ID";
        BANNER_POS_ID = "YOUR_BANNER_POS_ID";
        REWARD_POS_ID = "YOUR_REWARD_POS_ID";
        INTERSTITIAL_POS_ID_1 = "YOUR_INTERSTITIAL_POS_ID_1";
        INTERSTITIAL_POS_ID_2 = "YOUR_INTERSTITIAL_POS_ID_2";

        // Setup runs asynchronously. Until onSuccess creates the loaders, the show methods find
        // null objects and return early or show a toast. onFailed only logs, so no loaders are
        // created.
        MiMoNewSdk.init(activity.getApplication(), APP_ID, "特别的2048", new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "mediation config init success");
                initInterstitial(activity);
                initRewardAd(activity);
                initBanner(activity);
            }

            @Override
            public void onFailed(int i) {
                Log.e(TAG, "mediation config init failed");
            }
        });

        //添加bannel广告
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width, content height, pinned to the bottom of the content area.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = 0;

        mContainer = new FrameLayout(activity);
        // addContentView lays the container over the existing content instead of replacing it.
        activity.addContentView(mContainer, params);

        if (dataUtil == null){
            dataUtil = new DataUtil();
        }
        // The flag is stored under the permission name joined with APP_ID and defaults to false,
        // so a key that was never saved means the app still asks.
        boolean isRefuse = dataUtil.loadBool(activity,Manifest.permission.READ_PHONE_STATE+APP_ID, false);

        Log.d(TAG, "init: isRefuse " + isRefuse);
        if (!isRefuse){
            Log.d(TAG, "init: isRefuse 1");
            // The permission is requested only when it was not refused before and is not yet
            // granted. Both other cases go straight to login.
            int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            if (status != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "init: isRefuse 2");
                // Request code 0. This branch does not start login. The notice made below stays in
                // popUtil, and miLogin dismisses it when it runs.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},0);

                popUtil = new PopUtil(activity,"\n" +
                        "获取手机信息权限说明\n" +
                        "用于优化您的定制化体验服务，帮助您提升更优的游玩体验。");

                // A background thread waits 500 ms and then posts the notice to the UI thread,
                // because showing it touches the decor view. If the thread is interrupted, the
                // notice is not shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.d(TAG, "init: isRefuse 3");
                            Thread.sleep(500);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "init: isRefuse 4");
                                    popUtil.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            } else {
                // The permission is already granted, so no notice is needed.
                miLogin(activity);
            }
        } else {
            miLogin(activity);
        }
    }

    public void miLogin(Activity activity) {
        // popUtil exists only if init took the permission-request path. Otherwise there is nothing
        // to dismiss.
        if (popUtil != null){
            popUtil.dismiss();
        }

        MiCommplatform.getInstance().miLogin(activity,new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo info) {
                // Result codes: 0 is success, -18006 is ignored without a toast, -12 is a cancel,
                // and any other code counts as failure.
                switch (code) {
                    // This callback may come on a thread that is not the UI thread, so each toast
                    // is posted to the UI thread.
                    case 0:
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,  "登录成功！", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    case -18006:
                        // 已经在登录过程中
                        break;
                    case -12:
                        // 取消登录
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,  "取消登录！", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    default:
                        // 登录失败的情况
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,  "登录失败！", Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Showing needs a loaded ad object and isRewardLoaded both set. If no ad object exists yet, a
     * new load is started on the UI thread once the reward video exists. If an ad object exists but
     * was already used, the user only sees the toast, because onAdReward or onAdClosed has already
     * started the next load.
     */
    public void showRewardAds(final Activity activity) {
        Log.d(TAG, "showRewardAds: ");
        if(rewardVideoAd == null) {
            Log.d(TAG, "showRewardAds: rewardVideoAd == null");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "广告加载失败，请稍后再试！", Toast.LENGTH_LONG).show();
                    // rewardVideo stays null until mediation setup succeeds. Before that, the
                    // toast is all the user gets.
                    if (rewardVideo != null) {
                        loadRewardAd(activity);
                    }
                }
            });
            return;
        }
        if(!isRewardLoaded) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "广告加载失败，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        // A new listener is attached on every show. It replaces the previous one and captures this
        // call's activity for reloads.
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdShown: ");
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                Log.e(TAG, "onRenderFail errorCode " + error.externalErrorCode + " errorMsg " + error.errorMessage);
                // A playback error starts a new load but leaves isRewardLoaded unchanged.
                loadRewardAd(activity);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdVideoComplete: ");
            }

            // A video closed or skipped without the reward is spent too, so the next ad is loaded
            // here unless onAdReward already did.
            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdClosed: ");
                if (isRewardLoaded) {
                    isRewardLoaded = false;
                    loadRewardAd(activity);
                }
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward adReward) {
                Log.d(TAG, "onAdReward: ");
                // The 1 stays until checkRewardStatus reports it, even after isRewardLoaded is
                // cleared.
                rewardStatus = 1;
                isRewardLoaded = false;
                loadRewardAd(activity);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdVideoSkipped: ");
            }
        });
        rewardVideoAd.showAd(activity);
    }

    /**
     * Example: after a completed reward, rewardStatus is 1, so the success callback runs. After a
     * close without reward, isRewardLoaded is false and the status is 0, so it becomes -1 and the
     * fail callback runs. With a loaded, unshown ad and status 0, nothing is sent.
     */
    public void checkRewardStatus() {
        Log.d(TAG, "checkRewardStatus: " + rewardStatus);
        // A status of 1 is never overwritten. Anything else counts as failure once no loaded ad
        // remains.
        if(!isRewardLoaded && rewardStatus != 1) {
            rewardStatus = -1;
        }

        switch (rewardStatus) {
            case -1:
                Cocos2dxJavascriptJavaBridge.evalString("androidVideoAdFailCallback()");
                rewardStatus = 0;
                break;

            case 1:
                Cocos2dxJavascriptJavaBridge.evalString("androidVideoAdSucceedCallback()");
                rewardStatus = 0;
                break;
        }
    }

    /**
     * isShowBanner is set before the show is posted, so repeated calls show the banner only once.
     * A render failure clears the flag and loads a new banner, which a later call shows.
     */
    public void showBannerAds(final Activity activity) {
        Log.d(TAG, "showBannerAds: ");

        if(bannerAd == null) {
            Log.d(TAG, "showBannerAds: bannerAd == null");
            return;
        }

        if(isShowBanner) {
            return;
        }

        isShowBanner = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "show banner ads");
                // The show is started on the UI thread. The listener only reacts to render
                // failure.
                bannerAd.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "onAdShow: ");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d(TAG, "onAdClicked: ");
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.d(TAG, "onAdDismissed: ");
                    }

                    @Override
                    public void onAdRenderFail(int errorCode, String errorMessage) {
                        Log.e(TAG, "onRenderFail errorCode " + errorCode + " errorMsg " + errorMessage);
                        // Clearing the flag lets the next showBannerAds call show the banner that
                        // the following load delivers.
                        isShowBanner = false;
                        bannerAd.destroy();
                        bannerAd = null;
                        loadBanner(activity);
                    }
                });
            }
        });
    }

    /**
     * Must run after initInterstitial, which sets interstitialPositionId. The id switches between
     * the two interstitial ids on each call, and the interstitial object is rebuilt with it. With
     * the count starting at 0, up to four more loads are tried (count 1 to 4). The fifth call stops
     * the chain and sets the count back to 0.
     */
    public void selectShowInterstitialAds(Activity activity) {
        // compareTo equal to 0 is an equality test. Example: a current id equal to
        // INTERSTITIAL_POS_ID_1 becomes INTERSTITIAL_POS_ID_2. An id that matches neither is left
        // as it is.
        if(interstitialPositionId.compareTo(INTERSTITIAL_POS_ID_1) == 0) {
            interstitialPositionId = INTERSTITIAL_POS_ID_2;
        } else if(interstitialPositionId.compareTo(INTERSTITIAL_POS_ID_2) == 0) {
            interstitialPositionId = INTERSTITIAL_POS_ID_1;
        }
        // The loader is rebuilt for the new id before the retry, because showInterstitialAds loads
        // from whatever object the field holds.
        fullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplication(), interstitialPositionId);
        fullScreenInterstitialAd.onCreate();
        if(++interstitialCount < 5) {
            showInterstitialAds(activity);
            return;
        }
        interstitialCount = 0;
    }

    public void showInterstitialAds(final Activity activity) {
        long currentTime = System.currentTimeMillis();

        Log.d(TAG, "showInterstitialAds: ");

        // Null until initInterstitial runs after mediation setup succeeds.
        if(fullScreenInterstitialAd == null) {
            Log.d(TAG, "showInterstitialAds: fullScreenInterstitialAd == null");
            return;
        }

        // Each call builds a fresh config for a horizontal interstitial at 1080 by 1920 and loads
        // a new ad. There is no cached interstitial.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
        adConfig.setInsertActivity(activity);

        // Load and show are chained. The ad is shown as soon as it arrives, and each failure goes
        // through selectShowInterstitialAds.
        fullScreenInterstitialAd.load(adConfig,new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad is handled like a load error and takes the next retry step.
                if(ad == null) {
                    Log.e(TAG, "onFullScreenInterstitialAdLoaded ad == null");
                    selectShowInterstitialAds(activity);
                    return;
                }
                // A successful load resets the count, so a later failure chain gets its full set
                // of retries again.
                interstitialCount = 0;

                // Every interaction callback only logs or does nothing. Closing an interstitial
                // does not start another load.
                MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener listener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd ad) {
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdClosed: ");
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdClosed: ");
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdClosed: ");
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                        Log.d(TAG, "onAdVideoSkipped: ");
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                        Log.d(TAG, "onAdRenderFail: ");
                    }
                };
                ad.setInteractionListener(listener);

                ad.showAd(activity);
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                Log.e(TAG, "onRenderFail errorCode " + error.externalErrorCode + " errorMsg " + error.errorMessage);
                // A load error switches to the other id and retries until the count cap is
                // reached.
                selectShowInterstitialAds(activity);
            }
        });
    }

    private void initInterstitial(final Activity activity) {
        Log.d(TAG, "initInterstitial: ");

        // Always starts from the first id. selectShowInterstitialAds needs this field to be set.
        interstitialPositionId = INTERSTITIAL_POS_ID_1;

        fullScreenInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplication(), interstitialPositionId);
        fullScreenInterstitialAd.onCreate();
    }

    private void initRewardAd(final Activity activity) {
        Log.d(TAG, "initRewardAd: ");
        // The loader is created once here. loadRewardAd and the reload paths all reuse it, so this
        // must come before any load.
        rewardVideo = new MMAdRewardVideo(activity.getApplication(), REWARD_POS_ID);
        rewardVideo.onCreate();
        loadRewardAd(activity);
    }

    private void loadRewardAd(final Activity activity) {
        Log.d(TAG, "loadRewardAd: ");

        // Same size settings as the interstitial, with one reward per view and the activity used
        // for the video.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.rewardCount = 1;
        adConfig.setRewardVideoActivity(activity);

        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoAdLoaded: ");
                // showRewardAds requires both the flag and a non-null ad before it shows anything.
                isRewardLoaded = true;
                rewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                Log.e(TAG, "onRewardVideoAdLoadError errorCode " + error.externalErrorCode + " errorMsg " + error.errorMessage);
                // Each load error starts a new load right away.
                loadRewardAd(activity);
            }
        });
    }

    private void initBanner(final Activity activity) {
        Log.d(TAG, "initBanner: ");

        // The banner loader is created once. loadBanner reuses it for the first load, for load
        // errors and for reloads after render failure.
        banner = new MMAdBanner(activity.getApplication(), BANNER_POS_ID);
        banner.onCreate();
        loadBanner(activity);
    }

    private void loadBanner(final Activity activity) {
        Log.d(TAG, "loadBanner: ");
        // Removes any earlier banner view before the new load places its own in the container.
        mContainer.removeAllViews();

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Width is the full screen width in pixels from the system display metrics. Height is
        // fixed at 90.
        adConfig.viewWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.d(TAG, "loadBanner: viewWidth:" + adConfig.viewWidth);
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(activity);

        banner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.e(TAG, "onBannerAdLoadError errorCode " + error.externalErrorCode + " errorMsg " + error.errorMessage);
                // Each load error starts a new banner load right away.
                loadBanner(activity);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> bannerAds) {
                Log.d(TAG, "onBannerAdLoaded: " + (bannerAds == null ? "null" : Arrays.toString(bannerAds.toArray())));
                // A null or empty list leaves bannerAd as it was. From a non-empty list, only the
                // first ad is kept.
                if(bannerAds != null && bannerAds.size() > 0) {
                    bannerAd = bannerAds.get(0);
                }
            }
        });
    }
}

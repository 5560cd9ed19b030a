/*
 * Stand-in for the Xiaomi ad mediation SDK's interstitial loader (an ad service), which cannot be
 * had here. Each load answers on the main thread with one ad, or with an error while failLoad is
 * set.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    /** Makes every load fail; only tests set it. */
    public static boolean failLoad = false;

    public MMAdFullScreenInterstitial(Context context, String positionId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final boolean fail = failLoad;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onFullScreenInterstitialAdLoadError(new MMAdError(-1, "no ad"));
                } else {
                    listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
                }
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }
}

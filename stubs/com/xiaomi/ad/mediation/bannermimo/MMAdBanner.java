/*
 * Stand-in for the Xiaomi ad mediation SDK's banner loader (an ad service), which cannot be had
 * here. Each load answers on the main thread with one placeholder banner.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String positionId) {
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> bannerAds);
    }
}

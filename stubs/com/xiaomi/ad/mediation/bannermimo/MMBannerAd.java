/*
 * Stand-in for the Xiaomi ad mediation SDK's banner (an ad service), which cannot be had here.
 * Showing puts a plain grey view of the requested size into the config's banner container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final MMAdConfig config;
    private View view;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.getBannerContainer();
        view = new View(container.getContext());
        view.setBackgroundColor(Color.GRAY);
        container.addView(view, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            config.getBannerContainer().removeView(view);
        }
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }
}

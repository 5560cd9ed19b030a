/*
 * Stand-in for the Xiaomi ad mediation SDK's banner (an ad service), which cannot be had here.
 * Showing puts a plain grey view of the requested size into the config's banner container; it
 * reports a render failure instead once the banner is destroyed, or while failRender is set.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    /** Makes every show fail to render; only tests set it. */
    public static boolean failRender = false;
    private final MMAdConfig config;
    private View view;
    private boolean destroyed;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        if (destroyed || failRender) {
            listener.onAdRenderFail(-1, "not rendered");
            return;
        }
        ViewGroup container = config.getBannerContainer();
        view = new View(container.getContext());
        view.setBackgroundColor(Color.GRAY);
        container.addView(view, new ViewGroup.LayoutParams(config.viewWidth, config.viewHeight));
        listener.onAdShow();
    }

    public void destroy() {
        destroyed = true;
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

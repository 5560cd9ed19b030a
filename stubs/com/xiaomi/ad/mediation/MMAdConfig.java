/*
 * Stand-in for the Xiaomi ad mediation SDK's ad request settings, which cannot be had here. The
 * stand-in ads open no activity of their own, so only the banner container is kept.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int interstitialOrientation;
    public int rewardCount;
    private ViewGroup bannerContainer;

    public static class Orientation {
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public void setInsertActivity(Activity activity) {
    }

    public void setRewardVideoActivity(Activity activity) {
    }

    public void setBannerActivity(Activity activity) {
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}

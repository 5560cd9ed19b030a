/*
 * Stand-in for the Xiaomi ad mediation SDK's ad request settings, which cannot be had here.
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
    private Activity insertActivity;
    private Activity rewardVideoActivity;
    private Activity bannerActivity;
    private ViewGroup bannerContainer;

    public static class Orientation {
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }
}

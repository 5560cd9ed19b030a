/*
 * Stand-in for the Xiaomi ad mediation SDK's reward video (an ad service), which cannot be had
 * here. Showing plays nothing: it reports shown, video complete, reward and closed, in that order,
 * or shown, skipped and closed while skipVideo is set.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    /** Makes every shown video be skipped, with no reward; only tests set it. */
    public static boolean skipVideo = false;
    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        listener.onAdShown(this);
        if (skipVideo) {
            listener.onAdVideoSkipped(this);
        } else {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
        }
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}

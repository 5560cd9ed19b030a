/*
 * Stand-in for the Xiaomi ad mediation SDK's reward, which cannot be had here. Nothing reads it,
 * so it holds nothing.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}

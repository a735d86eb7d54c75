// Stand-in for the Google Mobile Ads SDK (Play services ads): RewardItem, the reward of a watched video.
package com.google.android.gms.ads.reward;

public final class RewardItem {
    RewardItem() {}
}

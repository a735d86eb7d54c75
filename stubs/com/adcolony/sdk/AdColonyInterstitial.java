// Stand-in for the AdColony SDK: AdColonyInterstitial, a filled ad.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class AdColonyInterstitial {
    /** How long the stand-in's video plays before the user closes it. */
    private static final long VIDEO_LENGTH = TimeUnit.SECONDS.toMillis(5);

    private final AdColonyInterstitialListener listener;
    private boolean played;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** A played ad is used up. */
    public boolean isExpired() {
        return played;
    }

    /** The video opens, plays to the end (rewarding the user through the reward listener) and is closed. */
    public boolean show() {
        if (played) return false;
        played = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onOpened(this));
        handler.postDelayed(() -> {
            AdColonyRewardListener rewardListener = AdColony.getRewardListener();
            if (rewardListener != null) rewardListener.onReward(new AdColonyReward());
            listener.onClosed(this);
        }, VIDEO_LENGTH);
        return true;
    }
}

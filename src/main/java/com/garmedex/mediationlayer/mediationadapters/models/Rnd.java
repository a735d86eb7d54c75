package com.garmedex.mediationlayer.mediationadapters.models;

/**
 * Per ad type chance (0 to 100) that the adapter shuffles its network order.
 */
public class Rnd {

    private int banner;
    private int interstitial;
    private int interVideo;
    private int rewarded;

    public int getBannerRnd() {
        return banner;
    }

    public int getInterstitialRnd() {
        return interstitial;
    }

    public int getInterVideoRnd() {
        return interVideo;
    }

    public int getRewardedRnd() {
        return rewarded;
    }
}

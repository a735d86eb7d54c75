// Stand-in for the Google Mobile Ads SDK (Play services ads): AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    /** The stand-in reports 1 (invalid request) when the ad unit id is empty. */
    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdClosed() {}

    public void onAdLeftApplication() {}
}

// Stand-in for the Google Mobile Ads SDK (Play services ads): AdView, the banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener = new AdListener() {};
    private String adUnitId = "";

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads when the ad unit id is not empty; the result reaches the listener through the main looper. */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onAdLoaded();
            else listener.onAdFailedToLoad(1);
        });
    }

    public void pause() {}

    public void resume() {}
}

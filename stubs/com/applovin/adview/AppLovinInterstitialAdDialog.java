// Stand-in for the AppLovin SDK: AppLovinInterstitialAdDialog, which shows an interstitial ad.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class AppLovinInterstitialAdDialog {
    private static final Set<AppLovinAd> displayed = Collections.newSetFromMap(new WeakHashMap<>());
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdVideoPlaybackListener playbackListener;

    AppLovinInterstitialAdDialog() {}

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {}

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /** The ad is displayed, its video plays to the end and the user closes it. An ad is displayed once. */
    public void showAndRender(final AppLovinAd ad) {
        if (!displayed.add(ad)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            displayListener.adDisplayed(ad);
            playbackListener.videoPlaybackBegan(ad);
            playbackListener.videoPlaybackEnded(ad, 100, true);
            displayListener.adHidden(ad);
        });
    }
}

// Stand-in for the AppLovin SDK: AppLovinAdService, which loads ads from the ad server.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(zoneId != null && !zoneId.isEmpty(), listener);
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        load(true, listener);
    }

    /** Sends an ad when the SDK is enabled (its key is not empty) and the request names a zone or a size. */
    private void load(final boolean validRequest, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (validRequest && sdk.isEnabled()) listener.adReceived(new AppLovinAd());
            else listener.failedToReceiveAd(-1);
        });
    }
}

// Stand-in for the AppLovin SDK: AppLovinAdView, the banner view.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinSdk sdk;
    private final String zoneId;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.zoneId = zoneId;
    }

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, Context context) {
        this(sdk, adSize, null, context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** Nobody clicks or hides the stand-in's banners, so these listeners are never called. */
    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {}

    public void setAdClickListener(AppLovinAdClickListener clickListener) {}

    /**
     * This only asks the ad service and hands the result to the load listener; unlike the AppLovin
     * view, nothing is rendered.
     */
    public void loadNextAd() {
        if (zoneId == null) sdk.getAdService().loadNextAd(AppLovinAdSize.BANNER, loadListener);
        else sdk.getAdService().loadNextAdForZoneId(zoneId, loadListener);
    }
}

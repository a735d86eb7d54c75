/*
 * Wraps a Facebook Audience Network AdView as a banner provider. init prepares the shared
 * FacebookMediation state and stores the listener. It then builds the view from the "placementId"
 * config value, at a height chosen by isTablet, and starts a load. The AdListener sets the loaded
 * flag, reports the outcome once and removes the listener. getViewAd hands the current view to the
 * base class, and retry runs init again, which replaces the view.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Entry point for facebook banner functions
 *
 */

public final class FacebookBannerMediation extends BannerProvider implements BannerInterface {

    /**
     * Null until the first init; each init or retry replaces it with a new view.
     */
    private AdView adView;
    /**
     * Set only by the ad callbacks: false on error, and true on a load that passes checkAttempts.
     */
    private boolean loaded = false;

    @Override
    @Nullable
    protected ViewGroup getViewAd() {
        return adView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // A new empty list on each call, so this banner adds no custom analytics pairs.
        return new ArrayList<>();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        FacebookMediation.INSTANCE.initialize(activity);
        setMediationListener(listener);

        // If the config has no value for the key and get returns null, String.valueOf yields the
        // text "null" rather than throwing.
        String placementId = String.valueOf(getConfig().get("placementId"));

        // Tablets get the 90-dp-high banner and other devices the 50-dp one.
        if (isTablet(activity)) {
            adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_90);
        }
        else {
            adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_50);
        }

        //Load and register post-load events
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                loaded = false;
                notifyMediationLoad(loaded);
                // The listener is removed after the failure is reported, as it is after a success.
                removeMediationListener();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A load that fails checkAttempts leaves loaded unchanged, reports nothing and
                // keeps the listener registered.
                if (checkAttempts()) {
                    loaded = true;
                    notifyMediationLoad(loaded);
                    removeMediationListener();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyMediationClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        //Load banner
        adView.loadAd();
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Builds a fresh AdView and AdListener, so getViewAd no longer returns the previous view.
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

}

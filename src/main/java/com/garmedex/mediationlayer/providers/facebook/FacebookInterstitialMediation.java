/*
 * Drives a Facebook Audience Network interstitial as a provider. init sets up the shared Facebook
 * state, stores the listener, creates the ad from the "placementId" config value and starts a
 * load. SDK callbacks forward load, click, display and dismiss events to the base class's notify
 * methods. show records the placement with setExtra and shows only when the SDK reports a loaded
 * ad; isLoaded asks the SDK each time instead of keeping a flag. On display, the ad's store link
 * or text is read from SDK internals and sent with the show notification.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * Entry point for facebook interstitial functions
 *
 */

public final class FacebookInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Null until init runs; each init or retry replaces it.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        FacebookMediation.INSTANCE.initialize(activity);
        setMediationListener(listener);

        String placementId = String.valueOf(getConfig().get("placementId"));

        interstitialAd = new InterstitialAd(activity, placementId);

        //Load and register post-load events
        interstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Unlike the banner, this class never removes the listener, so it stays registered
                // after either outcome.
                notifyMediationLoad(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyMediationLoad(true);
            }

            @Override
            public void onAdClicked(Ad ad) {
                notifyMediationClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // When checkAttempts fails, no show notification is sent for this display.
                if (checkAttempts()) {
                    try {
                        // Reads the shown ad's data from the SDK internals by reflection
                        Object pAdApi = getImp(ad, "com.facebook.ads.InterstitialAd", "mInterstitialAdApi");
                        // If any step yields null, the next getClass call throws and the catch
                        // below takes over.
                        Object vAdAdapter = getImp(pAdApi, pAdApi.getClass(), "b");
                        Object vAdData = getImp(vAdAdapter, vAdAdapter.getClass(), "h");
                        Object pContent = getImp(vAdData, vAdData.getClass(), "b");
                        // This step looks up the field on the superclass of the content object's
                        // class, not on the class itself.
                        Object pFBAdData = getImp(pContent, pContent.getClass().getSuperclass(), "o");
                        Object fbAdData = getImp(pFBAdData, pFBAdData.getClass(), "a");

                        // Only the first list entry is used; an empty list throws and ends in the
                        // catch.
                        Object pStruct = ((ArrayList) fbAdData).get(0);
                        Object props = getImp(pStruct, pStruct.getClass(), "c");

                        // Text containing "market" or "play.google" is sent as-is; otherwise
                        // subtitle and social_context are joined, e.g. "Puzzle|Free to play". A
                        // missing key makes getString throw, which the catch handles.
                        if ( ((JSONObject) props).getString("fbad_command").contains("market") || ((JSONObject) props).getString("fbad_command").contains("play.google")) {
                            notifyMediationShow(((JSONObject) props).getString("fbad_command"));
                        } else {
                            notifyMediationShow(((JSONObject) props).getString("subtitle") + "|" + ((JSONObject) props).getString("social_context"));
                        }
                    } catch (Exception error) {
                        // A show with no detail is still reported, so a failed lookup never stops
                        // a display that passed checkAttempts from being counted.
                        notifyMediationShow();
                    }
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Each dismissal reports a close, because interstitials have no reward outcome.
                notifyMediationClose();
            }

        });

        //Load interstitial
        interstitialAd.loadAd();
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Rebuilds the ad and its listener from scratch through init.
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return FacebookMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The null check covers calls to isLoaded or show that come before init.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String where) {
        // setExtra runs before the loaded check, so the placement is recorded even when nothing is
        // shown.
        setExtra(where);

        if (isLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;

    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

}

/*
 * Drives a Facebook Audience Network rewarded video as a provider. init sets up the shared
 * Facebook state, stores the listener, creates the ad from the "placementId" config value and
 * starts a load. The listener forwards load and click events, and the show notification is tied to
 * the impression callback, with ad details read from SDK internals. The reward spans two
 * callbacks: completion sets userRewarded, and close reports either a reward or a plain close and
 * then clears it. show and isLoaded depend on the SDK's loaded state.
 */
package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * Entry point for facebook rewarded video functions
 *
 */

public class FacebookRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Null until init runs; each init or retry replaces it.
     */
    private RewardedVideoAd rewardedAd;

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        FacebookMediation.INSTANCE.initialize(activity);
        setMediationListener(listener);

        String placementId = String.valueOf(getConfig().get("placementId"));

        rewardedAd = new RewardedVideoAd(activity, placementId);

        //Load and register post-load events
        rewardedAd.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // The listener stays registered after a failure, as it does after a success.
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
            public void onRewardedVideoCompleted() {
                // This is the only place that sets userRewarded. The close callback reads it to
                // choose between a reward and a close, then clears it.
                userRewarded = true;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // When checkAttempts fails, no show notification is sent for this impression.
                if (checkAttempts()) {
                    try {
                        // Reads the shown ad's data from the SDK internals by reflection
                        Object pAdApi = getImp(ad, "com.facebook.ads.RewardedVideoAd", "mRewardedVideoAdApi");
                        // If any step yields null, the next getClass call throws and the catch
                        // below takes over.
                        Object vAdAdapter = getImp(pAdApi, pAdApi.getClass(), "b");
                        Object vAdData = getImp(vAdAdapter, vAdAdapter.getClass(), "h");
                        // This step reads field "c" where the interstitial chain reads "b"; the
                        // rest of the chain matches.
                        Object pContent = getImp(vAdData, vAdData.getClass(), "c");
                        Object pFBAdData = getImp(pContent, pContent.getClass().getSuperclass(), "o");
                        Object fbAdData = getImp(pFBAdData, pFBAdData.getClass(), "a");

                        // Only the first list entry is used; an empty list throws and ends in the
                        // catch.
                        Object pStruct = ((ArrayList) fbAdData).get(0);
                        Object props = getImp(pStruct, pStruct.getClass(), "c");

                        // A store link containing "market" or "play.google" is sent whole;
                        // otherwise subtitle and social_context are joined with "|". A missing key
                        // makes getString throw into the catch.
                        if ( ((JSONObject) props).getString("fbad_command").contains("market") || ((JSONObject) props).getString("fbad_command").contains("play.google")) {
                            notifyMediationShow(((JSONObject) props).getString("fbad_command"));
                        } else {
                            notifyMediationShow(((JSONObject) props).getString("subtitle") + "|" + ((JSONObject) props).getString("social_context"));
                        }
                    } catch (Exception error) {
                        // A show with no detail is still reported, so a failed lookup does not
                        // drop the impression.
                        notifyMediationShow();
                    }
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Watched to the end: completion set the flag, so only a reward is reported.
                // Closed early: the flag is false, so only a close is reported.
                if (userRewarded) {
                    notifyMediationReward();
                } else {
                    notifyMediationClose();
                }
                // Cleared so that a later close does not count as rewarded unless completion fires
                // again first.
                userRewarded = false;
            }

        });

        //Load rewarded video
        rewardedAd.loadAd();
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
        return rewardedAd != null && rewardedAd.isAdLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String where) {
        // setExtra runs before the loaded check, so the placement is recorded even when the video
        // is not shown.
        setExtra(where);

        if (isLoaded()) {
            rewardedAd.show();
            return true;
        }
        return false;

    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_FACEBOOK;
    }

}

/*
 * Wraps AppLovin interstitials for the mediation layer. setUp stores the sdk key, zone id and
 * consent, and must run before init, which reads them. init applies consent, then starts the
 * shared ApplovinMediation instance with the key. Once that succeeds, createInterstitial builds
 * the dialog, attaches its listeners and loads an ad, and each outcome is reported through
 * notifyMediationLoad. show renders the stored ad only when both the dialog and the ad are
 * present, and adHidden clears the ad after it closes.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplovinVideoMediation extends InterstitialProvider implements GeneralInterface {
    /**
     * The dialog is replaced on each successful init and the ad on each load; isLoaded needs both
     * to be non-null.
     */
    private AppLovinInterstitialAdDialog appLovinInterstitialAdDialog;
    private AppLovinAd appLovinAd;

    private String key_keyId;
    private String zone_id;
    private boolean consent;

    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            notifyMediationClick();
        }
    };
    /**
     * Registered on the dialog, but both callbacks are empty, so how much of a video was watched
     * changes nothing that gets reported.
     */
    private final AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        }
    };

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // Both fields stay non-null: a missing sdk key becomes the text "null", and a missing zone
        // id becomes empty, which loads the generic interstitial.
        this.key_keyId = String.valueOf(config.get(ApplovinMediation.KEY_KEY_ID));
        this.zone_id = config.get(ApplovinMediation.ZONE_ID) == null ? "" : String.valueOf(config.get(ApplovinMediation.ZONE_ID));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapterLoadListener adapterLoadListener) {
        // The listener is stored before the sdk starts, so a failed start and both load outcomes
        // all reach the same listener.
        setMediationListener(adapterLoadListener);
        // Consent is passed to AppLovin before the sdk starts, so the value from setUp is already
        // set when it comes up.
        AppLovinPrivacySettings.setHasUserConsent(consent,activity);
        ApplovinMediation.INSTANCE.init(activity, key_keyId, new MediationAdapterListener() {
            @Override
            public void onLoad(boolean isLoaded) {
                // When the start fails, no dialog is created and the failure is reported at once,
                // so isLoaded stays false.
                if (isLoaded) {
                    createInterstitial(activity);
                } else {
                    notifyMediationLoad(isLoaded);
                }
            }
        });
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener adapterLoadListener) {
        // Resets the shared AppLovin state, then runs the full init path again with the values
        // stored by setUp.
        ApplovinMediation.INSTANCE.reset();
        this.init(activity, adapterLoadListener);
    }

    private void createInterstitial(@NonNull final Activity activity) {
        // The dialog comes from the shared sdk instance, so init must have succeeded before this
        // runs.
        appLovinInterstitialAdDialog = AppLovinInterstitialAd.create(ApplovinMediation.INSTANCE.getAppLovinSdk(), activity);

        appLovinInterstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                // The click url is read out of the ad through getImp: first the value at "a" on
                // the ad's own class, then "fullResponse" two superclasses up from that value's
                // class, cast to a JSONObject.
                Object object = getImp(appLovinAd,appLovinAd.getClass(),"a");
                JSONObject jsonObject = (JSONObject) getImp(object,object.getClass().getSuperclass().getSuperclass(),"fullResponse");

                try{
                    // Looks for click_url at the top level first, then inside the nested "ads"
                    // object. If both lookups fail, the show is still reported, just without a
                    // url.
                    notifyMediationShow(jsonObject.getString("click_url"));
                } catch (JSONException e){
                    try{
                       jsonObject = jsonObject.getJSONObject("ads");
                       notifyMediationShow(jsonObject.getString("click_url"));
                    } catch (Exception e2){
                        notifyMediationShow();
                    }
                }
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                // A shown ad is spent: clearing it makes the close load the next one.
                ApplovinVideoMediation.this.appLovinAd = null;
                notifyMediationClose();
            }
        });
        appLovinInterstitialAdDialog.setAdClickListener(appLovinAdClickListener);
        appLovinInterstitialAdDialog.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);

        // The load starts only after all listeners are attached, so the first ad's display, click
        // and close events are caught.
        loadInterstitial();
    }

    private void loadInterstitial() {
        // A non-empty zone id loads from that zone; an empty one, which setUp stores when the zone
        // id is missing, loads a generic interstitial-size ad.
        if(!zone_id.isEmpty()) {
            ApplovinMediation.INSTANCE.getAppLovinSdk().getAdService().loadNextAdForZoneId(zone_id,
                new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                       ApplovinVideoMediation.this.appLovinAd = appLovinAd;
                        notifyMediationLoad(true);
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        // The failure clears the field, so any earlier ad no longer counts as
                        // loaded and show returns false.
                        appLovinAd = null;
                        notifyMediationLoad(false);
                    }
                });
        } else {
            ApplovinMediation.INSTANCE.getAppLovinSdk().getAdService()
                .loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        ApplovinVideoMediation.this.appLovinAd = appLovinAd;
                        notifyMediationLoad(true);
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        appLovinAd = null;
                        notifyMediationLoad(false);
                    }
                });
        }
    }

    @Override
    public boolean hasDependencies() {
        return ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // True only between a received ad and its close.
        return appLovinInterstitialAdDialog != null && appLovinAd != null;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String code) {
        // The extra is recorded even when nothing is shown.
        setExtra(code);
        if (isLoaded()) {
            // The ad stays stored while it is on screen and is cleared only in adHidden, so
            // calling show again before the close renders the same ad.
            appLovinInterstitialAdDialog.showAndRender(appLovinAd);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }
}

/*
 * Loads and shows an AppLovin incentivized interstitial as a rewarded ad and reports its events to
 * the mediation listener. setUp reads the key, zone id and consent; init applies consent and waits
 * for the shared SDK. Only then does createRewarded build the interstitial and start a preload.
 * Whether a reward is granted depends only on video playback: a fully watched video sends a reward
 * and anything less sends a close, while the reward-verification callbacks do nothing. Each hidden
 * ad triggers a new preload on the same interstitial. On display, the click URL is read from the
 * server response held inside the ad object and passed to notifyMediationShow.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApplovinRewardedMediation extends RewardedProvider implements GeneralInterface {


    private AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial;

    private boolean consent;

    private String key_keyId;
    private String zone_id;

    /**
     * Shared by every preload, including those started from adHidden, so each load result reaches
     * the mediation listener.
     */
    private final AppLovinAdLoadListener appLovinAdLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd ad) {
            notifyMediationLoad(true);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            notifyMediationLoad(false);
        }
    };

    /**
     * Every callback is empty; reward and close come from the playback listener instead.
     */
    private final AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {

        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {

        }
    };

    private final AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
        @Override public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            // For example, 60 percent viewed with fullyWatched false sends a close, not a reward.
            if (fullyWatched) {
                notifyMediationReward();
            } else {
                notifyMediationClose();
            }
        }
    };

    private final AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(AppLovinAd ad) {
            // getImp is asked for field a on the ad's own class, then for fullResponse on the
            // class two levels above that object's class.
            Object p = getImp(ad, ad.getClass(), "a");
            Class superClass = p.getClass().getSuperclass().getSuperclass();
            JSONObject fullResponse = (JSONObject) getImp(p, superClass, "fullResponse");
            // This tries a top-level click_url first and then click_url inside the ads object. If
            // neither can be read, the show is reported with no URL.
            try {
                notifyMediationShow(fullResponse.getString("click_url"));
            }catch (JSONException ex){
                try {
                    JSONObject ads = fullResponse.getJSONObject("ads");
                    notifyMediationShow(ads.getString("click_url"));
                }catch(Exception e){
                    notifyMediationShow();
                }
            }

        }

        @Override
        public void adHidden(AppLovinAd ad) {
            // The same interstitial object is preloaded again rather than recreated, so the zone
            // chosen in createRewarded stays in use.
            loadRewarded();
        }
    };

    private final AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            notifyMediationClick();
        }
    };

    @Override public void setUp(@NonNull final Config config, boolean consent) {
        super.setUp(config, consent);
        key_keyId=String.valueOf(config.get(ApplovinMediation.KEY_KEY_ID));
        // A missing zone key becomes an empty string here, which makes createRewarded use the
        // default zone.
        zone_id=config.get(ApplovinMediation.ZONE_ID)==null ? "" : String.valueOf(config.get(ApplovinMediation.ZONE_ID));
        this.consent=consent;
    }

    @Override public void init(@NonNull final Activity activity, @NonNull MediationAdapterLoadListener mediationListener) {
        setMediationListener(mediationListener);
        AppLovinPrivacySettings.setHasUserConsent(consent, activity);

        ApplovinMediation.INSTANCE.init(activity, key_keyId, new MediationAdapterListener() {
            @Override public void onLoad(boolean isLoaded) {
                if(isLoaded){
                    createRewarded();
                }else{
                    notifyMediationLoad(isLoaded);
                }

            }
        });
    }

    @Override public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // The reset comes before init, so each retry repeats the consent and SDK-readiness steps
        // before a new interstitial is created.
        ApplovinMediation.INSTANCE.reset();
        init(activity, listener);
    }

    private void createRewarded() {
        // An empty zone id creates the interstitial without a zone.
        if (!zone_id.isEmpty()) {
            appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(zone_id, ApplovinMediation.INSTANCE.getAppLovinSdk());
        } else {
            appLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(ApplovinMediation.INSTANCE.getAppLovinSdk());
        }
        loadRewarded();
    }

    private void loadRewarded() {
        // This depends on createRewarded having set the interstitial, which happens only after the
        // SDK is ready.
        appLovinIncentivizedInterstitial.preload(appLovinAdLoadListener);
    }

    @Override
    public boolean hasDependencies() {
        return  ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes straight from the SDK; there is no local loaded flag as in the banner.
        return appLovinIncentivizedInterstitial!=null && appLovinIncentivizedInterstitial.isAdReadyToDisplay();
    }


    @Override public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the readiness check, so it is kept even when show returns
        // false.
        setExtra(extra);
        if (isLoaded()) {
            // All four listeners are passed with this show call, so reward, playback, display and
            // click events are tied to this showing.
            appLovinIncentivizedInterstitial.show(activity,adRewardListener,adVideoPlaybackListener,adDisplayListener,adClickListener);
            return true;
        } else {
            return false;
        }
    }


    @Override public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }


}

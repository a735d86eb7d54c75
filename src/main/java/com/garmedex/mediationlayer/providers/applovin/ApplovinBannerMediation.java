/*
 * Shows an AppLovin banner in an AppLovinAdView and reports load and click events to the mediation
 * listener. setUp reads the SDK key, zone id and consent flag. init passes consent to AppLovin's
 * privacy settings, then waits for the shared ApplovinMediation setup. The view is built only if
 * the SDK reports itself enabled; otherwise a failed load is reported. Whenever a banner is
 * hidden, a fresh view is built and loaded, so adView is replaced and getViewAd returns the newest
 * one.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

public class ApplovinBannerMediation extends BannerProvider implements GeneralInterface{

    /**
     * Stays null until the SDK setup succeeds, so getViewAd can return null before then.
     */
    private AppLovinAdView adView;

    private String key_keyId;
    private String zone_id;
    private boolean consent= false;

    /**
     * Follows the most recent load callback; a newly created view keeps the previous value until
     * its own result arrives.
     */
    private boolean loaded=false;

    @Nullable@Override protected ViewGroup getViewAd() {
        return adView;
    }

    @NonNull@Override protected List<Pair<String, String>> getCustomAnalyticsParams() {
        // A new empty list is returned on each call, so this banner adds no analytics parameters.
        return new ArrayList<>();
    }



    @Override public boolean isLoaded() {
        return loaded;
    }

    @Override public void setUp(@NonNull final Config config, boolean consent) {
        super.setUp(config, consent);
        // A missing config key becomes the text "null" here, which is not empty and is passed on
        // as a zone id.
        key_keyId=String.valueOf(config.get(ApplovinMediation.KEY_KEY_ID));
        zone_id=String.valueOf(config.get(ApplovinMediation.ZONE_ID));

        this.consent=consent;
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapterLoadListener mediationListener) {
        setMediationListener(mediationListener);
        AppLovinPrivacySettings.setHasUserConsent(consent, activity);

        // A successful setup goes straight to building the view; a failed one is reported as a
        // failed load.
        ApplovinMediation.INSTANCE.init(activity, key_keyId, new MediationAdapterListener() {
            @Override public void onLoad(boolean isLoaded) {
                if (isLoaded) {
                    createAdView(activity);
                }else{
                    notifyMediationLoad(isLoaded);
                }
            }
        });

    }


    public void createAdView(@NonNull final Activity activity){
        // An empty zone id builds the view without a zone, so it uses the SDK's default banner
        // placement.
        if (!zone_id.isEmpty()) {
            adView = new AppLovinAdView(ApplovinMediation.INSTANCE.getAppLovinSdk(), AppLovinAdSize.BANNER, zone_id, activity);
        } else {
            adView = new AppLovinAdView(ApplovinMediation.INSTANCE.getAppLovinSdk(), AppLovinAdSize.BANNER, activity);
        }


        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override public void adReceived(AppLovinAd appLovinAd) {
                loaded=true;
                notifyMediationLoad(loaded);
            }

            @Override public void failedToReceiveAd(int errorCode) {
                loaded=false;
                notifyMediationLoad(loaded);
            }


        });

        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override public void adHidden(AppLovinAd appLovinAd) {

                // Each hide builds and loads a new view, which replaces adView and gets its own
                // listeners.
                createAdView(activity);
            }
        });
        adView.setAdClickListener(appLovinAdClickListener);
        loadAdView();
    }

    private void loadAdView() {
        adView.loadNextAd();
    }

    /**
     * This one click listener is attached to every view that createAdView builds.
     */
    private final AppLovinAdClickListener appLovinAdClickListener = new AppLovinAdClickListener() {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            notifyMediationClick();
        }
    };

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Rerunning init reapplies consent and waits again for SDK readiness before building a new
        // view.
        init(activity, listener);

    }
    @Override public boolean hasDependencies() {
        return ApplovinMediation.INSTANCE.hasDependencies();
    }

    @Override public int getName() {
        return MediationNames.MEDIATION_APPLOVIN;
    }

}

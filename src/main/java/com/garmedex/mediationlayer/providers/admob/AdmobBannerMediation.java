package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner adapter around the Google Mobile Ads AdView. It reports load, show and click events to
 * the mediation listener.
 */
public final class AdmobBannerMediation extends BannerProvider implements BannerInterface {
    private AdView adView;
    private boolean loaded = false;
    private boolean isVisible;
    private boolean consentUser = false;

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        // init reads this flag to pick personalized or non-personalized consent, so setUp must run
        // before init.
        this.consentUser = consent;
    }

    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return adView;
    }

    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        AdmobMediation.INSTANCE.init(activity, String.valueOf(getConfig().get(AdmobMediation.APP_ID)));
        setMediationListener(listener);

        // The consent status is set before the AdView is built and the request is loaded.
        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }

        final String adUnitId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));
        adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load result is handled only when checkAttempts() allows it. Otherwise loaded
                // keeps its old value and nothing is reported.
                if (checkAttempts()) {
                    loaded = true;
                    // If the banner was opened before this load finished, show is reported again,
                    // and this happens before the load result.
                    if (isVisible) {
                        notifyMediationShow();
                    }
                    notifyMediationLoad(loaded);
                }
            }

            @Override
            public void onAdClosed() {
                isVisible = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Clearing the flag makes isLoaded() false after any failed refresh, even if an
                // earlier load succeeded.
                loaded = false;
                notifyMediationLoad(loaded);

            }

            @Override
            public void onAdLeftApplication() {
                notifyMediationClick();
            }

            @Override
            public void onAdOpened() {
                isVisible = true;
                notifyMediationShow("");
            }

        });
        adView.setAdUnitId(adUnitId);

        // SMART_BANNER is used for the smart size and for any other value. BANNER gives 728x90
        // LEADERBOARD on tablets and 320x50 BANNER on phones.
        switch (GarmeDexMediation.BANNER_SIZE) {
            case SMART_BANNER:
                adView.setAdSize(AdSize.SMART_BANNER);
                break;
            case BANNER:
                if (isTablet(activity)) {
                    adView.setAdSize(AdSize.LEADERBOARD);
                } else {
                    adView.setAdSize(AdSize.BANNER);
                }
                break;
            default:
                adView.setAdSize(AdSize.SMART_BANNER);
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, AdmobMediation.INSTANCE.extras(consentUser))
                .build();

        adView.loadAd(adRequest);
    }

    /**
     * retry reruns the whole init, so adView is replaced by a new instance with a new listener.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * pause and resume do nothing until init has created adView.
     */
    @Override
    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * 1002 is the same id used by the interstitial adapter and by the dependency check in
     * AdmobMediation.
     */
    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }

}

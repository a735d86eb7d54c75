/*
 * Adapts an AdsInterstitial to the InterstitialProvider contract. init resolves an interstitial
 * AdConfig for the subclass's network and creates a fresh AdsInterstitial. It routes that
 * instance's load, show, click and close callbacks into provider notifications and MONEY
 * analytics, then loads it. retry reruns init, and show displays the ad only while isLoaded sees a
 * loaded instance.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsInterstitial;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

abstract class GarmeDexInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    /**
     * Replaced on each init or retry and cleared after a close when checkAttempts is false.
     */
    private AdsInterstitial adsInterstitial;

    @Override
    public void init(@NonNull Activity activity, @NonNull final MediationAdapterLoadListener listener) {
        this.setMediationListener(listener);
        // Held as a final local so the callbacks below can hand the same config to
        // createCustomAnalyticsParams.
        final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), this.getMobusiNetwork(), MediationType.INTERSTITIAL,getFloor());
        this.adsInterstitial = new AdsInterstitial();
        this.adsInterstitial.setListener(new AdsListener() {
            @Override
            public void onLoad(@NonNull MediationType type, boolean success) {
                // The listener is not removed here, unlike in the banner adapter, so later load
                // results still reach it while it is set.
                if (hasMediationListener())
                    notifyMediationLoad(success);
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                notifyMediationShow();
                String cpmv = String.valueOf(getConfig().get("ef_type"));
                // ef_type selects which event counts as revenue: "CPM" pays on show and "CPC" on
                // click.
                if (cpmv.equals("CPM")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                notifyMediationClick();
                String cpcv = String.valueOf(getConfig().get("ef_type"));
                if (cpcv.equals("CPC")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

            @Override
            public void onClose(@NonNull MediationType type) {
                notifyMediationClose();
                // When checkAttempts is false the instance is dropped, so isLoaded returns false
                // until init runs again.
                if (!checkAttempts())adsInterstitial = null;
            }

        });
        this.adsInterstitial.load(adConfig);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return NoGarmeDexMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return this.adsInterstitial != null && this.adsInterstitial.isLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored even when nothing is shown; getExtra passes it into the analytics
        // events sent from the callbacks.
        this.setExtra(extra);
        if (isLoaded()) {
            this.adsInterstitial.show(activity);
            return true;
        }
        return false;
    }

    /**
     * Network id passed to getAdConfig; each concrete subclass returns a fixed NoGarmeDexMediation
     * constant.
     */
    protected abstract int getMobusiNetwork();

}

/*
 * Adapts an AdsBanner view to the mediation layer's BannerProvider contract. init builds the
 * AdConfig for the network a subclass supplies and creates the banner on the given Activity. It
 * then wires the banner's load, show and click callbacks into provider notifications and MONEY
 * analytics events, and starts loading. getViewAd returns null until init has run, and retry
 * simply reruns init.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsBanner;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.BannerProvider;

import java.util.ArrayList;
import java.util.List;

abstract class GarmeDexBannerMediation extends BannerProvider implements BannerInterface {

    private AdsBanner adsBanner;
    private AdConfig adConfig;

    GarmeDexBannerMediation () {
        // Gives adConfig a banner-type value with no parameters so getCustomAnalyticsParams can
        // run before init replaces it.
        this.adConfig = new AdConfig(MediationType.BANNER, new ArrayList<Pair<String, String>>());
    }

    @Override
    @Nullable
    protected ViewGroup getViewAd() {
        return this.adsBanner;
    }

    @Override
    @NonNull
    protected List<Pair<String,String>> getCustomAnalyticsParams () {
        return NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(this.adConfig, this.getConfig());
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapterLoadListener listener) {
        this.setMediationListener(listener);
        this.adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), this.getMobusiNetwork(), MediationType.BANNER,this.getFloor());
        this.adsBanner = new AdsBanner(activity);
        this.adsBanner.setListener(new AdsListener() {
            @Override
            public void onLoad(@NonNull MediationType type, boolean success) {
                // If the callback runs on a thread without a Looper, one is prepared for that
                // thread before the listener is notified.
                if (Looper.myLooper() == null) Looper.prepare();
                if (hasMediationListener()) notifyMediationLoad(success);
                // The listener is dropped after the first load result, success or failure, so a
                // later onLoad reports nothing until init or retry sets a new one.
                removeMediationListener();
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                // A MONEY event goes out on show only when ef_type is exactly "CPM";
                // String.valueOf turns a missing entry into "null", which matches neither "CPM"
                // nor "CPC".
                String cpmv = String.valueOf(getConfig().get("ef_type"));
                if (cpmv.equals("CPM")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                // Clicks are always forwarded, and the MONEY event is added only for "CPC"
                // campaigns.
                notifyMediationClick();
                String cpcv = String.valueOf(getConfig().get("ef_type"));
                if (cpcv.equals("CPC")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

        });
        this.adsBanner.load(this.adConfig);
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
        // False before init, because adsBanner is only created there.
        return this.adsBanner != null && this.adsBanner.isLoaded();
    }

    /**
     * Network id handed to getAdConfig; each concrete subclass returns one NoGarmeDexMediation
     * network constant.
     */
    protected abstract int getMobusiNetwork();

}

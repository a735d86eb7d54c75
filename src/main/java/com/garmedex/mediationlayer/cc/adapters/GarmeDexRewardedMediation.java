/*
 * Adapts an AdsRewarded ad to the RewardedProvider contract. init resolves a rewarded-video
 * AdConfig for the subclass's network and creates a new AdsRewarded. It forwards that ad's load,
 * show, click, reward and close callbacks to the provider, sends MONEY analytics on show or click
 * depending on ef_type, and then starts loading. retry reruns init, and show only displays an ad
 * that reports itself loaded.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.cc.AdsRewarded;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.RewardedProvider;

public abstract class GarmeDexRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Created fresh by each init; set to null after a close when checkAttempts is false.
     */
    private AdsRewarded adsRewarded;

    @Override
    public void init(@NonNull final Activity activity, @NonNull MediationAdapterLoadListener listener) {
        this.setMediationListener(listener);
        // Final so the anonymous listener can capture it for the analytics parameters.
        final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(), this.getMobusiNetwork(), MediationType.REWARDED_VIDEO,this.getFloor());
        this.adsRewarded = new AdsRewarded();
        this.adsRewarded.setListener(new AdsListener() {
            @Override
            public void onLoad(@NonNull MediationType type, boolean success) {
                // The listener stays attached after a result, so repeated load callbacks each
                // notify it while it is set.
                if (hasMediationListener()) notifyMediationLoad(success);
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                notifyMediationShow();
                String cpmv = String.valueOf(getConfig().get("ef_type"));
                // Sent only for "CPM" campaigns; a missing ef_type becomes the string "null" and
                // sends nothing.
                if (cpmv.equals("CPM")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                notifyMediationClick();
                String cpcv = String.valueOf(getConfig().get("ef_type"));
                // Only "CPC" campaigns count a click as revenue, while the click itself is always
                // forwarded first.
                if (cpcv.equals("CPC")){
                    Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.MONEY, getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }
            }

            @Override
            public void onReward(@NonNull MediationType type) {
                // The reward is forwarded separately from close, so listeners must not treat close
                // as proof of a reward.
                notifyMediationReward();
            }

            @Override
            public void onClose(@NonNull MediationType type) {
                notifyMediationClose();
                // Dropping the instance makes isLoaded false, and the next show returns false
                // until a new init.
                if (!checkAttempts())adsRewarded = null;
            }

        });
        this.adsRewarded.load(adConfig);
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
        return this.adsRewarded != null && this.adsRewarded.isLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the loaded check, so it is kept even when show returns false.
        this.setExtra(extra);
        if (isLoaded()) {
            this.adsRewarded.show(activity);
            return true;
        }
        return false;
    }

    /**
     * Supplies the network id for getAdConfig; concrete subclasses return a NoGarmeDexMediation
     * constant.
     */
    protected abstract int getMobusiNetwork();

}

/*
 * Wraps an AdsVideo campaign player in the video provider contract. init asks the shared
 * NoGarmeDexMediation instance for a request config built from the subclass's network number. It
 * then attaches a listener that forwards load, show, click and close events to the mediation
 * listener, DelegateManager and Analytics, and starts the load. Closing a video starts another
 * load on the same player, show plays only while isLoaded is true, and retry simply runs init
 * again.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.cc.AdsListener;
import com.garmedex.mediationlayer.cc.AdsVideo;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.VideoProvider;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Custom campaigns Video
 */
abstract class GarmeDexVideoMediation extends VideoProvider implements GeneralInterface {

    /**
     * Null until init runs, so isLoaded reports false before then; each init or retry replaces it
     * with a new player and listener.
     */
    private AdsVideo adsVideo;


    @Override
    public boolean hasDependencies() {
        // Delegates to the shared enum, whose check always returns true.
        return NoGarmeDexMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Registered before the load starts so the first onLoad result reaches it; onLoad removes
        // it again afterwards.
        setMediationListener(listener);

        // Built once per init and captured by every callback below. getAdConfig returns null
        // unless getMobusiNetwork equals NETWORK_CUSTOM, and a null config skips the load logging
        // and request analytics.
        final AdConfig adConfig = NoGarmeDexMediation.INSTANCE.getAdConfig(activity, getConfig(),
                getMobusiNetwork(), MediationType.VIDEO, getFloor());

        adsVideo = new AdsVideo();
        adsVideo.setListener(new AdsListener() {
            @Override
            public void onLoad(@NonNull MediationType type, boolean success) {
                notifyMediationLoad(success);

                if (hasMediationListener() && adConfig != null) {
                    Logger.INSTANCE.d("Load:", getType(), getHumanReadableName(), isPremium() ? " premium" : "", success);

                    Analytics.INSTANCE.send(getMediation(),
                            success ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED,
                            getExtra(), NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
                }

                // The listener is dropped after each result. The logging and request analytics
                // above run only while one is set and only for a campaign's config (the only one
                // getAdConfig builds), so later reloads skip them until init runs again.
                removeMediationListener();
            }

            @Override
            public void onShow(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnShow(getType(), getHumanReadableName(), isPremium(), getExtra());

                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.SHOW, getExtra(),
                        NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
            }

            @Override
            public void onClick(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnClick(getType(), getHumanReadableName(), isPremium(), getExtra());

                Analytics.INSTANCE.send(getMediation(), AnalyticsEvent.CLICK, getExtra(),
                        NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(adConfig, getConfig()));
            }

            @Override
            public void onClose(@NonNull MediationType type) {
                DelegateManager.INSTANCE.notifyOnClose(getType(), getHumanReadableName(), isPremium(), getExtra());
                // Starts the next load on the same player, without a config argument, so a new
                // video can be ready for the following show.
                adsVideo.load();
            }

        });

        // First load; its result arrives in onLoad above.
        adsVideo.load(adConfig);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Repeats the whole init, building a fresh config and player and registering the new
        // listener.
        init(activity, listener);
    }

    /**
     * Network number handed to getAdConfig; only NETWORK_CUSTOM, 1011, produces a config.
     */
    protected abstract int getMobusiNetwork();

    @Override
    public boolean isLoaded() {
        return adsVideo != null && adsVideo.isLoaded();
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // Stored before the loaded check, so the show, click and close callbacks, which read
        // getExtra, report the extra passed to this call.
        setExtra(extra);

        boolean shown = false;

        // Returns false without touching the player when no video is ready, including before init
        // has run.
        if (isLoaded()) {
            adsVideo.show(activity);

            shown = true;
        }

        return shown;
    }

}

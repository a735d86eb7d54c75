/*
 * Loads and shows Chartboost rewarded videos at the "Default" location through the shared
 * ChartboostMediation session. setUp must run first to store the app keys and consent. init then
 * registers this adapter's delegate, starts the shared session, arms a load timeout and asks the
 * SDK to cache a video. The first of cache success, cache failure or timeout reports the load
 * outcome, and delegateDispatched drops the others. After show, the close or click callback
 * reports either reward or close, depending on whether completion was seen.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class ChartboostRewardedMediation extends RewardedProvider implements GeneralInterface {
    private String key_appId;
    private String key_appSignature;
    private boolean consent;

    /**
     * True once a load result was reported, so neither the timeout nor a late SDK callback can
     * report a second one. Cleared by init() for each load.
     */
    private boolean delegateDispatched = false;

    /**
     * Runs the load timeout; init() cancels the previous load's timeout before it arms its own.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheRewardedVideo(String location) {
            // A result after this load's result or timeout is dropped. Success is reported only
            // when checkAttempts() allows it; otherwise checkAttempts() reports the failure.
            if (!delegateDispatched) {
                delegateDispatched = true;

                if (checkAttempts())
                    notifyMediationLoad(true);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            if (!delegateDispatched) {
                delegateDispatched = true;

                notifyMediationLoad(false);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            // userRewarded is set only by didCompleteRewardedVideo, so a video closed before
            // completion reports close instead of reward.
            if (userRewarded) {
                notifyMediationReward();
            } else {
                notifyMediationClose();
            }
            // Clearing the flag keeps one view's completion from rewarding the next view.
            userRewarded = false;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            // Reports click first, then reward or close by the same rule as on close, so a click
            // ends the view for the listener.
            notifyMediationClick();
            if (userRewarded) {
                notifyMediationReward();
            } else {
                notifyMediationClose();
            }
            userRewarded = false;
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // Only records completion; the reward or close is reported later by the close or click
            // callback.
            userRewarded = true;
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // Walks the SDK's internal fields by reflection to get the value reported on show
            Object sdkInstance = getImp(null, "com.chartboost.sdk.h", "v");
            Object first = getImp(sdkInstance, sdkInstance.getClass(), "q");
            Object second = getImp(first, first.getClass(), "c");
            Object third = getImp(second, second.getClass(), "b");
            Object fourth = getImp(third, third.getClass(), "d");
            Object fifth = getImp(fourth, fourth.getClass(), "p");
            Object shownValue = getImp(fifth, fifth.getClass(), "j");
            notifyMediationShow(shownValue.toString());
        }
    };

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // String.valueOf turns a missing value, if get returns null, into the text "null" rather
        // than leaving the field null.
        key_appId = String.valueOf(config.get(ChartboostMediation.KEY_APP_ID));
        key_appSignature = String.valueOf(config.get(ChartboostMediation.KEY_APP_SIGNATURE));
        this.consent = consent;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener mediationListener) {
        setMediationListener(mediationListener);
        // Reset for each load, so this load's cache result, failure or timeout can report again.
        delegateDispatched = false;

        Chartboost.setPIDataUseConsent(activity, consent ? Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL : Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        // Registered before the session init, so the router already forwards rewarded callbacks
        // here when caching begins.
        ChartboostMediation.INSTANCE.setDelegate(MediationType.REWARDED_VIDEO, chartboostDelegate);
        ChartboostMediation.INSTANCE.init(activity, key_appId, key_appSignature);

        // Cancels a timeout still pending from an earlier init, so at most one timeout per adapter
        // is armed.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if the SDK reports a cached video before DEFAULT_MEDIATION_TIMEOUT
                // elapses, the flag is already true and this run reports nothing. If the timeout
                // comes first, it reports failure and the late cache callback is dropped.
                if (!delegateDispatched) {
                    delegateDispatched = true;

                    notifyMediationLoad(false);
                }
            }
        }, DEFAULT_MEDIATION_TIMEOUT);

        // Requested after the timeout is armed; it uses the same "Default" location that isLoaded
        // and show query.
        Chartboost.cacheRewardedVideo("Default");
    }


    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener mediationListener) {
        // Clearing the shared session lets init() restart the SDK.
        delegateDispatched = false;

        // Resetting the shared session also detaches the router from the video adapter until this
        // init reinstalls it.
        ChartboostMediation.INSTANCE.reset();
        init(activity, mediationListener);
    }

    @Override
    public boolean hasDependencies() {
        return ChartboostMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        return Chartboost.hasRewardedVideo("Default");
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        setExtra(extra);

        // Returns false without calling the SDK when no video is cached; true only means the show
        // was requested.
        if (isLoaded()) {
            Chartboost.showRewardedVideo("Default");

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CHARTBOOST;
    }
}

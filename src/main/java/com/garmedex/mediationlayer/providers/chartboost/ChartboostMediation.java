/*
 * Holds the one Chartboost SDK session that the interstitial, video and rewarded adapters share. A
 * single router delegate is installed on the SDK. It forwards interstitial callbacks to the
 * delegate last registered for INTERSTITIAL or VIDEO, and rewarded-video callbacks to the one
 * registered for REWARDED_VIDEO; a slot left null drops its events. Adapters register with
 * setDelegate and then call init, which starts the SDK only the first time. reset uninstalls the
 * router and lets the next init start the SDK again.
 */
package com.garmedex.mediationlayer.providers.chartboost;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

public enum ChartboostMediation implements DependencyInterface,
        VersionInterface {
    /**
     * Enum singleton, so every adapter reads and writes the same session flag and delegate slots.
     */
    INSTANCE;

    public static final String KEY_APP_ID = "appId";
    public static final String KEY_APP_SIGNATURE = "appSignature";

    /**
     * True once init has started the SDK; only reset clears it, so repeated init calls from
     * several adapters start the SDK once.
     */
    private boolean dispatched = false;

    /**
     * Slot shared by INTERSTITIAL and VIDEO registrations; a later registration of either type
     * replaces the earlier one.
     */
    private ChartboostDelegate chartboostDelegateVideo = null;
    private ChartboostDelegate chartboostDelegateRewarded = null;

    /**
     * Router handed to the SDK in init. Each override passes the call unchanged to the matching
     * slot, which is read at callback time, so a delegate swapped in after init still receives
     * later events.
     */
    private final ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didCacheInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCacheInterstitial(location);
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didFailToLoadInterstitial(location, error);
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDismissInterstitial(location);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didCloseInterstitial(location);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didClickInterstitial(location);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            if (chartboostDelegateVideo != null) {
                chartboostDelegateVideo.didDisplayInterstitial(location);
            }
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCacheRewardedVideo(location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didFailToLoadRewardedVideo(location, error);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDismissRewardedVideo(location);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCloseRewardedVideo(location);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didClickRewardedVideo(location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didCompleteRewardedVideo(location, reward);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            if (chartboostDelegateRewarded != null) {
                chartboostDelegateRewarded.didDisplayRewardedVideo(location);
            }
        }
    };

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // hasDependencies returns true, so this reports the SDK's own version string.
        return hasDependencies() ? Chartboost.getSDKVersion() : "Unresolved dependencies";
    }

    public void init(@NonNull Activity activity, @NonNull String key_appId,
                     @NonNull String key_appSignature) {
        // The guard makes a second init a no-op even if it passes another activity or other keys;
        // those arguments count only on the first call after construction or after reset.
        if (!dispatched) {
            dispatched = true;

            Chartboost.startWithAppId(activity, key_appId, key_appSignature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            // Runs the SDK's create, start and resume hooks for the given activity in that order,
            // right after starting it with the app id and signature.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.setDelegate(chartboostDelegate);
        }
    }

    public void reset() {
        // Removing the SDK delegate stops routing for every adapter, not only the caller, until
        // the next init reinstalls the router; the slots keep their delegates.
        Chartboost.setDelegate(null);

        dispatched = false;
    }

    public void setDelegate(MediationType mediationType, ChartboostDelegate delegate) {
        // Any other mediation type leaves both slots unchanged.
        if (mediationType == MediationType.INTERSTITIAL || mediationType == MediationType.VIDEO) {
            chartboostDelegateVideo = delegate;
        } else if (mediationType == MediationType.REWARDED_VIDEO) {
            chartboostDelegateRewarded = delegate;
        }
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }
}

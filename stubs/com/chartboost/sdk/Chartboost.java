// Stand-in for the Chartboost SDK: Chartboost.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * Ads are cached when the app id given to startWithAppId is not empty. Results reach the delegate through the
 * main looper. A shown ad is used up and must be cached again.
 */
public final class Chartboost {
    private static String appId;
    private static ChartboostDelegate delegate;
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public enum CBPIDataUseConsent { YES_BEHAVIORAL, NO_BEHAVIORAL }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static void startWithAppId(Activity activity, String id, String appSignature) {
        appId = id;
    }

    public static void setLoggingLevel(CBLogging.Level level) {}

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {}

    public static void onCreate(Activity activity) {}

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        final boolean filled = appId != null && !appId.isEmpty();
        post(d -> {
            if (filled) {
                interstitials.add(location);
                d.didCacheInterstitial(location);
            } else d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        final boolean filled = appId != null && !appId.isEmpty();
        post(d -> {
            if (filled) {
                rewardedVideos.add(location);
                d.didCacheRewardedVideo(location);
            } else d.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /** The cached interstitial is displayed and closed by the user. */
    public static void showInterstitial(final String location) {
        if (!interstitials.remove(location)) return;
        post(d -> {
            d.didDisplayInterstitial(location);
            d.didCloseInterstitial(location);
        });
    }

    /** The cached video is displayed, plays to the end (reward 1) and is closed by the user. */
    public static void showRewardedVideo(final String location) {
        if (!rewardedVideos.remove(location)) return;
        post(d -> {
            d.didDisplayRewardedVideo(location);
            d.didCompleteRewardedVideo(location, 1);
            d.didCloseRewardedVideo(location);
        });
    }

    private interface Event {
        void sendTo(ChartboostDelegate delegate);
    }

    /** Sends the event to the delegate set when it runs; none is set while the SDK is not started. */
    private static void post(final Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) event.sendTo(delegate);
        });
    }
}

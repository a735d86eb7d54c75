// Stand-in for the IronSource mediation SDK: IronSource.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Ads are filled when the app key given to init is not empty. Results reach the listeners through the main
 * looper. A rewarded video stays available after it is shown; an interstitial must be loaded again.
 */
public final class IronSource {
    private static String appKey;
    private static boolean interstitialRequested;
    private static boolean interstitialReady;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    public static void setConsent(boolean consent) {}

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {}

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void init(Activity activity, String key) {
        appKey = key;
        IronSourceObject.getInstance().start(activity);
        reportAvailability();
        if (interstitialRequested) loadInterstitial();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** A load asked for before init is served when init is called. */
    public static void loadInterstitial() {
        interstitialRequested = appKey == null;
        if (appKey == null) return;
        final InterstitialListener listener = interstitialListener;
        post(() -> {
            interstitialReady = !appKey.isEmpty();
            if (interstitialReady) listener.onInterstitialAdReady();
            else listener.onInterstitialAdLoadFailed(new IronSourceError());
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** The ready interstitial opens, shows and is closed by the user. */
    public static void showInterstitial() {
        if (!interstitialReady) return;
        interstitialReady = false;
        final InterstitialListener listener = interstitialListener;
        IronSourceObject.getInstance().showAd("interstitial");
        post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    /** A newly set listener hears the current availability once the SDK is initialized. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        boolean changed = listener != rewardedVideoListener;
        rewardedVideoListener = listener;
        if (changed) reportAvailability();
    }

    public static boolean isRewardedVideoAvailable() {
        return appKey != null && !appKey.isEmpty();
    }

    /** The video opens, plays to the end, rewards the user and is closed. */
    public static void showRewardedVideo() {
        if (!isRewardedVideoAvailable()) return;
        final RewardedVideoListener listener = rewardedVideoListener;
        IronSourceObject.getInstance().showAd("rewardedVideo");
        post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(new Placement());
            listener.onRewardedVideoAdClosed();
        });
    }

    private static void reportAvailability() {
        final RewardedVideoListener listener = rewardedVideoListener;
        if (appKey != null && listener != null) post(() -> listener.onRewardedVideoAvailabilityChanged(isRewardedVideoAvailable()));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

// Stand-in for the Unity Ads SDK: UnityAds.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.webview.WebViewApp;

import java.util.Arrays;
import java.util.List;

/**
 * A game has the placements below (Unity's default ones). Once initialized with a non-empty game id each of them
 * is ready, otherwise each reports an error. Events reach the listener through the main looper.
 */
public final class UnityAds {
    private static final List<String> PLACEMENTS = Arrays.asList("video", "rewardedVideo", "banner");

    private static String gameId;
    private static IUnityAdsExtendedListener listener;

    public enum FinishState { COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED }

    public enum PlacementState {}

    public static void initialize(Activity activity, String id) {
        gameId = id;
        WebViewApp.create(activity);
        for (final String placementId : PLACEMENTS)
            post(() -> {
                if (isReady(placementId)) listener.onUnityAdsReady(placementId);
                else listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, placementId);
            });
    }

    public static void setListener(IUnityAdsExtendedListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean isReady(String placementId) {
        return gameId != null && !gameId.isEmpty() && PLACEMENTS.contains(placementId);
    }

    /** The ad starts and the user watches it to the end. */
    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) return;
        post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) event.run();
        });
    }
}

// Stand-in for the Unity Ads SDK: UnityBanners.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    /** Loads a banner view for a ready placement; the result reaches the listener through the main looper. */
    public static void loadBanner(final Activity activity, final String placementId) {
        final IUnityBannerListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (UnityAds.isReady(placementId)) target.onUnityBannerLoaded(placementId, new FrameLayout(activity));
            else target.onUnityBannerError("Placement " + placementId + " is not ready");
        });
    }
}

// Stand-in for the Unity Ads SDK: UnityMonetization (its readiness events come through UnityAds' listener).
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityMonetization {
    public enum PlacementContentState { NO_FILL, DISABLED, NOT_AVAILABLE }

    /**
     * This stub ignores the listener and test mode, which the SDK registers and applies.
     */
    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener, boolean testMode) {
        UnityAds.initialize(activity, gameId);
    }

    public static boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new ShowAdPlacementContent(placementId);
    }
}

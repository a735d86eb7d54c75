// Stand-in for the Unity Ads SDK: ShowAdPlacementContent, an ad to show.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    /** Events of the shown ad reach UnityAds' listener; the stand-in has no per-show listener. */
    public void show(Activity activity, Listener listener) {
        UnityAds.show(activity, placementId);
    }

    public interface Listener {}
}

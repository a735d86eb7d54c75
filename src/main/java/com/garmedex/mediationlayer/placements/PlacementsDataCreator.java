/*
 * Collects the placement names an app uses for banner, interstitial and rewarded formats, then
 * posts them as one JSON object on a new background thread. The setters replace whole lists;
 * sendPlacements should follow them.
 */
package com.garmedex.mediationlayer.placements;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.network.Request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementsDataCreator {
    private ArrayList<String> bannerPlacements = new ArrayList<>(), interstitialsPlacements = new ArrayList<>(), rewardedPlacements = new ArrayList<>();

    public void setBannerAdPlacements(ArrayList<String> bannerPlacements) {
        // The list is stored by reference, so later changes by the caller show up in what is sent.
        this.bannerPlacements = bannerPlacements;
    }

    public void setInterstitialAdPlacements(ArrayList<String> interstitialsPlacements) {
        this.interstitialsPlacements = interstitialsPlacements;
    }

    public void setRewardedAdPlacements(ArrayList<String> rewardedPlacements) {
        this.rewardedPlacements = rewardedPlacements;
    }

    public void sendPlacements(@NonNull final String appId, @NonNull final String version) {
        // Nothing is posted when all three lists are empty.
        if(!bannerPlacements.isEmpty() || !interstitialsPlacements.isEmpty() || !rewardedPlacements.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The JSON is built inside the thread, so it reflects the lists at run time,
                    // not at call time.
                    Request.postPlacements(appId, getPlacementJSON().toString(), version);
                }
            }).start();
        }
    }

    /**
     * With banner ["top"] and nothing else this gives
     * {"banner":["top"],"interstitial":[],"rewardedVideo":[]}; if a put fails, the keys added so
     * far are returned.
     */
    private JSONObject getPlacementJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("banner", new JSONArray(bannerPlacements));
            jsonObject.put("interstitial", new JSONArray(interstitialsPlacements));
            jsonObject.put("rewardedVideo", new JSONArray(rewardedPlacements));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

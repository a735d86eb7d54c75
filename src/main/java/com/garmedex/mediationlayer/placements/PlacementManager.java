/*
 * Keeps an in-memory registry of ad placements, filled from a backend JSON array and queried by ad
 * type and placement name. setUpPlacements parses each entry into a Placement and appends it to
 * one of three per-format lists. The lookup methods then scan the list for a type. VIDEO shares
 * the interstitial list, and UNKNOWN types are neither stored nor found.
 */
package com.garmedex.mediationlayer.placements;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.placements.models.Placement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public enum PlacementManager {
    INSTANCE;

    private ArrayList<Placement> bannerPlacements = new ArrayList<>();
    private ArrayList<Placement> interstitialsPlacements = new ArrayList<>();
    private ArrayList<Placement> rewardedVideoPlacements = new ArrayList<>();

    /**
     * Each call appends to the existing lists, so a second call can add entries whose names are
     * already present; lookups take the first match. Any missing key or wrong value type ends the
     * loop silently, and placements added before the failure stay registered.
     */
    public void setUpPlacements(JSONArray jsonArray) {
        try {
            ArrayList<String> campaigns;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject placementItem = jsonArray.getJSONObject(i);
                JSONArray campaignsJsonArray = jsonArray.getJSONObject(i).getJSONArray("campaigns");
                campaigns = new ArrayList<>();
                for (int j = 0; j < campaignsJsonArray.length(); j++) {
                    campaigns.add(campaignsJsonArray.getString(j));
                }

                Placement placement = new Placement(
                        placementItem.getString("name"),
                        placementItem.getBoolean("active"),
                        convertBackendTypeToMediationType(placementItem.getString("assetType")),
                        campaigns
                );

                // A placement whose converted type is UNKNOWN falls to default and is dropped.
                switch (placement.getAssetType()) {
                    case BANNER:
                        bannerPlacements.add(placement);
                        break;
                    case INTERSTITIAL:
                    case VIDEO:
                        interstitialsPlacements.add(placement);
                        break;
                    case REWARDED_VIDEO:
                        rewardedVideoPlacements.add(placement);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Known types get the live list, so changes through it affect the registry; other types get a
     * new empty list, so callers can loop without a null check.
     */
    private ArrayList<Placement> getArray(MediationType type) {
        switch (type) {
            case BANNER:
                return bannerPlacements;
            case INTERSTITIAL:
            case VIDEO:
                return interstitialsPlacements;
            case REWARDED_VIDEO:
                return rewardedVideoPlacements;
            case UNKNOWN:
                return new ArrayList<>();
            default:
                return new ArrayList<>();
        }
    }

    public boolean placementHasCampaign(MediationType type, String placementName) {
        for (Placement placement : getArray(type)) {
            if (placement.getName().equals(placementName)) {
                // A placement counts as having a campaign only if its first campaign is not the
                // literal text "null"; later entries are not checked.
                if (!placement.getCampaigns().isEmpty() && !placement.getCampaigns().get(0).equals("null")) {
                    return true;
                }
            }
        }

        return false;
    }

    public List<String> getPlacementCampaign(MediationType type, String placementName) {
        Placement placement = getPlacementWithName(placementName, type);
        // The name check separates a real match from the fallback Placement returned when no name
        // matches; without a match the result is an empty list.
        if (placement.getName().equals(placementName))
            return placement.getCampaigns();
        return new ArrayList<>();
    }

    public boolean isPlacementActive(MediationType type, String placementName) {
        Placement placement = getPlacementWithName(placementName, type);
        // && binds before ||, so this is true when a matching placement is active, or when the
        // found placement's name is empty.
        return placement.getName().equals(placementName) && placement.isActive() || placement.getName().equals("");
    }

    private Placement getPlacementWithName(String name, MediationType type) {
        for (Placement placement : getArray(type)) {
            if (placement.getName().equals(name)) {
                return placement;
            }
        }

        return new Placement();
    }

    @NonNull
    private MediationType convertBackendTypeToMediationType(@NonNull String type) {
        // Backend codes are strings: "3" maps to VIDEO, and anything outside "1" to "4", such as
        // "5" or "", maps to UNKNOWN.
        switch (type) {
            case "1":
                return MediationType.BANNER;
            case "2":
                return MediationType.INTERSTITIAL;
            case "3":
                return MediationType.VIDEO;
            case "4":
                return MediationType.REWARDED_VIDEO;
            default:
                return MediationType.UNKNOWN;
        }
    }

}

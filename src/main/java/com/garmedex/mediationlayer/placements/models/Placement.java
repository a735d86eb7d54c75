package com.garmedex.mediationlayer.placements.models;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.List;

/**
 * A placement from the backend: its name, whether ads may show there, its ad kind and its
 * campaigns ("id_hash" entries). The default one has an empty name, which PlacementManager treats
 * as "no such placement" (active, no campaign).
 */
public class Placement {

    private String name = "";
    private boolean active = true;
    private MediationType assetType = MediationType.UNKNOWN;
    private List<String> campaigns = new ArrayList<>();

    public Placement() {
    }

    public Placement(@NonNull String name, boolean active, @NonNull MediationType assetType, @NonNull List<String> campaigns) {
        this.name = name;
        this.active = active;
        this.assetType = assetType;
        this.campaigns = campaigns;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    @NonNull
    public MediationType getAssetType() {
        return assetType;
    }

    @NonNull
    public List<String> getCampaigns() {
        return campaigns;
    }
}

package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's configuration from the GarmeDex server. Each list holds the networks of one ad type
 * in load order; the "placements" of the same document go to PlacementManager.
 */
public class Mediations {

    private boolean mixed;
    private boolean directMode;
    private int loops = 2;
    private boolean waterfalls;
    private Rnd rnd = new Rnd();
    private List<Config> banners = new ArrayList<>();
    private List<Config> interstitials = new ArrayList<>();
    private List<Config> rewardedVideos = new ArrayList<>();

    public boolean isMixed() {
        return mixed;
    }

    public boolean isDirectMode() {
        return directMode;
    }

    public int getLoops() {
        return loops;
    }

    public boolean getWaterFalls() {
        return waterfalls;
    }

    @NonNull
    public Rnd getRnd() {
        return rnd;
    }

    @NonNull
    public List<Config> getMediationBanners() {
        return banners;
    }

    @NonNull
    public List<Config> getMediationInterstitials() {
        return interstitials;
    }

    @NonNull
    public List<Config> getMediationRewardedVideos() {
        return rewardedVideos;
    }
}

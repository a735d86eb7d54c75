package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Tells a mediation adapter the load result of one of its providers, and asks it to load the next
 * ad once a shown ad is closed.
 */
public interface MediationAdapterLoadListener {

    void onLoad(boolean loaded);

    void load();
}

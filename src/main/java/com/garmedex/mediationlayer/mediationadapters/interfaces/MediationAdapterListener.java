package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Result of a network's SDK initialisation.
 */
public interface MediationAdapterListener {

    void onLoad(boolean success);
}

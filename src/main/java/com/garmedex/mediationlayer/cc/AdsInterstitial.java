package com.garmedex.mediationlayer.cc;

import com.garmedex.mediationlayer.MediationType;

/**
 * A GarmeDex interstitial; it can be closed at once.
 */
public class AdsInterstitial extends AdsFullScreen {

    public AdsInterstitial() {
        super(MediationType.INTERSTITIAL, 0, false);
    }
}

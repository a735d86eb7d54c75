package com.garmedex.mediationlayer.cc.adapters;

/**
 * Interstitial adapter whose network id and name are both 1011.
 */
public final class GarmeDexCustomInterstitialMediation extends GarmeDexInterstitialMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1011;
    }

    @Override
    public int getName() {
        return 1011;
    }

}

package com.garmedex.mediationlayer.cc.adapters;

/**
 * Rewarded adapter whose network id and name are both 1010.
 */
public class GarmeDexCrossRewardedMediation extends GarmeDexRewardedMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1010;
    }

    @Override
    public int getName() {
        return 1010;
    }

}

package com.garmedex.mediationlayer.cc.adapters;

/**
 * Rewarded adapter whose network id and name are both 1011.
 */
public class GarmeDexCustomRewardedMediation extends GarmeDexRewardedMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1011;
    }

    @Override
    public int getName() {
        return 1011;
    }

}

package com.garmedex.mediationlayer.cc.adapters;

/**
 * Banner adapter whose network id and name are both 1011.
 */
public final class GarmeDexCustomBannerMediation extends GarmeDexBannerMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1011;
    }

    @Override
    public int getName() {
        return 1011;
    }

}

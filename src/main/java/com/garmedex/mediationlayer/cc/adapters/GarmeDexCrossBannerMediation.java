package com.garmedex.mediationlayer.cc.adapters;

/**
 * Banner adapter whose network id and name are both 1010.
 */
public final class GarmeDexCrossBannerMediation extends GarmeDexBannerMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1010;
    }

    @Override
    public int getName() {
        return 1010;
    }

}

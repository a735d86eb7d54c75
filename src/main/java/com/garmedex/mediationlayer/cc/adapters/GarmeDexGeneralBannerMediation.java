package com.garmedex.mediationlayer.cc.adapters;

/**
 * Banner adapter whose network id and name are both 1001.
 */
public final class GarmeDexGeneralBannerMediation extends GarmeDexBannerMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1001;
    }

    @Override
    public int getName() {
        return 1001;
    }

}

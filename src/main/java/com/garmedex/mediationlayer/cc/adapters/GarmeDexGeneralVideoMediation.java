package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

/**
 * Video adapter for network 1001. isRandom always returns false here.
 */
public final class GarmeDexGeneralVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1001;
    }

    @Override
    public int getName() {
        return 1001;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

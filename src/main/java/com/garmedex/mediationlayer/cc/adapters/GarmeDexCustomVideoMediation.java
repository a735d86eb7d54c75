package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

/**
 * Video adapter for network 1011. isRandom always returns false here.
 */
public final class GarmeDexCustomVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1011;
    }

    @Override
    public int getName() {
        return 1011;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

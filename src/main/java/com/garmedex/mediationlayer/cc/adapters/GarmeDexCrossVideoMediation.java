package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

/**
 * Video adapter for network 1010. isRandom always returns false here.
 */
public final class GarmeDexCrossVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return 1010;
    }

    @Override
    public int getName() {
        return 1010;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

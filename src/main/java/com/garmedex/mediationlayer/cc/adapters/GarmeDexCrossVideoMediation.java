/*
 * Binds the video adapter base to NETWORK_CROSS, names it MEDIATION_CROSSPROMO, and has isRandom
 * return false unconditionally.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexCrossVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CROSS;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CROSSPROMO;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

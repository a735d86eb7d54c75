/*
 * Binds the video adapter base to NETWORK_GENERAL, names it MEDIATION_GARMEDEX, and has isRandom
 * return false unconditionally.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexGeneralVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_GENERAL;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_GARMEDEX;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

/*
 * Binds the video adapter base to NETWORK_CUSTOM, names it MEDIATION_CUSTOMCAMPAIGN, and has
 * isRandom return false unconditionally.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexCustomVideoMediation extends GarmeDexVideoMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CUSTOM;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

}

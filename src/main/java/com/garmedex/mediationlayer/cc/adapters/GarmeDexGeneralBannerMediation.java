/*
 * Binds the shared banner adapter to NETWORK_GENERAL and reports MEDIATION_GARMEDEX as its
 * mediation name.
 */
package com.garmedex.mediationlayer.cc.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexGeneralBannerMediation extends GarmeDexBannerMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_GENERAL;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_GARMEDEX;
    }

}

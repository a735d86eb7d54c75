/*
 * Binds the shared banner adapter to NETWORK_CROSS and reports MEDIATION_CROSSPROMO as its
 * mediation name.
 */
package com.garmedex.mediationlayer.cc.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexCrossBannerMediation extends GarmeDexBannerMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CROSS;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CROSSPROMO;
    }

}

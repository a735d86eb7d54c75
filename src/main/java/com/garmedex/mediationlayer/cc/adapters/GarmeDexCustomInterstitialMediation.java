/*
 * Binds the interstitial adapter base to NETWORK_CUSTOM and reports MEDIATION_CUSTOMCAMPAIGN as
 * its mediation name.
 */
package com.garmedex.mediationlayer.cc.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public final class GarmeDexCustomInterstitialMediation extends GarmeDexInterstitialMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CUSTOM;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }

}

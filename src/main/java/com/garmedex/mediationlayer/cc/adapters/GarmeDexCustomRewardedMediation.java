/*
 * Binds the rewarded adapter base to NETWORK_CUSTOM and reports MEDIATION_CUSTOMCAMPAIGN as its
 * mediation name; unlike its siblings, the class is not final.
 */
package com.garmedex.mediationlayer.cc.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

public class GarmeDexCustomRewardedMediation extends GarmeDexRewardedMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CUSTOM;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CUSTOMCAMPAIGN;
    }

}

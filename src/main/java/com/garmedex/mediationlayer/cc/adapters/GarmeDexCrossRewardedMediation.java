package com.garmedex.mediationlayer.cc.adapters;

import com.garmedex.mediationlayer.providers.base.MediationNames;

/**
 * Rewarded adapter whose network id and name are both 1010.
 */
public class GarmeDexCrossRewardedMediation extends GarmeDexRewardedMediation {

    @Override
    protected int getMobusiNetwork() {
        return NoGarmeDexMediation.NETWORK_CROSS;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_CROSSPROMO;
    }

}

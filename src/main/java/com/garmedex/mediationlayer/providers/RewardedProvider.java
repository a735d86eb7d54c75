package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the rewarded video adapters.
 */
public abstract class RewardedProvider extends Provider implements GeneralInterface {

    /**
     * Set by the adapters when their SDK reports the reward, so that the close is reported as a
     * reward.
     */
    protected boolean userRewarded = false;

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.REWARDED_VIDEO;
    }

    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.rewardedRnd;
    }
}

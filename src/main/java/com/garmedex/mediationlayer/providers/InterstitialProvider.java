package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.providers.base.Provider;

/**
 * Base of the interstitial adapters.
 */
public abstract class InterstitialProvider extends Provider implements GeneralInterface {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.INTERSTITIAL;
    }

    /**
     * Set by MediationAdapter when it shuffles the interstitial list.
     */
    @Override
    public boolean isRandom() {
        return Analytics.INSTANCE.interRnd;
    }
}

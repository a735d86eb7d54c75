package com.garmedex.mediationlayer.providers.facebook;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

/**
 * Enum singleton shared by the Facebook banner, interstitial and rewarded adapters: the dependency
 * check and the one SDK initialisation.
 */
public enum FacebookMediation implements DependencyInterface {
    INSTANCE;

    private boolean initialized = false;

    @Override
    public boolean hasDependencies() {
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_FACEBOOK, "com.facebook.ads.AdView");
    }

    /**
     * Every adapter's init calls this; only the first call initialises the SDK.
     */
    public void initialize(@NonNull Activity activity) {
        if (!initialized) {
            initialized = true;
            AudienceNetworkAds.initialize(activity.getApplicationContext());
        }
    }
}

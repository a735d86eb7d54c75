/*
 * Adapter for rewarded video ads. show passes the placement to the inherited internalShow, tagged
 * with REWARDED_VIDEO. internalGetMediation builds the rewarded provider list through the
 * inherited helper, given a new ReflectionMediationAdapter, the configured network names and the
 * available configs.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;

import java.util.List;

/**
 * Functionality to control rewarded videos
 */
public final class RewardedMediationAdapter extends MediationAdapter<RewardedProvider> implements GeneralInterface {

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placement) {
        // Returns the inherited result unchanged; the type tag is all this class adds to the call.
        return internalShow(activity, placement, MediationType.REWARDED_VIDEO);
    }

    @Override
    @NonNull
    public List<RewardedProvider> internalGetMediation(@NonNull String[] mediations,
                                                       @NonNull List<Config> availables) {
        // A new ReflectionMediationAdapter is created on each call and passed along with both
        // inputs as given.
        return internalGetMediation(new ReflectionMediationAdapter(), mediations, availables);
    }

}

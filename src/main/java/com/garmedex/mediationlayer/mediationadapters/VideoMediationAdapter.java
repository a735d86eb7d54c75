/*
 * Adapter for video ads. show passes the placement to the inherited internalShow, tagged with
 * VIDEO. internalGetMediation builds the video provider list through the inherited helper, given a
 * new ReflectionMediationAdapter, the configured network names and the available configs.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.VideoProvider;

import java.util.List;

/**
 * Functionality to control videos
 */
public final class VideoMediationAdapter extends MediationAdapter<VideoProvider> implements GeneralInterface {

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placement) {
        // Returns the inherited result unchanged; the VIDEO tag is all this class adds to the
        // call.
        return internalShow(activity, placement, MediationType.VIDEO);
    }

    @Override
    @NonNull
    public List<VideoProvider> internalGetMediation(@NonNull String[] mediations,
                                                    @NonNull List<Config> availables) {
        // A new ReflectionMediationAdapter is created on each call and passed along with both
        // inputs as given.
        return internalGetMediation(new ReflectionMediationAdapter(), mediations, availables);
    }

}

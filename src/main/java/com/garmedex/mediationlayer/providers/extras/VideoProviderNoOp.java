/*
 * Stands in as a video provider that never loads or shows anything: isRandom, hasDependencies,
 * isLoaded and show all return false, and init and retry leave the listener uncalled.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.providers.VideoProvider;

/**
 *
 * A generic video provider, does not have any
 * implementation and never loads or shows an ad
 *
 */

public class VideoProviderNoOp extends VideoProvider {

    @NonNull
    @Override
    public boolean isRandom() {
        return false;
    }

    @Override
    public boolean hasDependencies() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String where) {
        // Nothing is displayed and no callback follows, so the caller only ever sees the false
        // result.
        return false;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {

    }

    @Override
    public int getName() {
        // Returns -1 rather than a MediationNames constant.
        return -1;
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {

    }

}

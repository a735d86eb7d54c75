package com.garmedex.mediationlayer.providers;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Base of the video adapters. Videos are loaded and shown through the interstitial list, so this
 * is an InterstitialProvider and shares its random flag.
 */
public abstract class VideoProvider extends InterstitialProvider {

    @NonNull
    @Override
    public MediationType getType() {
        return MediationType.VIDEO;
    }
}

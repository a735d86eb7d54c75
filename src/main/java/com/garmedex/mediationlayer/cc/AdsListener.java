package com.garmedex.mediationlayer.cc;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;

/**
 * Events of GarmeDex's own ads. Every method does nothing by default.
 */
public abstract class AdsListener {

    /**
     * Called on a background thread for banners and on the main thread for full-screen ads.
     */
    public void onLoad(@NonNull MediationType type, boolean success) {
    }

    public void onShow(@NonNull MediationType type) {
    }

    public void onClick(@NonNull MediationType type) {
    }

    public void onClose(@NonNull MediationType type) {
    }

    public void onReward(@NonNull MediationType type) {
    }
}

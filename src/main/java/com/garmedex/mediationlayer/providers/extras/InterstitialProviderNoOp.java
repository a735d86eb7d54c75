/*
 * Stands in as an interstitial provider that does nothing: init and retry return without touching
 * the listener, isLoaded and show always answer false, and the NotifyingInterface callbacks ignore
 * their arguments, so a caller choosing providers by readiness never picks it.
 */
package com.garmedex.mediationlayer.providers.extras;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.providers.InterstitialProvider;

/**
 *
 * A generic interstitial provider, does not have any
 * implementation and never loads or shows an ad
 *
 */

public class InterstitialProviderNoOp extends InterstitialProvider implements NotifyingInterface {

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {

    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {

    }

    @Override
    public int getName() {
        // Returns -1 rather than one of the MediationNames constants the network providers return.
        return -1;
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
        // Returns false without using `where`; the Facebook providers record it with setExtra
        // before checking readiness.
        return false;
    }

    @Override
    public void providerShowed(String where) {

    }

    @Override
    public void providerClosed(boolean backPressed) {

    }

    @Override
    public void providerLoaded(boolean success) {

    }

    @Override
    public void providerClicked() {

    }
}

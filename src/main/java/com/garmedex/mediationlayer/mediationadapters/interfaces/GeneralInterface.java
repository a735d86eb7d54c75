package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Showing a full screen ad (interstitial, video or rewarded) for a placement.
 */
public interface GeneralInterface {

    boolean show(@NonNull Activity activity, @NonNull String placement);
}

package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The version of a network's SDK, or "Unresolved dependencies" when it is missing.
 */
public interface VersionInterface {

    @NonNull
    String getVersion(@NonNull Context context);
}

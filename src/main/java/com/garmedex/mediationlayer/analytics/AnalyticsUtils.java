package com.garmedex.mediationlayer.analytics;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public enum AnalyticsUtils {
    INSTANCE;

    private static final String PLAY_SERVICES = "com.google.android.gms";

    /**
     * Ad tracking is handled by Google Play services (where the user manages it) when they are
     * installed and enabled on the device; otherwise the app has to ask for consent itself.
     */
    public boolean internalIsPlayTrackingEnabled(@NonNull Activity activity) {
        try {
            return activity.getPackageManager().getApplicationInfo(PLAY_SERVICES, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

package com.garmedex.mediationlayer.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Argument and state checks of the public GarmeDexMediation calls.
 */
public final class PreConditions {

    /**
     * @throws NullPointerException when the value is null
     */
    public static void check(@Nullable Object value) {
        if (value == null) {
            throw new NullPointerException("GarmeDexMediation: argument must not be null");
        }
    }

    /**
     * @throws IllegalArgumentException when the app id is null or empty
     */
    public static void checkAppId(@Nullable String appId) {
        if (isEmptyOrNull(appId)) {
            throw new IllegalArgumentException("GarmeDexMediation: the app id must not be empty");
        }
    }

    /**
     * @return the given state; logs when the layer is not initialised yet
     */
    public static boolean checkInitialized(boolean initialized) {
        if (!initialized) {
            Logger.INSTANCE.D("GarmeDexMediation is not initialized");
        }
        return initialized;
    }

    /**
     * @return the placement extra, or "" (the default placement) when it is null
     */
    @NonNull
    public static String checkExtra(@Nullable String extra) {
        return extra == null ? "" : extra;
    }

    public static boolean isEmptyOrNull(@Nullable String value) {
        return value == null || value.isEmpty();
    }
}

package com.garmedex.mediationlayer.providers.base.utils;

import android.support.annotation.NonNull;

/**
 * Creates adapters from their class names.
 */
public final class ReflectionMediation {

    /**
     * @return a new instance of the named class, made with its no-argument constructor
     * @throws Exception when the class is missing or cannot be instantiated
     */
    @NonNull
    public static Object newInstance(@NonNull String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }
}

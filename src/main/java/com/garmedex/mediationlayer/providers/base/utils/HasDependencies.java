package com.garmedex.mediationlayer.providers.base.utils;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.Logger;

/**
 * Checks whether a network's SDK is on the class path.
 */
public enum HasDependencies {
    INSTANCE;

    /**
     * @param network   the MediationNames code of the network, used in the log
     * @param className a class of the network's SDK
     * @return whether that class can be loaded
     */
    public boolean check(int network, @NonNull String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            Logger.INSTANCE.d("Missing dependencies:", MediationNames.convertMediationIntToStringName(network), className);
            return false;
        }
    }
}

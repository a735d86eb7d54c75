/*
 * Builds ready provider instances by reflection. Each class name is instantiated once as a probe,
 * and each config is matched to the first probe with the same name whose dependencies are present.
 * A fresh instance of that probe's class is then set up with the config and the current user
 * consent. The result follows the order of the configs, not of the class names, and the probes
 * themselves are never returned.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.support.annotation.NonNull;
import android.util.Log;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.base.utils.ReflectionMediation;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ReflectionMediationAdapter<MEDIATION extends Provider> {

    @SuppressWarnings("unchecked")
    List<MEDIATION> getLocalMediations(@NonNull String[] mediationClasses, @NonNull List<Config> availableMediations) {
        List<Provider> providers = new ArrayList<>();

        for (String mediationClass : mediationClasses) {
            try {
                providers.add((Provider) ReflectionMediation.newInstance(mediationClass));
            } catch (Exception e) {
                // classes that are not present or cannot be instantiated are skipped
            }
        }
        // The unchecked cast requires every listed class to produce a MEDIATION.
        return doCleanSortAndSetup((List<MEDIATION>) providers, availableMediations);
    }

    @SuppressWarnings("unchecked")
    private List<MEDIATION> doCleanSortAndSetup(List<MEDIATION> mediationProviders, @NonNull List<Config> availableMediations) {
        // A set, so the log lists each type-and-name pair once, in no fixed order.
        HashSet<String> availables = new HashSet<>();
        List<MEDIATION> providersReady = new ArrayList<>();
        for (Config config : availableMediations) {
            for (final MEDIATION mediationProvider : mediationProviders) {
                // Configs with no matching probe are dropped; a config repeated in the list yields
                // one instance per occurrence.
                if (mediationProvider.hasDependencies() && mediationProvider.getName() == config.getName()) {
                    try {
                        MEDIATION finalMediation = (MEDIATION) ReflectionMediation.newInstance(mediationProvider.getClass().getName());
                        finalMediation.setUp(config, GarmeDexMediation.INSTANCE.getUserConsent());
                        providersReady.add(finalMediation);
                        availables.add(finalMediation.getType() + " " + MediationNames.convertMediationIntToStringName(finalMediation.getName()));
                    } catch (Exception e) {
                        Log.e("ERROR", String.valueOf(e.getMessage()));
                    }
                    // Stops at the first matching probe even when creating the instance failed, so
                    // a later probe with the same name is never tried.
                    break;
                }
            }
        }
        for (String mediation : availables)
            Logger.INSTANCE.d("Available:", mediation);

        return providersReady;
    }
}

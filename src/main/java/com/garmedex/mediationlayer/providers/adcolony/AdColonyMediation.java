package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Is the class that helps to interact with the adcolony SDK,
 * the class is used by {@link AdColonyVideoMediation} and {@link AdColonyRewardedMediation} to access
 * the SDK that already necessary for the correct functionality.
 * <p>
 * the class is implemented as a singleton using enum, to notify the user that it is not necessary
 * to ask the class for a new instance, as you will just receive the same.
 * </p>
 * <p>
 * As already mentioned to access the class you need to access {@link AdColonyMediation#INSTANCE}
 * </p>
 */

public enum AdColonyMediation implements DependencyInterface, VersionInterface {

    /**
     * Single enum constant, so both AdColony providers share one zone map and one configure flag.
     */
    INSTANCE;

    /**
     * Represents the constant value for the key: appId.
     */
    public static final String KEY_APP_ID = "appId";

    /**
     * Represents the constant value for the key: id.
     */
    public static final String KEY_ID = "id";

    /**
     * Represents the constant value for the key: confirmationDialog.
     */
    public static final String KEY_PARAMS_CONFIRMATION_DIALOG = "confirmationDialog";

    /**
     * Represents the constant value for the key: resultDialog.
     */
    public static final String KEY_PARAMS_RESULT_DIALOG = "resultDialog";

    /**
     * Represents the ids for a pair between mediation type and a id param.
     */
    private final Map<MediationType, String> ids = new HashMap<>();

    /**
     * Flag to know whether or not the initialization was performed.
     */
    private boolean dispatched = false;

    /**
     * Method that returns the current AdColony version of service running.
     *
     * @param context Context that is necessary for platform functionality.
     * @return String with version of the service, or the error message
     * in case there was an error.
     */
    @Override
    @NonNull
    public String getVersion(@NonNull final Context context) {
        // hasDependencies here always returns true, so this always returns the fixed version text,
        // and context is unused.
        if (hasDependencies()) {
            return "3.3.10";
        } else {
            return "Unresolved dependencies";
        }
    }

    /**
     * Method that help to setUp a certain params
     *
     * @param key mediation type that wants to show ads from.
     *            Those keys are from {@link MediationType}.
     * @param id  String value with the id mapped to the current mediation type.
     */
    public void setup(@NonNull final MediationType key, @NonNull final String id) {
        // A second call with the same type replaces the earlier id, so at most one zone id per
        // mediation type reaches configure.
        ids.put(key, id);
    }

    /**
     * Performs the initialization of the SDK.
     *
     * @param activity       Activity that is necessary for platform functionality.
     * @param appId          Application id mapped to all kinds of mediation, used for initializing.
     * @param consentGranted If GDPR consent is granted.
     */
    public void init(@NonNull final Activity activity, @NonNull final String appId,
                     final boolean consentGranted) {
        // Only the first init after construction or reset configures the SDK. Later calls are
        // ignored, including calls with a different appId or consent value. Zone ids registered
        // through setup after that point are not passed to configure.
        if (!dispatched) {
            // The flag is set before configure, so it stays true even if configure throws; only
            // reset clears it.
            dispatched = true;

            // Consent is sent as "1" or "0". The zone array holds one entry per registered type,
            // so two providers set up gives a two-element array.
            AdColony.configure(activity,
                    new AdColonyAppOptions()
                            .setGDPRConsentString(consentGranted ? "1" : "0")
                            .setGDPRRequired(GarmeDexMediation.INSTANCE.isGdprApply()),
                    appId, ids.values().toArray(new String[ids.values().size()]));

        }
    }

    /**
     * Sets the current {@code dispatched} to false, in order to initialize again.
     */
    public void reset() {
        // Only the flag is cleared. Registered zone ids are kept, so the next init configures
        // again with all of them.
        dispatched = false;
    }

    /**
     * Checks if there are or not the necessary dependencies
     * for the provider to works properly
     *
     * @return {@code boolean} if the dependency is loaded.
     */
    @Override
    public boolean hasDependencies() {
        // Always true; no class lookup is performed.
        return true;
    }

}

package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.List;

/**
 * Functionality to control interstitials
 */
public final class InterstitialMediationAdapter extends MediationAdapter<InterstitialProvider> implements GeneralInterface {

    /*
     * Initializes the providers; in inter-video mode the first interstitial and those after it go first
     */
    @Override
    public void init(@NonNull Activity activity) {
        // Inter-video mode needs both interstitial and video entries in this adapter.
        boolean interVideo = contains(MediationType.INTERSTITIAL) && contains(MediationType.VIDEO);

        if (interVideo) {
            Logger.INSTANCE.d("Inter-video mode ON");
        }

        // Stays 0 when no interstitial exists or the first entry is one; both cases use the plain
        // init.
        int index = 0;

        for (int i = 0; i < mediations.size(); i++) {
            if (mediations.get(i).getType() == MediationType.INTERSTITIAL) {
                index = i;
                break;
            }
        }

        // Example: with 5 providers and the first interstitial at 2, providers 2, 3 and 4 start
        // before 0 and 1.
        if (interVideo && index != 0) {
            internalInit(activity, index, mediations.size());
            internalInit(activity, 0, index);
        } else {
            super.init(activity);
        }
    }

    /**
     * Shows an ad registered using placement
     *
     * @param activity  Parent activity
     * @param placement Name of the placement to be published
     * @return Whether the action was successful
     */
    @Override
    public boolean show(@NonNull Activity activity, @NonNull String placement) {
        // Showing goes through the shared path with the interstitial type.
        return internalShow(activity, placement, MediationType.INTERSTITIAL);
    }

    /**
     * Returns a list of existing mediations based on the Mediation declaration
     *
     * @param mediations an array of mediations
     * @param availables array of mediation configuration
     * @return list of existing mediations
     */
    @Override
    @NonNull
    public List<InterstitialProvider> internalGetMediation(@NonNull String[] mediations,
                                                           @NonNull List<Config> availables) {
        return internalGetMediation(new ReflectionMediationAdapter(), mediations, availables);
    }

}

package com.garmedex.mediationlayer.delegates;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.models.Info;

/**
 * Events of the mediation layer, sent by DelegateManager to every listener added through
 * GarmeDexMediation.addListener. The name is the network's readable name and the extra is the
 * placement.
 */
public interface GarmeDexMediationListener {

    void onInit(boolean initialized);

    void onMediationTypeLoad(@NonNull MediationType mediationType);

    void onShow(@NonNull MediationType mediationType, @NonNull String mediationName, @NonNull String extra, @NonNull Info info);

    void onClick(@NonNull MediationType mediationType, @NonNull String mediationName, @NonNull String extra);

    void onClose(@NonNull MediationType mediationType, @NonNull String mediationName, @NonNull String extra);

    void onReward(@NonNull MediationType mediationType, @NonNull String mediationName, @NonNull String extra);

    void onError(@NonNull String errorMessage, @NonNull MediationType mediationType, @NonNull String extra);
}

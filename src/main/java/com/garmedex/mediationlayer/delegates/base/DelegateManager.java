package com.garmedex.mediationlayer.delegates.base;

import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides functionality to notify delegates in the sdk
 */
public enum DelegateManager {
    /**
     * Process-wide registry. Each notification walks a snapshot of the list, so a listener may
     * add or remove listeners from inside a callback.
     */
    INSTANCE;

    /**
     * Duplicates are allowed: a listener added twice gets each event twice, and one remove drops
     * only one occurrence.
     */
    private final List<GarmeDexMediationListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Adds a single {@link GarmeDexMediationListener}
     *
     * @param listener A {@link GarmeDexMediationListener}
     */
    public void addListener(@NonNull GarmeDexMediationListener listener) {
        // The null check still runs because @NonNull is not enforced at run time; a null listener
        // is ignored.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a single {@link GarmeDexMediationListener}
     *
     * @param listener A {@link GarmeDexMediationListener}
     */
    public void removeListener(@NonNull GarmeDexMediationListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Clear all {@link GarmeDexMediationListener}
     */
    public void clearListener() {
        // This also drops listeners registered by other parts of the app.
        listeners.clear();
    }

    /**
     * Notifies init
     *
     * @param initialized whether the initialization succeeded
     */
    public void notifyOnInit(boolean initialized) {
        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onInit(initialized);
            }
        }
    }

    /**
     * Notifies the availability of a type of mediation
     *
     * @param mediationType Type of mediation
     */
    public void notifyOnMediationTypeLoad(@NonNull MediationType mediationType) {
        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onMediationTypeLoad(mediationType);
            }
        }
    }

    /**
     * Notifies close
     *
     * @param mediationType Type of mediation
     * @param mediationName Name of the mediation partner
     * @param premium       Premium version
     * @param extra         Extra field
     */
    public void notifyOnClose(@NonNull MediationType mediationType, @NonNull String mediationName, boolean premium,
                              @NonNull String extra) {
        // The premium flag only reaches the log; listeners receive type, name and extra.
        Logger.INSTANCE.d("Close:", mediationType, mediationName, premium ? "premium" : "", extra);

        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onClose(mediationType, mediationName, extra);
            }
        }
    }

    /**
     * Notifies click
     *
     * @param mediationType Type of mediation
     * @param mediationName Name of the mediation partner
     * @param premium       Premium version
     * @param extra         Extra field
     */
    public void notifyOnClick(@NonNull MediationType mediationType, @NonNull String mediationName,
                              boolean premium, @NonNull String extra) {
        Logger.INSTANCE.d("Click:", mediationType, mediationName, premium ? "premium" : "", extra);

        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onClick(mediationType, mediationName, extra);
            }
        }
    }

    /**
     * Notifies show
     *
     * @param mediationType Type of mediation
     * @param mediationName Name of the mediation partner
     * @param premium       Premium version
     * @param extra         Extra field
     */
    public void notifyOnShow(@NonNull MediationType mediationType, @NonNull String mediationName,
                             boolean premium, @NonNull String extra) {
        // A fresh empty Info is passed so listeners of this overload never get a null info.
        notifyOnShow(mediationType, mediationName, premium, extra, new Info());
    }


    /**
     * Notifies show
     *
     * @param mediationType Type of mediation
     * @param mediationName Name of the mediation partner
     * @param premium       Premium version
     * @param extra         Extra field
     */
    public void notifyOnShow(@NonNull MediationType mediationType, @NonNull String mediationName,
                             boolean premium, @NonNull String extra, @NonNull Info info) {
        Logger.INSTANCE.d("Show:", mediationType, mediationName, premium ? "premium" : "", extra);

        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onShow(mediationType, mediationName, extra, info);
            }
        }
    }

    /**
     * Notifies error
     *
     * @param errorMessage  Error
     * @param mediationType Type of mediation
     * @param extra         Extra field
     */
    public void notifyOnError(@NonNull String errorMessage, @NonNull MediationType mediationType, @NonNull String extra) {
        // The message is logged as given, followed by type and extra, with no label.
        Logger.INSTANCE.d(errorMessage, mediationType, extra);

        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onError(errorMessage, mediationType, extra);
            }
        }
    }

    /**
     * Notifies reward
     *
     * @param mediationType Type of mediation
     * @param mediationName Name of the mediation partner
     * @param premium       Premium version
     * @param extra         Extra field
     */
    public void notifyOnReward(@NonNull MediationType mediationType, @NonNull String mediationName,
                               boolean premium, @NonNull String extra) {
        Logger.INSTANCE.d("Reward:", mediationType, mediationName, premium ? "premium" : "", extra);

        for (GarmeDexMediationListener listener : listeners) {
            if (listener != null) {
                listener.onReward(mediationType, mediationName, extra);
            }
        }
    }

}

/*
 * Process-wide Vungle SDK setup shared by the providers in this package. setup calls collect
 * placement ids, and init starts the SDK at most once until reset clears the flag. Callers after
 * the first do not receive the SDK's own callback: they are answered either at once or after a
 * five-second wait with whatever Vungle.isInitialized reports at that moment.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum VungleMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    private final List<String> placementIds = new ArrayList<>();

    public static final String KEY_APP_ID = "appId";
    public static final String KEY_PLACEMENT_ID = "placementId";
    /**
     * 5 s = 5000 ms, the single wait a later caller gets before its result is read; there is no
     * further polling after it.
     */
    private static final long VUNGLE_DELAY = TimeUnit.SECONDS.toMillis(5);

    /**
     * Set before Vungle.init completes, so it means init was started, not that it succeeded; it
     * stays true until reset.
     */
    private boolean dispatched = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull final Context context) {
        // hasDependencies always returns true, so this always yields the fixed SDK version string.
        return this.hasDependencies() ? "6.3.24" : "Unresolved dependencies";
    }

    public void setup(@NonNull final String placementId) {
        // Appends without a duplicate check, and the list lives on the single enum instance, so
        // every provider adds to the same list.
        VungleMediation.INSTANCE.placementIds.add(placementId);
    }

    public void init(@NonNull final Activity activity, @NonNull final String appId, @NonNull final MediationAdapterListener listener) {
        if (!dispatched) {
            dispatched = true;
            // Only the listener of this first caller receives the SDK's success or error result.
            Vungle.init(appId, activity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    if (listener != null) listener.onLoad(true);
                }

                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) listener.onLoad(false);
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {
                }
            });
            // Init already dispatched but not finished yet: re-check after a delay
        } else if (!Vungle.isInitialized()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onLoad(Vungle.isInitialized());
                }
            }, VUNGLE_DELAY);
        } else if (listener != null) {
            // Reached only when init was already dispatched and the SDK reports initialized, so
            // this reports true.
            listener.onLoad(Vungle.isInitialized());
        }
    }

    public void reset() {
        // Lets the next init call dispatch Vungle.init again; retry in the rewarded provider calls
        // this before re-running init.
        dispatched = false;
    }
}

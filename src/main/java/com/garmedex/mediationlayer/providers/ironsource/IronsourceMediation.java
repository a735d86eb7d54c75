/*
 * Starts the IronSource SDK for both the interstitial and rewarded adapters, as a single-instance
 * enum whose state they share. The first init looks up the advertiser id on a background thread,
 * then sets it as the user id, starts the SDK and calls that caller's listener. Later calls skip
 * all this and call their own listener with true at once, until reset clears the flag. Pause and
 * resume reach the SDK only when the pause flag changes.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

public enum IronsourceMediation implements DependencyInterface, VersionInterface {
    INSTANCE;
    public static final String KEY_APP_ID = "appId";
    MediationAdapterListener listener;
    /**
     * Set on the first init and cleared only by reset; a second init made while the first lookup
     * is still running still gets onLoad(true) straight away.
     */
    private Boolean dispatched = false;
    private Activity usedActivity;
    private boolean pause = false;

    @Override
    public boolean hasDependencies() {
        return true;
    }

    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        return hasDependencies() ? "6.8.4" : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String key_appId, @NonNull final MediationAdapterListener listener) {
        if (!dispatched) {
            this.listener = listener;
            dispatched = true;
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return IronSource.getAdvertiserId(activity);
                }

                @Override
                protected void onPostExecute(String id) {
                    // An empty or null advertiser id falls back to the fixed text userId.
                    String advertisingId = TextUtils.isEmpty(id) ? "userId" : id;
                    initIronSource(activity, key_appId, advertisingId);
                    usedActivity = activity;
                }
            }.execute();
        } else {
            listener.onLoad(true);
        }
    }

    public void Pause(@NonNull Activity activity) {
        // Repeated Pause calls reach the SDK only once until Resume runs.
        if (!pause) {
            pause = true;
            IronSource.onPause(activity);
        }
    }

    public void Resume(@NonNull Activity activity) {
        if (pause) {
            pause = false;
            IronSource.onResume(activity == null ? usedActivity : activity);
        }
    }

    private void initIronSource(@NonNull final Activity activity, String key_appId, String advertisingId) {
        IronSource.setUserId(advertisingId);
        IronSource.init(activity, key_appId);
        listener.onLoad(true);
    }

    public void reset() {
        dispatched = false;
    }
}

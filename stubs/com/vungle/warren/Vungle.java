// Stand-in for the Vungle SDK: Vungle.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.model.Advertisement;

import java.util.HashMap;
import java.util.Map;

/**
 * Init succeeds when the app id is not empty, and a load when the SDK is initialized and the placement id is not
 * empty. Results reach the callbacks through the main looper. After an ad has played, the placement's next ad is
 * downloaded and reported to the placement's last load callback.
 */
public final class Vungle {
    private static boolean initialized;
    private static final Map<String, LoadAdCallback> loadCallbacks = new HashMap<>();

    public enum Consent { OPTED_IN, OPTED_OUT }

    public static void updateConsentStatus(Consent consent, String consentMessageVersion) {}

    public static void init(final String appId, Context context, final InitCallback callback) {
        post(() -> {
            initialized = appId != null && !appId.isEmpty();
            if (initialized) callback.onSuccess();
            else callback.onError(new IllegalArgumentException("Empty app id"));
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (initialized && placementId != null && !placementId.isEmpty()) {
                loadCallbacks.put(placementId, callback);
                download(placementId);
            } else callback.onError(placementId, new IllegalStateException("No ad for placement " + placementId));
        });
    }

    public static boolean canPlayAd(String placementId) {
        return Storage.ADS.containsKey(placementId);
    }

    /** The placement's ad starts, plays to the end without a click, and the next ad is downloaded meanwhile. */
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback callback) {
        post(() -> {
            if (Storage.ADS.remove(placementId) == null) {
                callback.onError(placementId, new IllegalStateException("No ad to play"));
                return;
            }
            callback.onAdStart(placementId);
            download(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }

    private static void download(String placementId) {
        Storage.ADS.put(placementId, new Advertisement("market-" + placementId));
        loadCallbacks.get(placementId).onAdLoad(placementId);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

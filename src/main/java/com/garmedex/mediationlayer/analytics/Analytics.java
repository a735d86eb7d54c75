/*
 * Builds one JSON report per ad event and hands it to Request.postEvent, which queues it. Each
 * report carries the app id, a per-install user id, the SDK version, the provider's type, network
 * names and flags, the placement, the session impression count and the send time. init must run
 * first: it stores the app id and loads or creates the user id in shared preferences. Until then
 * every send returns without reporting. countImp is read at each send, so a report carries the
 * count at the moment it is built.
 */
package com.garmedex.mediationlayer.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.providers.base.Provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Sends ad events to the GarmeDex server. Nothing is sent before {@link #init}.
 */
public enum Analytics {
    /**
     * A single shared instance, so the app id and user id set by init are seen by every caller.
     */
    INSTANCE;

    private static final String PREFERENCES = "garmedex_analytics";
    private static final String KEY_USER_ID = "user_id";

    /**
     * Set when an adapter shuffled its network order; sent with that type's events.
     */
    public boolean bannerRnd;
    public boolean interRnd;
    public boolean rewardedRnd;

    /**
     * Impressions shown in this session.
     */
    public int countImp;

    private String appId;
    /**
     * Starts empty rather than null, and init always leaves a non-null id, so getUserId never
     * returns null.
     */
    private String userId = "";

    public void init(@NonNull Context context, @NonNull String appId) {
        this.appId = appId;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        userId = preferences.getString(KEY_USER_ID, null);
        // No stored id means this install has none yet. A random UUID is made and saved with
        // apply, which writes in the background, and later starts read the same value back.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
    }

    /**
     * @return an id made for this install, kept across starts
     */
    @NonNull
    public String getUserId() {
        return userId;
    }

    /**
     * Shorthand overloads fill in an empty placement and an empty extra list, so every report has
     * the same fixed keys.
     */
    public void send(@NonNull Provider provider, @NonNull AnalyticsEvent event) {
        send(provider, event, "");
    }

    public void send(@NonNull Provider provider, @NonNull AnalyticsEvent event, @NonNull String extra) {
        send(provider, event, extra, Collections.<Pair<String, String>>emptyList());
    }

    public void send(@NonNull Provider provider, @NonNull AnalyticsEvent event, @NonNull String extra,
                     @NonNull List<Pair<String, String>> params) {
        // appId is set only by init, so events before it are dropped, not queued for later.
        if (appId == null)
            return;
        JSONObject body = new JSONObject();
        try {
            body.put("event", event.name())
                    .put("appId", appId)
                    .put("userId", userId)
                    .put("sdkVersion", GarmeDexMediation.INSTANCE.getVersion())
                    .put("type", provider.getType().name())
                    .put("network", provider.getName())
                    .put("networkName", provider.getHumanReadableName())
                    .put("premium", provider.isPremium())
                    .put("rnd", provider.isRandom())
                    .put("placement", extra)
                    .put("countImp", countImp)
                    .put("time", System.currentTimeMillis());
            // Extra params are put after the fixed keys, so one with the same name replaces the
            // standard value in the body.
            for (Pair<String, String> param : params)
                body.put(param.first, param.second);
        } catch (JSONException ignored) {
        }
        // postEvent only queues the body; delivery and retries happen later on Request's sender
        // thread.
        Request.postEvent(appId, body.toString());
    }
}

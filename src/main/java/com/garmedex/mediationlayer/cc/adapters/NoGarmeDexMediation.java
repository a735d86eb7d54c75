/*
 * Holds shared helpers for custom campaign adapters in a single enum instance. It reports
 * dependencies and a fixed version, and turns a partner Config into an AdConfig of request
 * parameters. It also derives the analytics parameters sent with each campaign event and reads the
 * device's default WebView user agent. getAdConfig builds a config only for NETWORK_CUSTOM and
 * returns null otherwise, and createCustomAnalyticsParams reads back the entries of the AdConfig
 * it produced.
 */
package com.garmedex.mediationlayer.cc.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.cc.AdConfig;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the mediation partner
 */
public enum NoGarmeDexMediation  implements
        DependencyInterface, VersionInterface {
    /**
     * Single instance through which the adapters reach every helper below.
     */
    INSTANCE;

    static final int NETWORK_GENERAL = 1001;
    static final int NETWORK_CROSS = 1010;
    /**
     * Only this network number makes getAdConfig build a config; BannerMediationAdapter also
     * matches provider names against it to find campaign providers.
     */
    public static final int NETWORK_CUSTOM = 1011;

    /**
     * {@link AdConfig} tags
     */
    static final String KEY_SSP_ID = "spp_id";
    /**
     * Campaign hash key: read from the partner Config, written into the AdConfig under the same
     * key, and the only AdConfig entry copied into analytics params.
     */
    static final String KEY_HASH = "hashcmpg";
    /**
     * Key under which the partner Config holds the app hash, which is sent onward as hashapp.
     */
    static final String KEY_ID = "hash";
    /**
     * Request key whose value comes from getDefaultUserAgent.
     */
    static final String KEY_FILTER_UA = "filtroUA";
    /**
     * Read from the partner Config and written back under the same key; analytics also uses this
     * key but fills it from ef_value.
     */
    static final String KEY_ECPM = "ecpm";
    static final String KEY_ORIENTATION = "orientation";
    /**
     * Request key for the user id taken from Analytics.
     */
    static final String KEY_USERID = "idfa";
    static final String KEY_BUNDLE = "bundle";


    @Override
    public boolean hasDependencies() {
        return true;
    }

    @Override
    @NonNull
    public String getVersion(@NonNull Context context) {
        // hasDependencies returns true, so the fixed version string is what callers get.
        return hasDependencies() ? "2.8.1" : "Unresolved dependencies";
    }

    /**
     * Returns null for any network other than NETWORK_CUSTOM; callers must check before use.
     */
    @NonNull
    public AdConfig getAdConfig(@NonNull Context context, @NonNull Config config,
                                int network, @NonNull MediationType type, @NonNull float floor) {
        AdConfig.Builder builder = null;

        if (network == NETWORK_CUSTOM) {

            // String.valueOf accepts any object the Config holds and turns it into text.
            String appHash = String.valueOf(config.get(KEY_ID));
            String campaignHash = String.valueOf(config.get(KEY_HASH));
            String floorString = String.valueOf(config.get(KEY_ECPM));

            // Read from the application resources at request time; any value other than portrait,
            // including undefined, is sent as landscape.
            int orientation = context.getApplicationContext().getResources().getConfiguration().orientation;

            // Entries are added in this order; createCustomAnalyticsParams later filters them by
            // key.
            builder = new AdConfig.Builder(context, type)
                    .add("hashapp", appHash)
                    .add("idnetwork", String.valueOf(network))
                    .add(KEY_HASH, campaignHash)
                    .add(KEY_FILTER_UA, getDefaultUserAgent(context))
                    // An ecpm of 1 is sent as empty
                    .add(KEY_ECPM, floorString.equals(String.valueOf(1)) ? "" : floorString)
                    .add(KEY_USERID, Analytics.INSTANCE.getUserId())
                    .add(KEY_ORIENTATION, orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape")
            ;
        }

        return builder != null ? builder.build() : null;
    }

    /**
     * Keeps only the campaign hash entries of the AdConfig and appends ecpm from the Config's
     * ef_value, so for a built config the result is hashcmpg then ecpm. adConfig must not be null.
     */
    @NonNull
    public List<Pair<String, String>> createCustomAnalyticsParams(AdConfig adConfig, Config config) {
        List<Pair<String, String>> extraParams = new ArrayList<>();

        List<Pair<String, String>> configurationParams = adConfig.get();

        for (Pair<String, String> pair : configurationParams) {
            // Every entry with this key is kept, so a repeated key yields repeated pairs.
            if (pair.first.equals(KEY_HASH)) {
                extraParams.add(pair);
            }
        }
        // Always appended last, even when no hash entry matched.
        extraParams.add(new Pair<>(KEY_ECPM, config.get("ef_value").toString()));

        return extraParams;
    }

    /**
     * From API 17 the public static getter is used; older devices call the hidden WebSettings
     * constructor by reflection, and any failure there falls back to a new WebView's settings.
     */
    public String getDefaultUserAgent(@NonNull Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            userAgent = WebSettings.getDefaultUserAgent(context);
        else {
            try {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                // The hidden constructor must be made accessible first; the finally block restores
                // it even when instantiation throws.
                constructor.setAccessible(true);
                try {
                    userAgent = constructor.newInstance(context, null).getUserAgentString();
                } finally {
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                // Reached on any exception from the reflection path, including a missing
                // constructor.
                userAgent = new WebView(context).getSettings().getUserAgentString();
            }
        }
        return userAgent;
    }

}

// Stand-in for the AppLovin SDK: AppLovinSdk.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static final String VERSION = "stand-in";

    private final String sdkKey;
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private boolean enabled;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }

    /** The SDK is enabled once initialized with a non-empty key. */
    public void initializeSdk() {
        enabled = sdkKey != null && !sdkKey.isEmpty();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}

// Stand-in for the AppLovin SDK: AppLovinSdkSettings.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verboseLogging) {}
}

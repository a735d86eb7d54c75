/*
 * Holds the one AppLovinSdk instance shared by the AppLovin banner and rewarded adapters, and
 * tells callers when it is ready. init creates and initialises the SDK once, using the first key
 * it receives; later calls reuse that instance whatever key they pass. If the SDK is not yet
 * enabled, the listener is called once after five seconds on the main thread with the state at
 * that moment. Otherwise it is called at once on the caller's thread.
 */
package com.garmedex.mediationlayer.providers.applovin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;

import java.util.concurrent.TimeUnit;

public enum ApplovinMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    public static final String ZONE_ID="zone_id";
    public static final String KEY_KEY_ID="sdk_key";

    /**
     * A slow SDK start is checked only once, at this five-second mark, and is not polled again.
     */
    private static final long APPLOVIN_DELAY=TimeUnit.SECONDS.toMillis(5);
    private AppLovinSdk appLovinSdk;

    @NonNull@Override public String getVersion(@NonNull Context context) {
        return hasDependencies() ? AppLovinSdk.VERSION : "Unresolved dependencies";
    }

    public void init(@NonNull final Activity activity, @NonNull final String sdk_key, @NonNull final MediationAdapterListener listener) {

        // Only the first call creates the SDK, so its key and verbose-logging settings apply to
        // every adapter.
        if (appLovinSdk==null){
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            settings.setVerboseLogging(true);
            appLovinSdk = AppLovinSdk.getInstance(sdk_key, settings, activity);
            appLovinSdk.initializeSdk();
        }

        if(!appLovinSdk.isEnabled()){
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    if(listener!=null){
                        listener.onLoad(appLovinSdk.isEnabled());
                    }
                }
            },APPLOVIN_DELAY);
        }else{
            if(listener!=null){
                listener.onLoad(appLovinSdk.isEnabled());
            }
        }
    }


    @Override public boolean hasDependencies() {
        return true;
    }

    @NonNull
    public AppLovinSdk getAppLovinSdk() {
        return appLovinSdk;
    }

    /**
     * The body is empty, so the rewarded adapter's retry keeps the existing SDK instance.
     */
    public void reset() {

    }
}

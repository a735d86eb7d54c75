/*
 * Holds the state that every Unity provider shares, as a single enum instance. It keeps the
 * registered providers and starts the SDK at most once per reset. The SDK's callbacks name only a
 * placement id, so it passes each one to the provider whose config has that placement. Providers
 * call setup from their own setUp and then call init. The first init initializes monetization and
 * installs the ads listener, and later calls do nothing until reset clears the flag. Events for a
 * placement that no provider claims go to a no-op provider.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.core.webview.WebViewApp;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public enum UnityAdsMediation implements DependencyInterface, VersionInterface {

    INSTANCE;

    /**
     * Config keys read by each Unity provider; KEY_PLACEMENT_ID is also the value
     * getProviderByPlacement matches against.
     */
    public static final String KEY_APP_ID = "id";
    public static final String KEY_PLACEMENT_ID = "placementId";

    private static final long UNITYADS_DELAY = TimeUnit.SECONDS.toMillis(3L);
    /**
     * Appended to on every setup call with no duplicate check; reset does not clear it.
     */
    private final ArrayList<NotifyingInterface> providers = new ArrayList<>();
    /**
     * True once the SDK has been initialized, so init does its work only once until reset.
     */
    private boolean dispatched = false;
    /**
     * Built once, so the same listener instance is installed on every init.
     */
    private final IUnityAdsExtendedListener unityAdsExtendedListener = iUnityAdsExtendedListener();

    @Override
    public @NonNull String getVersion(@NonNull Context context) {
        // hasDependencies always returns true, so the fixed version text is always the result.
        return hasDependencies() ? "3.0.3" : "Unresolved dependencies";
    }

    /**
     * Only the provider is stored; the type and placement arguments are not kept. The cast
     * requires every registered provider to also implement NotifyingInterface.
     */
    public void setup(@NonNull MediationType mediationType, @NonNull Provider provider, @NonNull String placementId) {
        providers.add((NotifyingInterface) provider);
    }

    @Override
    public boolean hasDependencies() {
        return true;
    }

    /**
     * Only the activity and appId reach the SDK. Because of the flag, the first caller after a
     * reset does the initialization for all registered providers.
     */
    public void init(@NonNull Activity activity, @NonNull String appId, @NonNull String placementId, boolean testMode, @NonNull String extra, final Provider provider){
        if (!dispatched) {
            dispatched = true;
            UnityMonetization.initialize(activity, appId, iUnityMonetizationListener(), false);
            UnityAds.setListener(unityAdsExtendedListener);
        }
    }

    /**
     * With the listener detached, no ads events are routed until the next init installs it again.
     */
    public void reset(){
        UnityAds.setListener(null);
        dispatched = false;
    }

    /**
     * Scans in registration order, so when two providers share a placement id the earlier one
     * receives every event. Matching compares against the raw config value. With no match, a fresh
     * InterstitialProviderNoOp takes the call, so callers need no null check.
     */
    private NotifyingInterface getProviderByPlacement(String placementId) {
        for(NotifyingInterface provider : providers){
            if (placementId.equals(((Provider) provider).getConfig().get(KEY_PLACEMENT_ID))){
                return provider;
            }
        }
        return new InterstitialProviderNoOp();
    }

    private IUnityAdsExtendedListener iUnityAdsExtendedListener() {
        return new IUnityAdsExtendedListener() {


            @Override
            public void onUnityAdsClick(String placementId) {
                getProviderByPlacement(placementId).providerClicked();
            }

            @Override
            public void onUnityAdsReady(String placementId) {
                // Readiness is sent as a successful load. The banner provider answers by
                // requesting a banner, and the others forward the result.
                getProviderByPlacement(placementId).providerLoaded(true);
            }

            @Override
            public void onUnityAdsStart(final String placementId) {
                // evaluateJavascript exists from API 19 (KITKAT), so older devices forward no show
                // event. The callback gets the script result as JSON text.
                WebViewApp currentApp = WebViewApp.getCurrentApp();
                // Reads the store id of the running campaign from the Unity webview
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    currentApp.getWebView().evaluateJavascript("(function() { return this.webview._core.Ads._currentAdUnit._campaign._data.appStoreId; })();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String appStoreId) {
                            getProviderByPlacement(placementId).providerShowed(appStoreId);
                        }
                    });
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                // Only COMPLETED counts as completed. Skipped and errored finishes report false,
                // which the rewarded provider treats as no reward.
                getProviderByPlacement(placementId).providerClosed(finishState == UnityAds.FinishState.COMPLETED);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                // SDK ad errors reach the placement's provider as a failed load.
                getProviderByPlacement(placementId).providerLoaded(false);
            }

            @Override
            public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {}
        };
    }

    private IUnityMonetizationListener iUnityMonetizationListener() {
        return new IUnityMonetizationListener() {
            @Override
            public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
                // Switches on the new state. A failed load is reported when the placement
                // enters NO_FILL, DISABLED or NOT_AVAILABLE; readiness comes through
                // onUnityAdsReady.
                switch (newState) {
                    case NO_FILL:
                    case DISABLED:
                    case NOT_AVAILABLE:
                        getProviderByPlacement(placementId).providerLoaded(false);
                        break;
                }
            }

            @Override
            public void onPlacementContentReady(String s, PlacementContent placementContent) {}

            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String placementId) {
                // Service errors are reported the same way, as a failed load for that placement.
                getProviderByPlacement(placementId).providerLoaded(false);
            }
        };
    }
}

/*
 * Adapts the IronSource interstitial format to the mediation layer's InterstitialProvider
 * callbacks. setUp must run first to store the app key and consent. init then registers the SDK
 * listener, hands SDK start-up to the shared IronsourceMediation singleton and requests an
 * interstitial once that singleton reports success. SDK events reach the listener, which turns
 * them into load, show, close and click notifications; when a show succeeds it reaches into the
 * SDK's ad WebView through reflection and JavaScript to attach the ad's click URL. Pause, resume
 * and retry go through the shared singleton, so they also affect the rewarded adapter.
 */
package com.garmedex.mediationlayer.providers.ironsource;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceObject;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class IronsourceInterstitialMediation extends InterstitialProvider implements GeneralInterface {
    /**
     * dispatched guards the asynchronous window queries in onInterstitialAdShowSucceeded so that
     * one show produces at most one show notification from them; it is cleared before each new set
     * of queries.
     */
    private boolean dispatched = false, skipFirstCallback = false;
    private String key_appId;
    /**
     * Set by init; it is used to post the WebView queries to the UI thread and is passed to the
     * shared pause and resume calls.
     */
    private Activity activity = null;
    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            // A ready ad is reported as loaded only when checkAttempts returns true; otherwise the
            // event produces no notification at all.
            if (checkAttempts()) {
                notifyMediationLoad(true);
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            // Every load failure becomes a failed-load notification; the error details are not
            // passed on.
            notifyMediationLoad(false);
        }

        @Override
        public void onInterstitialAdOpened() {

        }

        @Override
        public void onInterstitialAdClosed() {
            notifyMediationClose();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            IronSourceObject interstitialHandler = IronSourceObject.getInstance();
            // getImp is given field names as strings, so these must match the bundled SDK's
            // internals or the lookups and casts fail; the show is then reported without a URL.
            // Only the first adapter in the list is inspected.
            final WebView webView;
            try {
                ArrayList adapterList = (ArrayList) getImp(interstitialHandler, interstitialHandler.getClass(), "mInterstitialAdaptersList");
                Object ssaHandler = getImp(adapterList.get(0), adapterList.get(0).getClass(), "mSSAPublisher");
                webView = (WebView) getImp(ssaHandler, ssaHandler.getClass(), "wvc");
            } catch (RuntimeException e) {
                notifyMediationShow();
                return;
            }
            // Both window[0] and window[1] are queried. The first one whose type matches reports
            // the show with its URL; if neither matches, the show is reported without one.
            dispatched = false;
            for (int i = 0; i < 2; ++i) {
                final String queryType = "window[" + i + "].db.productType", queryData = "window[" + i + "].db.ext.clickTags.clickURL";
                final boolean last = i == 1;
                // evaluateJavascript exists only from API 19. Below that, the show is reported
                // once, without a URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.evaluateJavascript("(function() { return " + queryType + "; })();", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String type) {
                                    // Example: if the window[0] result is handled first and its
                                    // product type contains "terstitial", the flag is set here and
                                    // the window[0] click URL is fetched and passed on; the
                                    // window[1] result then finds dispatched true and does
                                    // nothing.
                                    if (!dispatched && type.contains("terstitial")) {
                                        dispatched = true;
                                        webView.evaluateJavascript("(function() { return " + queryData + "; })();", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String url) {
                                                // evaluateJavascript hands results back as JSON
                                                // text, so the URL arrives quoted, or as null when
                                                // the path is undefined.
                                                notifyMediationShow(url);
                                            }
                                        });
                                    } else if (last && !dispatched) {
                                        dispatched = true;
                                        notifyMediationShow();
                                    }
                                }
                            });
                        }
                    });
                } else if (last) {
                    notifyMediationShow();
                }
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

        }

        @Override
        public void onInterstitialAdClicked() {
            notifyMediationClick();
        }
    };

    @Override
    public boolean hasDependencies() {
        return IronsourceMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void setUp(@NonNull Config config, boolean gdpr) {
        super.setUp(config, gdpr);
        // Consent is set on the static SDK, so it applies to the rewarded adapter as well.
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        IronSource.setConsent(gdpr);
    }

    @Override
    public boolean isLoaded() {
        // Both conditions must hold: a non-empty app key and an interstitial that the SDK reports
        // as ready.
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isInterstitialReady();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        setMediationListener(listener);
        this.activity = activity;
        // Registered before the shared start-up begins, so SDK events raised after start-up reach
        // this listener.
        IronSource.setInterstitialListener(interstitialListener);
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapterListener() {
            @Override
            public void onLoad(boolean isInit) {
                // The shared singleton calls back with true after its first start-up and also
                // straight away on later calls, so an interstitial is requested in either case.
                if (isInit) {
                    IronSource.loadInterstitial();
                }
            }
        });
    }

    @Override
    public void pause() {
        IronsourceMediation.INSTANCE.Pause(activity);
    }

    @Override
    public void resume() {
        IronsourceMediation.INSTANCE.Resume(activity);
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Clearing the shared flag makes the following init run the full SDK start-up again,
        // including the advertiser-id lookup.
        IronsourceMediation.INSTANCE.reset();
        init(activity, listener);
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String location) {
        setExtra(location);
        if (isLoaded()) {
            // The setter is static SDK state, so registering again before showing makes sure this
            // object's listener is the one in place when the show events arrive.
            IronSource.setInterstitialListener(interstitialListener);
            IronSource.showInterstitial();
            return true;
        }
        // With no app key or no ready ad, nothing is shown and the caller gets false.
        return false;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }
}

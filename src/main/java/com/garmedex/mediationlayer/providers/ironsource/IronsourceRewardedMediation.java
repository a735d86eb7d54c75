/*
 * Adapts the IronSource rewarded video format to the mediation layer's RewardedProvider callbacks.
 * setUp stores the app key and consent, and init registers the SDK listener after handing start-up
 * to the shared IronsourceMediation singleton. No load is requested here, so loading is driven by
 * the SDK's availability events. The listener turns SDK events into load, click, show, reward and
 * close notifications; when a video opens, it reads the click URL from the SDK's ad WebView
 * through reflection and JavaScript. A reward is remembered until the video closes, and the close
 * then decides between a reward notification and a plain close notification.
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
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class IronsourceRewardedMediation extends RewardedProvider implements GeneralInterface {
    /**
     * dispatched guards the asynchronous window queries in onRewardedVideoAdOpened so that one
     * opening produces at most one show notification from them; it is cleared before each new set
     * of queries.
     */
    private boolean dispatched = false, skipFirstCallback = false;
    private String key_appId;
    /**
     * Set by init; it is used to post the WebView queries to the UI thread and is passed to the
     * shared pause and resume calls.
     */
    private Activity activity = null;
    private final RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Example: available true with checkAttempts true reports a load. Available false, or
            // checkAttempts false, reports a failed load, so a video that is available can still
            // be reported as not loaded.
            if (available && checkAttempts()) {
                notifyMediationLoad(true);
            } else {
                notifyMediationLoad(false);
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            IronSourceObject rewardedHandler = IronSourceObject.getInstance();
            // getImp is given field names as strings, so they must match the bundled SDK's
            // internals or the lookups and casts fail; the show is then reported without a URL.
            final WebView webView;
            try {
                ArrayList adapterList = (ArrayList) getImp(rewardedHandler, rewardedHandler.getClass(), "mInterstitialAdaptersList");
                Object ssaHandler = getImp(adapterList.get(0), adapterList.get(0).getClass(), "mSSAPublisher");
                webView = (WebView) getImp(ssaHandler, ssaHandler.getClass(), "wvc");
            } catch (RuntimeException e) {
                notifyMediationShow();
                return;
            }
            // Both window[0] and window[1] are queried. The first matching window reports the
            // show with its URL; if neither matches, the show is reported without one.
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
                                    // product type contains "ewarded", the flag is set here and
                                    // the window[0] click URL is fetched and passed on; the
                                    // window[1] result then finds dispatched true and does
                                    // nothing.
                                    if (!dispatched && type.contains("ewarded")) {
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
        public void onRewardedVideoAdShowFailed(IronSourceError error) {

        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            notifyMediationClick();
        }

        @Override
        public void onRewardedVideoAdStarted() {

        }

        @Override
        public void onRewardedVideoAdEnded() {

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // userRewarded is inherited state; it is only read, and then cleared, when the video
            // closes.
            userRewarded = true;
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Example: a reward followed by a close gives one reward notification and no close
            // notification, while a close with no reward gives only the close notification.
            if (userRewarded) {
                notifyMediationReward();
            } else {
                notifyMediationClose();
            }
            // Cleared so that the next video is rewarded only if it reports its own reward.
            userRewarded = false;
            // Called after every close; its result is not used here.
            checkAttempts();
        }
    };

    @Override
    public boolean hasDependencies() {
        return IronsourceMediation.INSTANCE.hasDependencies();
    }

    @Override
    public void setUp(@NonNull Config config, boolean gdpr) {
        super.setUp(config, gdpr);
        key_appId = String.valueOf(config.get(IronsourceMediation.KEY_APP_ID));
        // Consent is set on the static SDK, so it applies to the interstitial adapter as well.
        IronSource.setConsent(gdpr);
    }

    @Override
    public boolean isLoaded() {
        // Both conditions must hold: a non-empty app key and a video that the SDK reports as
        // available.
        return !PreConditions.isEmptyOrNull(key_appId) && IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        setMediationListener(listener);
        this.activity = activity;
        // The start-up callback is left empty because rewarded availability reaches the listener
        // through onRewardedVideoAvailabilityChanged rather than through a load request.
        IronsourceMediation.INSTANCE.init(activity, key_appId, new MediationAdapterListener() {
            @Override
            public void onLoad(boolean isInit) {

            }
        });
        // Set after the start-up call. On a first start-up, the SDK itself is started only later,
        // when the background advertiser-id lookup completes.
        IronSource.setRewardedVideoListener(rewardedVideoListener);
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
            // object's listener is the one in place when the video events arrive.
            IronSource.setRewardedVideoListener(rewardedVideoListener);
            IronSource.showRewardedVideo();
            return true;
        }
        return false;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_IRONSOURCE;
    }
}

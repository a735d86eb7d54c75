package com.garmedex.mediationlayer.providers.adcolony;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.util.HashMap;
import java.util.Map;

/**
 * Is the class responsible for delivering ads provided by the Adcolony mediation with
 * rewarded format.
 * <p>
 *     This class is not thread safe, it creates a {@link android.os.Handler} when an ad is opened,
 *     so any call should be done on the main thread.
 * </p>
 */
public final class AdColonyRewardedMediation extends RewardedProvider implements GeneralInterface {

    /**
     * Interstitial that represents an instance of the ad itself, and will handle its actions
     */
    private AdColonyInterstitial adColonyInterstitial;

    /**
     * Represents the GDPR consent has been granted.
     */
    private boolean consent;

    /**
     * Listener that controls the completions of the video itself.
     */
    private final AdColonyRewardListener adColonyRewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(final AdColonyReward adColonyReward) {
            // userRewarded is read in onClosed and cleared in loadRewarded before each request.
            userRewarded = true;
        }
    };

    /**
     * Listener that is responsible to access the basic and necessary functions associated to the ad.
     */
    private final AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // isLoaded and show depend on this reference being the filled ad.
            AdColonyRewardedMediation.this.adColonyInterstitial = adColonyInterstitial;
            notifyMediationLoad(true);
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Clearing it makes isLoaded false, so show returns false until a later fill.
            AdColonyRewardedMediation.this.adColonyInterstitial = null;
            notifyMediationLoad(false);
        }

        @Override
        public void onOpened(final AdColonyInterstitial ad) {
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one.
            Handler handler = new Handler();
            // The check runs 3000 ms after opening, not at the moment of opening.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    check(ad);
                }
            }, 3000);
        }

        /**
         * Reads the product id from the ad's web view through reflection and reports the show.
         */
        private void check(AdColonyInterstitial ad) {
            try {
                // Any missing field, null value or failed cast here ends in the catch below, which
                // reports the show without a product id.
                FrameLayout mAdWindow = (FrameLayout) getImp(ad, ad.getClass(), "b");
                HashMap mAdViews = (HashMap) getImp(mAdWindow, mAdWindow.getClass(), "g");
                // The lookup uses the Integer key 1. A null result throws on the call below and
                // falls into the catch.
                WebView adWebView = (WebView) mAdViews.get(1);

                // evaluateJavascript exists only from API level 19 (KITKAT).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    adWebView.evaluateJavascript("(function() { return window.ADC_DEVICE_INFO.product_id; })();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The value is the JSON-encoded script result, so a string arrives in
                            // quotes and a missing value arrives as the text null.
                            notifyMediationShow(s);
                        }
                    });
                } else {
                    // Without evaluateJavascript the show is reported with no product id.
                    notifyMediationShow();
                }
            } catch (Exception ex) {
                // Fallback report with no product id.
                notifyMediationShow();
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            // A rewarded close reports only the reward and never a separate close.
            if (userRewarded) {
                notifyMediationReward();
            } else {
                notifyMediationClose();
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial adColonyInterstitial) {
            notifyMediationClick();
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
            // Requests a replacement ad when the current one expires; loadRewarded also clears
            // userRewarded.
            loadRewarded();
        }
    };

    /**
     * Key representing the id of the ad for inserting in ad Request, is retrieved from the
     * {@link Config} inserted into the SDK.
     */
    private String key_id;

    /**
     * Key representing the appId mapped to Adcolony, is retrieved from the
     * {@link Config} inserted into the SDK.
     */
    private String key_appId;


    /**
     * Method called, in order to give the provider the necessary information,
     * in order to access the service itself.
     *
     * @param config {@link Config} configuration object that contain the necessary params for the init call.
     * @param consent has been granted by user or not.
     */
    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);

        // String.valueOf turns a missing key into the text "null", not a null reference.
        key_appId = String.valueOf(config.get(AdColonyMediation.KEY_APP_ID));
        key_id = String.valueOf(config.get(AdColonyMediation.KEY_ID));
        this.consent = consent;

        // The zone must be registered before the shared init runs, or it is left out of configure.
        AdColonyMediation.INSTANCE.setup(getType(), key_id);
    }

    /**
     * Method called, in order to dispatch the init service.
     *
     * @param activity {@link Activity} with which the initialization should be dispatched and
     * @param listener Listener that will receive the information about the provider actions.
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // The listener is set before loading so load callbacks can reach it.
        setMediationListener(listener);

        // Does nothing if the SDK was already configured and not reset.
        AdColonyMediation.INSTANCE.init(activity, key_appId, consent);

        loadRewarded();
    }

    /**
     * Method that tells the provider to retry loading of whatever ad is provided by him.
     *
     * @param activity       {@link Activity} with which the initialization should be dispatched and the init attempt should occur.
     * @param loadAdListener Listener that will receive the information about the provider actions.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener loadAdListener) {
        // Clearing the flag makes the following init call configure the SDK again.
        AdColonyMediation.INSTANCE.reset();

        init(activity, loadAdListener);
    }

    /**
     * Method responsible for loading rewarded
     */
    private void loadRewarded() {
        // Cleared before each request so a reward from the previous ad cannot carry over.
        userRewarded = false;

        // A request is made only when checkAttempts allows it.
        if (checkAttempts()) {
            final Map<String, Object> params = createParams();

            // Unboxing cannot fail because createParams always puts both keys.
            final boolean confirmationDialog = (boolean) params.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG);
            final boolean resultDialog = (boolean) params.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG);

            final AdColonyAdOptions adColonyAdOptions = new AdColonyAdOptions()
                    .enableConfirmationDialog(confirmationDialog).enableResultsDialog(resultDialog);

            AdColony.requestInterstitial(key_id, adColonyInterstitialListener, adColonyAdOptions);
            // The reward listener is set on the SDK itself each time an ad is requested.
            AdColony.setRewardListener(adColonyRewardListener);
        }
    }

    /**
     * Checks if there are or not the necessary dependencies
     * for the provider to works properly
     *
     * @return {@code boolean} if the dependency is loaded.
     */
    @Override
    public boolean hasDependencies() {
        return AdColonyMediation.INSTANCE.hasDependencies();
    }

    /**
     * Checks if the ad is loaded or not, is imperative an ad is loaded before the show method is called
     *
     * @return {@code boolean} if the ad is loaded and ready to be shown.
     */
    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded.
        return adColonyInterstitial != null && !adColonyInterstitial.isExpired();
    }

    /**
     * Checks if the ad was loaded and shows it if necessary.
     *
     * @param activity {@link Activity} of the caller.
     * @param extra    extra information stored before showing.
     * @return {@code boolean} if worked.
     */
    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        setExtra(extra);

        // show is called on the ad only when isLoaded is true; the extra is stored even if nothing
        // is shown.
        return isLoaded() && adColonyInterstitial.show();
    }

    /**
     * Method which performs the creation of the set of necessary parameters for calling of the SDK of the service itself,
     * as well as access to data that must be configured
     *
     * @return {@code Map<String, Object>} which contains the necessary parameters
     */
    @NonNull
    private Map<String, Object> createParams() {
        final HashMap<String, Object> config = getConfig().getConfig();
        boolean confirmationDialog = false;
        boolean resultDialog = false;

        // Values must be the String "1" to enable a dialog. For example, "1" and "0" give true and
        // false. A non-numeric or non-String value throws, and the catch keeps whatever was set so
        // far. If only the second value is bad, the first keeps its parsed value.
        try {

            if (config.containsKey(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG)) {
                confirmationDialog = Integer.valueOf((String) config.get(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG)) == 1;
            } else {
                confirmationDialog = false;
            }

            if (config.containsKey(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG)) {
                resultDialog = Integer.valueOf((String) config.get(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG)) == 1;
            }

        } catch (Exception ex) {
        }

        // Both keys are always present, so callers may unbox them directly.
        final Map<String, Object> params = new HashMap<>();
        params.put(AdColonyMediation.KEY_PARAMS_CONFIRMATION_DIALOG, confirmationDialog);
        params.put(AdColonyMediation.KEY_PARAMS_RESULT_DIALOG, resultDialog);

        return params;
    }

    /**
     * Representation of the unique value that identifies the current mediation
     *
     * @return {@code int} representing the parameter
     */
    @Override
    public int getName() {
        // The same value is returned by both AdColony providers.
        return MediationNames.MEDIATION_ADCOLONY;
    }
}

/*
 * Fits one Vungle placement into the interstitial provider flow. setUp reads the app and placement
 * ids from the config, passes the consent choice to Vungle and hands the placement to the shared
 * VungleMediation. init waits for that shared start and then asks Vungle to load the placement,
 * and show plays it only when Vungle reports it playable. The two SDK callbacks match events
 * against the placement id and turn them into the provider's load, show, close and click
 * notifications. skipFirstCallback ties show to the load callback.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Legacy;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

/**
 * Vungle video in the interstitial list. It loads and plays like VungleRewardedMediation, but the
 * end of a video is always reported as a close.
 */
public final class VungleVideoMediation extends InterstitialProvider implements GeneralInterface {

    private String key_appId;
    private String key_placementId;
    /**
     * Read in show right after playAd and sent along with the show notification from onAdStart.
     */
    private String impressionData;
    /**
     * True from a successful show until the next onAdLoad for this placement, which it then
     * swallows.
     */
    private boolean skipFirstCallback = false;

    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placement) {
            // Events for any other placement id are ignored here and in onAdEnd.
            if (placement.equals(key_placementId)) notifyMediationShow(impressionData);
        }

        @Override
        public void onAdEnd(String placement, boolean completed, boolean clicked) {
            if (placement.equals(key_placementId)) {
                // The close is sent before the click, so a click made during the video is reported
                // after the close.
                notifyMediationClose();
                if (clicked) notifyMediationClick();
            }
        }

        @Override
        public void onError(String placement, Throwable throwable) {
            // The ad failed while playing, so it ends here as a close.
            notifyMediationClose();
        }
    };

    private final LoadAdCallback loadAdCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String id) {
            // The load that follows a show is consumed without notifying, as in the rewarded
            // adapter.
            if (id.equals(key_placementId)) {
                if (!skipFirstCallback)
                    notifyMediationLoad(true);
                else
                    skipFirstCallback = false;
            }
        }

        @Override
        public void onError(String placement, Throwable throwable) {
            // Unlike onAdLoad, a load error is reported without checking the placement id.
            notifyMediationLoad(false);
        }
    };

    private final AdConfig adConfig = new AdConfig();

    @Override
    public void setUp(@NonNull final Config config, final boolean consent) {
        super.setUp(config, consent);

        // String.valueOf turns a null config value into the text "null", so neither id is ever
        // null.
        key_appId = String.valueOf(config.get(VungleMediation.KEY_APP_ID));
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));

        Vungle.updateConsentStatus(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
        VungleMediation.INSTANCE.setup(key_placementId);
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapterLoadListener listener) {
        setMediationListener(listener);
        // The same adConfig is used by every playAd, so this setting applies to all plays.
        adConfig.setAutoRotate(true);
        // Loading starts only after the shared Vungle start reports success; a failed start is
        // reported as a failed load.
        VungleMediation.INSTANCE.init(activity, key_appId, new MediationAdapterListener() {
            @Override
            public void onLoad(boolean success) {
                if (success) {
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else {
                    notifyMediationLoad(false);
                }
            }
        });
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Resets the shared VungleMediation and the attempt counter inherited from Provider, then
        // runs init again with the new listener.
        VungleMediation.INSTANCE.reset();
        currentAttempt = 0;
        init(activity, listener);
    }

    @Override
    public boolean hasDependencies() {
        return VungleMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // The short-circuit means canPlayAd is asked only once the SDK is initialised.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId);
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull String extra) {
        setExtra(extra);
        if (isLoaded()) {
            // Set before playAd so that the next onAdLoad for this placement is consumed instead
            // of being reported as a fresh load.
            skipFirstCallback = true;
            Vungle.playAd(key_placementId, adConfig, playAdCallback);
            impressionData = Legacy.getData(GarmeDexMediation.INSTANCE.getMediationActivity(), key_placementId);
            return true;
        }
        // Nothing is played and skipFirstCallback is left as it was.
        return false;
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }
}

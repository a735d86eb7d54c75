/*
 * Rewarded-video provider backed by the Vungle SDK. setUp must run first: it reads the app and
 * placement ids from the config, passes the consent choice to the SDK and registers the placement
 * with the shared VungleMediation. init then starts or waits for the SDK and, on success, asks
 * Vungle to load the placement, while the load and play callbacks turn SDK events into the base
 * provider's notify calls. show plays only when the SDK is initialized and the placement can play,
 * and marks the next successful load callback to be swallowed.
 */
package com.garmedex.mediationlayer.providers.vungle;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Legacy;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public final class VungleRewardedMediation extends RewardedProvider implements GeneralInterface {

    private boolean dispatched = false;

    private String key_appId;

    /**
     * Success, start and end callbacks compare against this id, so SDK events for other placements
     * are ignored.
     */
    private String key_placementId;
    /**
     * Set by show from Legacy.getData and handed to notifyMediationShow when the ad starts.
     */
    private String impressionData;
    /**
     * Set by show; the next matching onAdLoad clears it instead of reporting a load, so only later
     * loads reach notifyMediationLoad.
     */
    private boolean skipFirstCallback = false;

    private final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placement) {
            if (placement.equals(key_placementId)) notifyMediationShow(impressionData);
        }

        @Override
        public void onAdEnd(String placement, boolean rewarded, boolean clicked) {
            // A rewarded end reports the reward instead of a close, and a click is reported
            // afterwards in either case, e.g. rewarded=false, clicked=true gives close then click.
            if (placement.equals(key_placementId)) {
                if (rewarded) notifyMediationReward();
                else notifyMediationClose();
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
            if (id.equals(key_placementId)) {
                if (!skipFirstCallback)
                    notifyMediationLoad(true);
                else
                    skipFirstCallback = false;
            }
        }

        @Override
        public void onError(String placement, Throwable throwable) {
            notifyMediationLoad(false);
        }
    };

    private final AdConfig adConfig = new AdConfig();

    @Override
    public void setUp(@NonNull final Config config, final boolean consent) {
        super.setUp(config, consent);

        // If config.get returns null, String.valueOf yields the four-letter text "null", not a
        // null reference.
        key_appId = String.valueOf(config.get(VungleMediation.KEY_APP_ID));
        key_placementId = String.valueOf(config.get(VungleMediation.KEY_PLACEMENT_ID));

        // Consent goes to the SDK here, before init, together with the fixed version string.
        Vungle.updateConsentStatus(consent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");
        VungleMediation.INSTANCE.setup(key_placementId);
    }

    @Override
    public void init(@NonNull final Activity activity, @NonNull final MediationAdapterLoadListener listener) {
        // Stored first so that load results from both the SDK callbacks and the failed-init branch
        // reach this listener.
        setMediationListener(listener);
        adConfig.setAutoRotate(true);
        VungleMediation.INSTANCE.init(activity, key_appId, new MediationAdapterListener() {
            @Override
            public void onLoad(boolean success) {
                // A failed init, or one still unfinished after the shared five-second wait, is
                // reported as a failed load without calling loadAd.
                if (success) {
                    dispatched = false;
                    Vungle.loadAd(key_placementId, loadAdCallback);
                } else {
                    notifyMediationLoad(false);
                }
            }
        });
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        // Clearing the shared flag makes init dispatch Vungle.init again instead of only waiting
        // on the earlier attempt; the inherited currentAttempt is zeroed as well.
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
        // Short-circuits, so canPlayAd is asked only once the SDK reports itself initialized.
        return Vungle.isInitialized() && Vungle.canPlayAd(key_placementId);
    }

    @Override
    public boolean show(@NonNull final Activity activity, @NonNull String extra) {
        setExtra(extra);
        // When nothing can play, this returns false without calling playAd; extra is stored either
        // way.
        if (isLoaded()) {
            // Ignore the next load callback
            skipFirstCallback = true;
            Vungle.playAd(key_placementId, adConfig, playAdCallback);
            impressionData = Legacy.getData(GarmeDexMediation.INSTANCE.getMediationActivity(), key_placementId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_VUNGLE;
    }
}

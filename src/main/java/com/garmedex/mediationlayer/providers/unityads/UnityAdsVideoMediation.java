/*
 * Adapts Unity video placements to the interstitial provider, using the shared UnityAdsMediation
 * manager for setup, SDK start and event routing. Readiness is read from UnityAds, while show
 * fetches the placement content from UnityMonetization and plays it only if that content is an ad.
 * Load results pass through the attempt check, and every finish is reported as a close.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.utils.PreConditions;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public final class UnityAdsVideoMediation extends InterstitialProvider implements GeneralInterface, NotifyingInterface {

    private boolean consent;
    private String key_appId;
    private String key_placement_id;

    /**
     * Registering lets the manager route this placement's events here; a missing placement value
     * becomes the text "null".
     */
    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        this.key_appId = String.valueOf(config.get(UnityAdsMediation.KEY_APP_ID));
        this.key_placement_id = String.valueOf(config.get(UnityAdsMediation.KEY_PLACEMENT_ID));
        this.consent = consent;
        UnityAdsMediation.INSTANCE.setup(getType(), this, key_placement_id);
    }

    /**
     * Consent metadata is committed before the shared init, which starts the SDK only once per
     * reset.
     */
    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        setMediationListener(listener);
        MetaData metaData = new MetaData(activity);
        metaData.set("gdpr.consent", consent);
        metaData.commit();
        UnityAdsMediation.INSTANCE.init(activity, key_appId, key_placement_id, isPremium(), getExtra(), this);
    }

    /**
     * reset clears the shared dispatch flag for all Unity providers, so the init that follows
     * starts the SDK again.
     */
    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        UnityAdsMediation.INSTANCE.reset();
        init(activity, listener);
    }


    @Override
    public boolean hasDependencies() {
        return UnityAdsMediation.INSTANCE.hasDependencies();
    }

    /**
     * Readiness comes from UnityAds here, while show reads content from UnityMonetization. show
     * succeeds only when both report a ready ad.
     */
    @Override
    public boolean isLoaded() {
        return !PreConditions.isEmptyOrNull(key_placement_id) && UnityAds.isReady(key_placement_id);
    }

    public String getKey_placement_id() {
        return key_placement_id;
    }

    /**
     * extra is stored before any check. Returns false when the placement is not ready or its
     * content type is not "SHOW_AD". Show and finish events come back through the manager's
     * listener.
     */
    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        setExtra(extra);
        if (isLoaded()) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(key_placement_id);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(activity, null);
                return true;
            }
        }
        return false;
    }

    /**
     * While checkAttempts() refuses, load results are dropped.
     */
    @Override
    public void providerLoaded(final boolean loaded) {
        if (checkAttempts()) {
            notifyMediationLoad(loaded);
        }
    }

    @Override
    public void providerShowed(String appStoreId) {
        notifyMediationShow(appStoreId);
    }

    @Override
    public void providerClicked() {
        notifyMediationClick();
    }

    /**
     * The completion flag is ignored, so skipped and finished videos both report a close.
     */
    @Override
    public void providerClosed(final boolean completed) {
        notifyMediationClose();
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_UNITYADS;
    }

}

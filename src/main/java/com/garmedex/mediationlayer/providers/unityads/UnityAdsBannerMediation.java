/*
 * Adapts Unity banner ads to the mediation layer's banner provider. setUp reads the app and
 * placement ids from the config and registers with the shared UnityAdsMediation manager, and init
 * writes the consent flag and starts the shared SDK. When the manager reports the placement ready
 * through providerLoaded, a banner is requested. unityBannerListener then stores the returned view
 * and reports load, click and hide back to the mediation layer. The stored view is what getViewAd
 * hands out and what isLoaded checks.
 */
package com.garmedex.mediationlayer.providers.unityads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.NotifyingInterface;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.BannerProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.List;

public class UnityAdsBannerMediation extends BannerProvider implements BannerInterface, NotifyingInterface {

    private boolean consent;
    private String key_appId;
    private String key_placement_id;
    private ViewGroup bannerView;

    /**
     * Registering here lets UnityAdsMediation route ready and error events for this placement to
     * this object. String.valueOf turns a missing config entry into the text "null" rather than a
     * null field.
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
     * Null until Unity delivers a banner, and null again after it is unloaded.
     */
    @Nullable
    @Override
    protected ViewGroup getViewAd() {
        return this.bannerView;
    }

    /**
     * Banner reports carry no extra analytics pairs; a fresh empty list is returned on each call.
     */
    @NonNull
    @Override
    protected List<Pair<String, String>> getCustomAnalyticsParams() {
        return new ArrayList<>();
    }

    @Override
    public boolean isLoaded() {
        // Only a loaded banner view counts; the other Unity placements' readiness does not.
        return bannerView != null;
    }

    /**
     * The listener is set first so that load results have somewhere to go. Consent metadata is
     * committed on every call, but UnityAdsMediation.init starts the SDK only on its first call
     * after a reset.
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
     * reset clears the shared dispatch flag and the SDK listener for every Unity provider, so the
     * following init initializes the SDK again.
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

    @Override
    public void providerLoaded(final boolean loaded) {
        // A failure is passed on. A ready placement requests a banner while checkAttempts() allows
        // it; the real load result comes back through unityBannerListener.
        if (!loaded) {
            notifyMediationLoad(false);
        } else if (checkAttempts()) {
            UnityBanners.setBannerListener(unityBannerListener);
            UnityBanners.loadBanner(GarmeDexMediation.INSTANCE.getMediationActivity(), key_placement_id);
        }
    }

    /**
     * Show, click and close for banners arrive through unityBannerListener rather than the shared
     * ads listener, so these stay empty.
     */
    @Override
    public void providerShowed(String appStoreId) {
    }

    @Override
    public void providerClicked() {
    }

    @Override
    public void providerClosed(final boolean completed) {
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_UNITYADS;
    }

    /**
     * Installed globally through UnityBanners.setBannerListener just before each banner load.
     */
    IUnityBannerListener unityBannerListener = new IUnityBannerListener() {
        @Override
        public void onUnityBannerLoaded(String s, View view) {
            // Kept as a ViewGroup so getViewAd can return it.
            bannerView = (ViewGroup) view;
            notifyMediationLoad(true);
        }

        @Override
        public void onUnityBannerUnloaded(String s) {
            // From here isLoaded returns false until another banner loads.
            bannerView = null;
        }

        @Override
        public void onUnityBannerShow(String s) {

        }

        @Override
        public void onUnityBannerClick(String s) {
            notifyMediationClick();
        }

        @Override
        public void onUnityBannerHide(String s) {
            // Hiding the banner is reported as a close.
            notifyMediationClose();
        }

        @Override
        public void onUnityBannerError(String s) {
            // A banner error is reported as a failed load.
            notifyMediationLoad(false);
        }
    };

}

package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * SDK events routed to a provider by a shared SDK listener (e.g. UnityAdsMediation).
 */
public interface NotifyingInterface {

    void providerLoaded(boolean success);

    void providerShowed(String where);

    void providerClicked();

    void providerClosed(boolean completed);
}

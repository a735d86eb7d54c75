package com.garmedex.mediationlayer.mediationadapters.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediationBannerView;

/**
 * Showing and hiding banners, either in a banner view or on an activity.
 */
public interface BannerInterface {

    boolean show(@NonNull GarmeDexMediationBannerView bannerView, @NonNull String placement);

    boolean show(@NonNull Activity activity, @NonNull String placement);

    void hide(@NonNull GarmeDexMediationBannerView bannerView);

    void hide(@NonNull Activity activity);
}

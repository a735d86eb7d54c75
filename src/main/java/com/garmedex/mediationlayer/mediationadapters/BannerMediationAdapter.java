/*
 * Chooses and shows banner ads for a placement, in either a banner view or an activity, across the
 * providers this adapter holds. Each show call makes up to DEFAULT_SHOW_LAPS passes, and a pass
 * acts only while the placement is active and nothing has been shown yet. It routes to the
 * matching custom campaign provider when the placement has a campaign, and otherwise to the first
 * provider whose show succeeds. A campaign provider that is not loaded yet is initialized, shown
 * from its load callback and counted as shown at once. If no pass succeeds, DelegateManager
 * receives a "No ads available" error for the placement, and hide is passed to every provider.
 */
package com.garmedex.mediationlayer.mediationadapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.GarmeDexMediationBannerView;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.ReflectionMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.interfaces.BannerInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.providers.BannerProvider;

import java.util.List;

/**
 * Functionality to control banners
 */
public final class BannerMediationAdapter extends MediationAdapter<BannerProvider> implements BannerInterface {

    /**
     * Returns a list of existing mediations based on the Mediation declaration
     *
     * @param mediations an array of mediations
     * @param availables array of mediation configuration
     * @return list of existing mediations
     */
    @Override
    @NonNull
    public List<BannerProvider> internalGetMediation(@NonNull String[] mediations,
                                                     @NonNull List<Config> availables) {
        // Builds the provider list by reflection-based lookup from the declared names and the
        // available configs.
        return internalGetMediation(new ReflectionMediationAdapter(), mediations, availables);
    }

    /**
     * Shows an ad registered using placement
     *
     * @param parentBannerView Parent container
     * @param placement        Name of the placement to be published
     * @return Whether the action was successful
     */
    @Override
    public boolean show(@NonNull GarmeDexMediationBannerView parentBannerView, @NonNull String placement) {
        boolean shown = false;
        // The loop always runs all laps, but once shown is true the remaining laps do nothing;
        // placement state is re-read on each lap that still runs.
        for (int i = 0; i < DEFAULT_SHOW_LAPS; ++i) {
            if (!shown) {
                // An inactive placement turns every lap into a no-op and leads to the error below.
                if (PlacementManager.INSTANCE.isPlacementActive(MediationType.BANNER, placement)) {
                    if (PlacementManager.INSTANCE.placementHasCampaign(MediationType.BANNER, placement)) {
                        // Placement comes first here, which selects the banner-view overloads of
                        // the helpers.
                        shown = showCustomCampaign(placement, parentBannerView);
                    } else {
                        shown = showMediation(placement, parentBannerView);
                    }
                }
            }
        }

        // Reported once after all laps, not for each failed lap.
        if (!shown) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", MediationType.BANNER, placement);
        }

        return shown;
    }

    /**
     * Shows an ad registered using placement
     *
     * @param parentActivity Parent activity
     * @param placement      Name of the placement to be published
     * @return Whether the action was successful
     */
    @Override
    public boolean show(@NonNull Activity parentActivity, @NonNull String placement) {
        boolean shown = false;
        for (int i = 0; i < DEFAULT_SHOW_LAPS; ++i) {
            // Same lap logic as the view overload; here the activity comes first, which selects
            // the activity overloads of the helpers.
            if (!shown && PlacementManager.INSTANCE.isPlacementActive(MediationType.BANNER, placement)) {
                if (PlacementManager.INSTANCE.placementHasCampaign(MediationType.BANNER, placement)) {
                    shown = showCustomCampaign(parentActivity, placement);
                } else {
                    shown = showMediation(parentActivity, placement);
                }
            }
        }

        if (!shown) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", MediationType.BANNER, placement);
        }

        return shown;
    }

    /**
     * Hides a particular banner placement
     *
     * @param garmeDexMediationBannerView Parent container
     */
    @Override
    public void hide(@NonNull GarmeDexMediationBannerView garmeDexMediationBannerView) {
        // Every provider is asked to hide the view, not just the one that filled it.
        for (BannerProvider mediation : mediations) {
            mediation.hide(garmeDexMediationBannerView);
        }
    }

    /**
     * Hides all existing banner placements
     *
     * @param activity Parent activity
     */
    @Override
    public void hide(@NonNull Activity activity) {
        // Likewise every provider is asked to hide its banners for the activity.
        for (BannerProvider mediation : mediations) {
            mediation.hide(activity);
        }
    }

    /**
     * Looks for a campaign provider holding the placement's campaign; placements without one in
     * any provider return false.
     */
    private boolean showCustomCampaign(@NonNull final Activity activity, @NonNull final String placement) {
        boolean shown = false;

        for (final BannerProvider mediation : mediations) {
            // A provider qualifies only if its name equals NETWORK_CUSTOM and it holds the
            // campaign mapped to this placement.
            if (mediation.getName() == NoGarmeDexMediation.NETWORK_CUSTOM
                    && mediation.hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placement))) {

                // Not loaded yet: init is started and the show happens later from the load
                // callback, so this call reports true before the ad is ready and no error is
                // raised.
                if (!mediation.isLoaded()) {
                    mediation.init(activity, new MediationAdapterLoadListener() {

                        @Override
                        public void onLoad(boolean success) {
                            // The show is posted to the UI thread whatever the success flag is;
                            // the provider's own show then decides whether anything appears.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mediation.show(activity, placement);
                                }
                            });
                        }

                        @Override
                        public void load() {

                        }
                    });

                    shown = true;
                    break;

                } else {
                    sendFakeLoadEvent(mediation, activity, placement);

                    // Loaded provider: shown at once, and its result is used, so a failed show
                    // lets the loop move on to later providers.
                    shown = mediation.show(activity, placement);
                }
            }

            // Stops at the first provider that showed.
            if (shown) {
                break;
            }
        }

        return shown;
    }

    /**
     * Plain mediation path: providers are tried in list order and the first show returning true
     * wins; an empty list gives false.
     */
    private boolean showMediation(@NonNull Activity activity, @NonNull String placement) {
        boolean shown = false;

        for (BannerProvider mediation : mediations) {
            if (mediation.show(activity, placement)) {
                shown = true;
                break;
            }
        }

        return shown;
    }

    /**
     * View variant of the campaign path; unlike the activity variant, a loaded provider is also
     * shown through a posted runnable and counted as shown immediately.
     */
    private boolean showCustomCampaign(@NonNull final String placement, @NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        boolean shown = false;

        for (final BannerProvider mediation : mediations) {
            if (mediation.getName() == NoGarmeDexMediation.NETWORK_CUSTOM
                    && mediation.hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placement))) {

                // No activity is passed in, so init and the load event use the mediation's stored
                // activity.
                if (!mediation.isLoaded()) {
                    mediation.init(GarmeDexMediation.INSTANCE.getMediationActivity(), new MediationAdapterLoadListener() {
                        @Override
                        public void onLoad(boolean success) {
                            // View.post runs the show on the UI thread once the view's queue
                            // reaches it.
                            garmeDexMediationBannerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mediation.show(garmeDexMediationBannerView, placement);
                                }
                            });
                        }

                        @Override
                        public void load() {

                        }
                    });
                    // True is returned before loading finishes, and the loop ends at the first
                    // matching provider.
                    shown = true;
                    break;
                } else {
                    sendFakeLoadEvent(mediation, GarmeDexMediation.INSTANCE.getMediationActivity(), placement);

                    // A failure inside this deferred show is not seen by the caller, because shown
                    // is set to true right after posting.
                    garmeDexMediationBannerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mediation.show(garmeDexMediationBannerView, placement);
                        }
                    });

                    shown = true;
                    break;
                }
            }
        }

        return shown;
    }

    /**
     * View variant of the plain path: the first provider that fills the banner view wins, with the
     * same list order and empty-list result.
     */
    private boolean showMediation(@NonNull String placement, @NonNull GarmeDexMediationBannerView garmeDexMediationBannerView) {
        boolean shown = false;

        for (BannerProvider mediation : mediations) {
            if (mediation.show(garmeDexMediationBannerView, placement)) {
                shown = true;
                break;
            }
        }

        return shown;
    }

}

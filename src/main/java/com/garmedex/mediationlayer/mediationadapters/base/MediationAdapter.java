/*
 * Runs a waterfall of ad providers of one generic kind. setUp fills the ordered provider list
 * through the subclass's internalGetMediation and may shuffle it. init then loads providers one at
 * a time on the UI thread, moving to the next index only when one fails or is inactive and
 * stopping at the first that loads. internalShow asks placements and providers, in list order, for
 * one that will display. The mediations list, the waterFalls flag and the static lap count are
 * shared state, so setUp must run before init, retry or show, which walk the list it fills.
 */
package com.garmedex.mediationlayer.mediationadapters.base;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.cc.adapters.NoGarmeDexMediation;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.placements.PlacementManager;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.Provider;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class MediationAdapter<MEDIATION extends Provider> implements GeneralInterface {

    /**
     * Static and reassigned by every setUp call, so the adapter set up last decides the number of
     * show laps for all adapters.
     */
    public static int DEFAULT_SHOW_LAPS = 2;
    /**
     * Bounds of the shuffle roll: nextInt(RND_MAX - RND_MIN + 1) yields 0 to 100 inclusive.
     */
    public static final int RND_MIN = 0;
    private static final int RND_MAX = 100;
    protected final List<MEDIATION> mediations = new ArrayList<>();
    /**
     * Seeded from nanoTime and used for both the shuffle roll and the shuffle itself.
     */
    private final Random random = new Random(System.nanoTime());
    private final String KEY_ECPM = "ecpm";
    private Boolean directMode = false;
    private Boolean waterFalls = false;

    /**
     * showLaps replaces the static lap count. Providers are appended, so a second setUp on the
     * same instance keeps the earlier providers as well.
     */
    public void setUp(@NonNull String[] mediationAdapters, @NonNull List<Config> availableMediations, int chanceRandom, boolean directMode, int showLaps, boolean waterFalls) {
        this.directMode = directMode;
        this.waterFalls = waterFalls;
        DEFAULT_SHOW_LAPS = showLaps;

        this.mediations.addAll(internalGetMediation(mediationAdapters, availableMediations));

        // Runs after the list is filled; otherwise there would be nothing to reorder and
        // setEventRandom would see an empty list.
        shuffle(chanceRandom);
    }

    private void shuffle(int chanceRandom) {
        // The roll is 0..100 and passes when it is at most chanceRandom. With chanceRandom 30,
        // rolls 0..30 pass, which is 31 of 101 outcomes (about 31%). A value of 100 or more always
        // shuffles, and a negative value never does. Zero is excluded explicitly because a roll of
        // 0 would otherwise pass.
        if (chanceRandom != 0 && random.nextInt((RND_MAX - RND_MIN) + 1) <= chanceRandom) {
            // Set before shuffling and keyed on the type of the current first provider; types
            // other than the three handled leave Analytics unchanged.
            setEventRandom();
            Collections.shuffle(mediations, random);
        }
    }

    private void setEventRandom() {
        if (mediations != null && mediations.size() > 0)
            switch (mediations.get(0).getType()) {
                case BANNER:
                    Analytics.INSTANCE.bannerRnd = true;
                    break;
                case INTERSTITIAL:
                    Analytics.INSTANCE.interRnd = true;
                    break;
                case REWARDED_VIDEO:
                    Analytics.INSTANCE.rewardedRnd = true;
                    break;
            }

    }

    /**
     * Helper for subclasses implementing the abstract overload: delegates class instantiation and
     * config matching to the given reflection adapter.
     */
    protected List<MEDIATION> internalGetMediation(@NonNull ReflectionMediationAdapter mediationAdapter, @NonNull String[] mediationAdapters, @NonNull List<Config> availableMediations) {
        return mediationAdapter.getLocalMediations(mediationAdapters, availableMediations);
    }

    public void init(@NonNull Activity activity) {
        internalInit(activity, 0, mediations.size());
    }

    /**
     * One step of the load waterfall: it tries the provider at index, and the listeners in
     * loadAdapter call back here with index + 1 on failure. When index reaches end, every provider
     * in range failed or was inactive, so one REQUEST_AN_FAIL is sent. A null activity stops the
     * chain silently.
     */
    protected void internalInit(@NonNull Activity activity, final int index, int end) {
        if (activity != null) {
            if (mediations.size() > 0 && index < end)
                loadAdapter(mediations.get(index), activity, index, end);
            else if (mediations.size() > 0) {
                // For VIDEO-typed lists the failure is reported through a no-op interstitial
                // provider rather than through the first provider.
                if (mediations.get(0).getType() == MediationType.VIDEO)
                    Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.REQUEST_AN_FAIL);
                else
                    Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
            }
        }
    }

    /**
     * Clears the attempt counter of every provider, which showMediation raises, before retrying.
     */
    public void retry(@NonNull Activity activity) {
        for (MEDIATION mediation : mediations)
            mediation.currentAttempt = 0;

        internalRetry(activity, 0);
    }

    /**
     * Skips providers that are loaded or inactive and calls retry on the first unloaded active
     * one. A failure there continues through internalInit at the next index, not through this
     * method, so later providers are loaded rather than retried.
     */
    private void internalRetry(final Activity activity, final int index) {
        if (activity != null) {
            if (mediations.size() > 0 && index < mediations.size()) {
                final MEDIATION mediation = mediations.get(index);
                if (!mediation.isLoaded() && Boolean.parseBoolean(mediation.getConfig().get("active").toString())) {
                    mediation.retry(activity, new MediationAdapterLoadListener() {
                        @Override
                        public void onLoad(boolean loaded) {
                            if (!loaded)
                                internalInit(activity, index + 1, mediations.size());
                        }

                        @Override
                        public void load() {
                            // load() asks for the chain to run again: from the top of the list
                            // when waterFalls is set, otherwise from this same provider.
                            if (waterFalls)
                                internalInit(activity, 0, mediations.size());
                            else
                                internalInit(activity, index, mediations.size());
                        }
                    });
                } else
                    internalRetry(activity, index + 1);
            } else {
                Logger.INSTANCE.d("Unsuccessful");
                // Reached once the walk passes the end without calling retry on any provider. A
                // fail event goes out only if no provider is loaded.
                if (mediations.size() > 0 && !isLoaded())
                    Analytics.INSTANCE.send(mediations.get(0), AnalyticsEvent.REQUEST_AN_FAIL);
            }
        }
    }

    /**
     * Makes up to DEFAULT_SHOW_LAPS passes. It returns true early once shown is true on the next
     * lap, or as soon as the placement is inactive, in which case nothing is displayed and no
     * error is notified. Example with 2 laps: lap 0 fails, lap 1 tries the same providers again,
     * and only if both fail is the error delegate called. With 0 laps or a null activity the
     * result is false and the error is sent.
     */
    protected boolean internalShow(@NonNull Activity activity, @NonNull String placement, @NonNull MediationType mediationType) {
        boolean shown = false;

        if (activity != null) {
            for (int i = 0; i < DEFAULT_SHOW_LAPS; i++) {
                if (!shown && PlacementManager.INSTANCE.isPlacementActive(mediationType, placement)) {
                    if (PlacementManager.INSTANCE.placementHasCampaign(mediationType, placement)) {
                        shown = showCustomCampaign(activity, placement);
                    } else {
                        shown = showMediation(activity, placement);
                    }
                } else
                    return true;
            }
        }

        if (!shown) {
            DelegateManager.INSTANCE.notifyOnError("No ads available", mediationType, placement);
        }
        return shown;
    }

    /**
     * Only providers named NETWORK_CUSTOM that carry the placement's campaign are considered. An
     * unloaded one is initialised and shown from its load callback whatever the load result, and
     * true is returned at once, before the display is known. A loaded one gets a synthetic load
     * event and is shown directly, and the search continues if show returns false.
     */
    private boolean showCustomCampaign(@NonNull Activity activity, @NonNull String placement) {
        for (final MEDIATION mediation : mediations) {
            if (mediation.getName() == NoGarmeDexMediation.NETWORK_CUSTOM) {
                if (mediation.hasCampaign(PlacementManager.INSTANCE.getPlacementCampaign(mediation.getType(), placement))) {
                    if (!mediation.isLoaded()) {
                        mediation.init(activity, new MediationAdapterLoadListener() {
                            @Override
                            public void onLoad(boolean loaded) {
                                mediation.show(activity, placement);
                            }

                            @Override
                            public void load() {

                            }
                        });
                        return true;
                    } else {
                        sendFakeLoadEvent(mediation, activity, placement);
                        if (mediation.show(activity, placement))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean showMediation(@NonNull Activity activity, @NonNull String placement) {
        // Takes providers in list order, which setUp may have shuffled. The first that passes
        // checkAttempts and displays wins and has its attempt counter raised, and retry resets
        // that counter.
        for (MEDIATION mediation : mediations) {
            if (mediation.checkAttempts()) {
                if (mediation.show(activity, placement)) {
                    mediation.currentAttempt += 1;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Provider init is started from inside runOnUiThread. The active flag comes from the provider
     * config and counts as true only for the text true, ignoring case. An unloaded active provider
     * is initialised. An inactive one, loaded or not, moves the chain to index + 1. A loaded
     * active one is reported as a successful load without a new request, which ends the chain.
     */
    private void loadAdapter(@NonNull final MEDIATION adapter, @NonNull final Activity activity, final int index, final int end) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!adapter.isLoaded() && Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    adapter.init(activity, new MediationAdapterLoadListener() {
                        @Override
                        public void onLoad(boolean isLoaded) {
                            Logger.INSTANCE.d("Load:", adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium() ? "premium" : "", isLoaded);
                            Analytics.INSTANCE.send(adapter, isLoaded ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, adapter.getExtra());

                            // A success ends the chain here; only a failure moves on to the next
                            // provider within end.
                            if (isLoaded)
                                DelegateManager.INSTANCE.notifyOnMediationTypeLoad(adapter.getType());
                            else
                                internalInit(activity, index + 1, end);
                        }

                        @Override
                        public void load() {
                            if (waterFalls)
                                internalInit(activity, 0, mediations.size());
                            else
                                internalInit(activity, index, mediations.size());
                        }
                    });
                } else if (!adapter.isLoaded() && !Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    internalInit(activity, index + 1, end);
                } else if (adapter.isLoaded() && Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    Logger.INSTANCE.d("Load:", adapter.getType(), adapter.getHumanReadableName(), adapter.isPremium() ? "premium" : "", true);
                    Analytics.INSTANCE.send(adapter, AnalyticsEvent.REQUEST_SUCCESSFUL, adapter.getExtra());
                    DelegateManager.INSTANCE.notifyOnMediationTypeLoad(adapter.getType());
                } else if (!Boolean.parseBoolean(adapter.getConfig().get("active").toString())) {
                    internalInit(activity, index + 1, end);
                }
            }
        });
    }

    public void pause() {
        for (MEDIATION mediation : mediations)
            if (mediation.isLoaded())
                mediation.pause();
    }

    public void resume() {
        for (MEDIATION mediation : mediations)
            if (mediation.isLoaded())
                mediation.resume();
    }

    public boolean isLoaded() {
        for (MEDIATION mediation : mediations)
            if (mediation.isLoaded())
                return true;
        return false;
    }

    protected boolean contains(@NonNull MediationType mediationType) {
        for (MEDIATION mediation : mediations)
            if (mediation.getType() == mediationType)
                return true;
        return false;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller alter what init, retry and show
     * iterate.
     */
    public List<MEDIATION> getItems() {
        return mediations;
    }

    protected abstract List<MEDIATION> internalGetMediation(@NonNull String[] mediationAdapters, @NonNull List<Config> availableMediations);

    /**
     * Used by showCustomCampaign for an already loaded custom provider, so analytics still records
     * a load result with the placement and custom-ad parameters although no load request was made.
     */
    public void sendFakeLoadEvent(@NonNull Provider mediation, @NonNull Activity activity, @NonNull String placement) {
        Logger.INSTANCE.d("Load:", mediation.getType(), MediationNames.convertMediationIntToStringName(mediation.getName()), mediation.isPremium() ? " premium" : "", mediation.isLoaded());
        Analytics.INSTANCE.send(mediation, mediation.isLoaded() ? AnalyticsEvent.REQUEST_SUCCESSFUL : AnalyticsEvent.REQUEST_FAILED, placement, NoGarmeDexMediation.INSTANCE.createCustomAnalyticsParams(NoGarmeDexMediation.INSTANCE.getAdConfig(activity, mediation.getConfig(), NoGarmeDexMediation.NETWORK_CUSTOM, mediation.getType(), mediation.getFloor()), mediation.getConfig()));
    }
}

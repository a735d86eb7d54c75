package com.garmedex.mediationlayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.analytics.AnalyticsEvent;
import com.garmedex.mediationlayer.analytics.AnalyticsUtils;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.BannerMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.InterstitialMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.RewardedMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.VideoMediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Mediations;
import com.garmedex.mediationlayer.mediationadapters.models.Rnd;
import com.garmedex.mediationlayer.network.Request;
import com.garmedex.mediationlayer.placements.PlacementsDataCreator;
import com.garmedex.mediationlayer.providers.base.BannerPosition;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.mediationlayer.providers.base.ClazzesMediation;
import com.garmedex.mediationlayer.providers.extras.InterstitialProviderNoOp;
import com.garmedex.mediationlayer.test.views.GarmeDexMediationTestActivityView;
import com.garmedex.mediationlayer.utils.Logger;
import com.garmedex.mediationlayer.utils.PreConditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Provides methods for initialing and showing ads
 */
public enum GarmeDexMediation {
    /**
     * GarmeDexMediation SingleTon
     */
    INSTANCE;


    private static final boolean DEFAULT_AUTOFETCH = true;

    private static final String VERSION = "v2.8.1";
    /**
     * Shared defaults, overwritten by the showBanner overloads that take a size or a position.
     */
    public static BannerSize BANNER_SIZE = BannerSize.SMART_BANNER;
    public static BannerPosition BANNER_POSITION = BannerPosition.BOTTOM;

    private Activity activity;
    private boolean userConsent;
    /**
     * Checked on the worker thread during setup. Call setGdprApply(false) before init() to skip
     * the consent dialog.
     */
    private boolean gdprApply = true;

    /**
     * Replaced by the worker thread in getRemoteMediations. Until then it is an empty Mediations.
     */
    private volatile Mediations remoteMediations = new Mediations();
    private final BannerMediationAdapter bannerMediationAdapter;
    private final InterstitialMediationAdapter interstitialMediationAdapter;
    private final RewardedMediationAdapter rewardedMediationAdapter;
    private final VideoMediationAdapter videoMediationAdapter;
    private final PlacementsDataCreator placementsData;
    private final MediationAdapter[] mediationAdapters;

    private volatile boolean initialized = false;
    private boolean consentSetted = false;
    private boolean autoFetch = DEFAULT_AUTOFETCH;


    GarmeDexMediation() {
        bannerMediationAdapter = new BannerMediationAdapter();
        interstitialMediationAdapter = new InterstitialMediationAdapter();
        rewardedMediationAdapter = new RewardedMediationAdapter();
        videoMediationAdapter = new VideoMediationAdapter();
        placementsData = new PlacementsDataCreator();
        // The order of this array sets the order in which the adapters are initialised, paused and
        // resumed.
        mediationAdapters = new MediationAdapter[]{bannerMediationAdapter, interstitialMediationAdapter, rewardedMediationAdapter, videoMediationAdapter};
    }


    /**
     * Initialize GarmeDexMediation service
     */
    public void init(@NonNull final Activity activity, @NonNull final String appId) {
        // initialized is only set by the worker thread after the request completes, not by this
        // call.
        if (!initialized) {
            this.activity = activity;
            PreConditions.check(activity);
            PreConditions.checkAppId(appId);

            // Placements set through the set*AdPlacements methods are sent here, once per init.
            placementsData.sendPlacements(appId, getVersionCode());

            Analytics.INSTANCE.init(activity.getApplicationContext(), appId);
            getRemoteMediations(activity, appId);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized");
        }
    }

    /**
     * Get values from server side
     *
     * @param activity :current activity
     * @param appId    :game id
     */
    private void getRemoteMediations(@NonNull final Activity activity, @NonNull final String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixture is only read when isMock() returns true.
                    remoteMediations = Request.getMediations(appId, VERSION, isMock() ? mockResponse(activity) : "", activity);
                    setUpRemoteMediations();
                    // This runs after setup is started, but when the consent dialog is pending the
                    // adapters are still not set up, so isInitialized() can be true before any
                    // adapter is ready.
                    initialized = true;
                } catch (final IOException e) {
                    try {
                        Request.postError(appId, getVersionCode(), "" + Build.VERSION.SDK_INT);

                        // If the remote request fails, the copy kept by Request is used instead.
                        // An error is reported first, with the build number and the device SDK
                        // level.
                        remoteMediations = Request.getMediationsStored(activity);
                        setUpRemoteMediations();
                        initialized = true;
                    } catch (final IOException ex) {
                        // Both the remote and the stored mediations failed. initialized stays
                        // false, listeners get notifyOnInit(false) and every public call guarded
                        // by checkInitialized does nothing.
                        initialized = false;
                        ex.printStackTrace();
                    }
                }
                Logger.INSTANCE.D("Init:", initialized);
                // The listener is called on this worker thread, not on the main thread.
                DelegateManager.INSTANCE.notifyOnInit(initialized);
            }
        }).start();

    }

    /**
     * Reads assets/response.fixture as one string for mock responses. The reader is closed in
     * every case, and errors on close are ignored.
     */
    static String mockResponse(final Activity activity) {
        BufferedReader reader = null;
        try {
            InputStream inputStream = activity.getAssets().open("response.fixture");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder text = new StringBuilder();

            // readLine strips line terminators, so the fixture lines are joined with no separator.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            // A missing fixture fails hard instead of falling back to the remote service.
            throw new IllegalStateException("Missing assets/response.fixture");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }


    public Activity getMediationActivity() {
        return activity;
    }

    /**
     * Set up values from server side and start the mediation
     */
    private void setUpRemoteMediations() {
        // The dialog is shown only when GDPR applies, no consent was given in this session,
        // nothing is stored (the 3 sentinel) and AnalyticsUtils reports play tracking not enabled.
        // In that case adapter setup waits for a dialog button, so ads are not set up until the
        // user answers.
        if (isGdprApply() && !consentSetted && loadConsentFromStorage(activity) == 3
                && !AnalyticsUtils.INSTANCE.internalIsPlayTrackingEnabled(activity)) {
            showDialogUserConsent(activity);
        } else {
            //Storage setted but first call
            consentSetted = true;
            // Only a stored 1 counts as consent. A stored 0 and the 3 "nothing stored" sentinel
            // both give false, so when GDPR does not apply and nothing is stored, consent is
            // false.
            userConsent = loadConsentFromStorage(activity) == 1;
            setUpMediationAdapters();
        }
    }

    /**
     * Set up the mediation
     */
    private void setUpMediationAdapters() {
        // A START event is sent each time adapter setup runs, including after a consent answer.
        Analytics.INSTANCE.send(new InterstitialProviderNoOp(), AnalyticsEvent.START);

        final boolean mixed = remoteMediations.isMixed();
        final Rnd rnd = remoteMediations.getRnd();
        final boolean isDirectMode = remoteMediations.isDirectMode();
        final int loopCount = remoteMediations.getLoops();
        final boolean useWaterfalls = remoteMediations.getWaterFalls();


        bannerMediationAdapter.setUp(ClazzesMediation.getBannerClazzes(), remoteMediations.getMediationBanners(),
                rnd.getBannerRnd(), isDirectMode, loopCount, useWaterfalls);

        // In mixed mode the interstitial adapter gets the inter-video classes and rnd, and
        // showVideo routes to showInterstitial; otherwise the video adapter gets GarmeDex's own
        // videos from the interstitial list.
        interstitialMediationAdapter.setUp(mixed ? ClazzesMediation.getInterVideoClazzes() : ClazzesMediation.getInterstitialClazzes(),
                remoteMediations.getMediationInterstitials(), mixed ? rnd.getInterVideoRnd() : rnd.getInterstitialRnd(), isDirectMode, loopCount,useWaterfalls);
        if (!mixed) videoMediationAdapter.setUp(ClazzesMediation.getVideoClazzes(),
                remoteMediations.getMediationInterstitials(), rnd.getInterVideoRnd(), isDirectMode, loopCount,useWaterfalls);

        rewardedMediationAdapter.setUp(ClazzesMediation.getRewardedClazzes(),
                remoteMediations.getMediationRewardedVideos(), rnd.getRewardedRnd(), isDirectMode, loopCount,useWaterfalls);

        // Adapter init is posted to the main looper because this method runs on the worker thread
        // after a fetch, but on the UI thread after a dialog answer.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                initRemoteMediations(activity);
            }
        });

    }

    /**
     * Start ad networks mediation
     *
     * @param activity :current activity
     */
    private void initRemoteMediations(@NonNull final Activity activity) {
        for (MediationAdapter mediationAdapter : mediationAdapters) {
            mediationAdapter.init(activity);
        }
    }

    /**
     * Fetch the ad passed by parameter
     *
     * @param mediationAdapter
     * @param type     :type of ad. Banner, interstitial, video or rewarded
     * @param activity :current activity
     */
    private void internalFetch(@NonNull final MediationAdapter mediationAdapter, @NonNull final MediationType type, @NonNull final Activity activity) {
        Logger.INSTANCE.d("Fetching " + type);
        // Fetching only re-runs the adapter's init with the given activity.
        mediationAdapter.init(activity);
    }

    /**
     * @see #showBanner(GarmeDexMediationBannerView, String)
     */
    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView,
                           @Nullable String extra,
                           @NonNull BannerSize bannerSize) {
        // BANNER_SIZE and BANNER_POSITION are static and stay set, so later plain showBanner calls
        // reuse the last size and position given.
        BANNER_SIZE = bannerSize;
        showBanner(garmeDexMediationBannerView, extra);
    }

    /**
     * @see #showBanner(GarmeDexMediationBannerView, String)
     */
    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView,
                           @Nullable String extra,
                           @NonNull BannerPosition bannerPosition) {
        BANNER_POSITION = bannerPosition;
        showBanner(garmeDexMediationBannerView, extra);
    }

    /**
     * @see #showBanner(GarmeDexMediationBannerView, String)
     */
    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView,
                           @Nullable String extra,
                           @NonNull BannerPosition bannerPosition,
                           @NonNull BannerSize bannerSize) {
        BANNER_SIZE = bannerSize;
        BANNER_POSITION = bannerPosition;
        showBanner(garmeDexMediationBannerView, extra);
    }

    /**
     * Will try to show the banner
     *
     * @param garmeDexMediationBannerView {@link GarmeDexMediationBannerView}
     * @param extra                      The placement extra
     */
    public void showBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView, @Nullable final String extra) {

        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            // Posting to the view runs the show on the UI thread. The view's context must be an
            // Activity, or the cast in the fetch throws ClassCastException.
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    String placementExtra = PreConditions.checkExtra(extra);
                    boolean loaded = bannerMediationAdapter.show(garmeDexMediationBannerView, placementExtra);

                    if (!loaded && autoFetch) {
                        // Auto fetch runs only after a failed show and while autoFetch is true
                        // (the default).
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, (Activity) garmeDexMediationBannerView.getContext());
                    }
                }
            });
        }
    }

    /**
     * @see #showBanner(Activity, String)
     */
    public void showBanner(@NonNull final Activity activity,
                           @Nullable String extra,
                           @NonNull BannerSize bannerSize) {
        BANNER_SIZE = bannerSize;
        showBanner(activity, extra);
    }

    /**
     * @see #showBanner(Activity, String)
     */
    public void showBanner(@NonNull final Activity activity,
                           @Nullable String extra,
                           @NonNull BannerPosition bannerPosition) {
        BANNER_POSITION = bannerPosition;
        showBanner(activity, extra);
    }

    /**
     * @see #showBanner(Activity, String)
     */
    public void showBanner(@NonNull final Activity activity,
                           @Nullable String extra,
                           @NonNull BannerPosition bannerPosition,
                           @NonNull BannerSize bannerSize) {
        BANNER_SIZE = bannerSize;
        BANNER_POSITION = bannerPosition;
        showBanner(activity, extra);
    }

    /**
     * Will try to show the banner
     *
     * @param activity The activity that contains the ad
     * @param extra    the placement extra
     */
    public void showBanner(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            // Banner calls run on the UI thread. Interstitial, video and rewarded shows run on the
            // caller's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String placementExtra = PreConditions.checkExtra(extra);
                    boolean loaded = bannerMediationAdapter.show(activity, placementExtra);

                    if (!loaded && autoFetch) {
                        internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    }
                }
            });
        }
    }

    /**
     * Will try to hide the banner
     *
     * @param garmeDexMediationBannerView {@link GarmeDexMediationBannerView}
     */
    public void hideBanner(@NonNull final GarmeDexMediationBannerView garmeDexMediationBannerView) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(garmeDexMediationBannerView);
            garmeDexMediationBannerView.post(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(garmeDexMediationBannerView);
                }
            });
        }
    }

    /**
     * Will try to hide the banner
     *
     * @param activity The activity that contains the ad
     */
    public void hideBanner(@NonNull final Activity activity) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerMediationAdapter.hide(activity);
                }
            });
        }
    }

    /**
     * Will try to show the interstitial
     *
     * @param activity The activity that contains the ad
     * @param extra    the placement extra
     */
    public void showInterstitial(@NonNull final Activity activity, @Nullable final String extra) {
        // Unlike showBanner, this runs on the calling thread, not posted to the UI thread.
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            String placementExtra = PreConditions.checkExtra(extra);

            boolean loaded = interstitialMediationAdapter.show(activity, placementExtra);
            if (!loaded && autoFetch) {
                internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
            }
        }
    }


    /**
     * Will try to show a video. It will show an interstitial with mixed policy is enabled.
     *
     * @param activity The activity that contains the ad
     * @param extra    the placement extra
     */
    public void showVideo(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            String placementExtra = PreConditions.checkExtra(extra);

            // showInterstitial repeats the initialized and activity checks and normalises the
            // extra again.
            if (remoteMediations.isMixed()) { //All interstitial as video
                showInterstitial(activity, placementExtra);
            } else {
                boolean loaded = videoMediationAdapter.show(activity, placementExtra);
                if (!loaded && autoFetch) {
                    internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
                }
            }
        }
    }


    /**
     * Will try to show the rewarded video
     *
     * @param activity The activity that contains the ad
     * @param extra    the placement extra
     */
    public void showRewardedVideo(@NonNull final Activity activity, @Nullable final String extra) {
        if (PreConditions.checkInitialized(initialized)) {
            PreConditions.check(activity);
            String placementExtra = PreConditions.checkExtra(extra);

            boolean loaded = rewardedMediationAdapter.show(activity, placementExtra);
            if (!loaded && autoFetch) {
                internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
            }
        }
    }

    /**
     * Notify ad networks are paused
     */
    public void pause() {
        // Forwarded to every adapter, whether or not init has finished.
        for (MediationAdapter m : mediationAdapters) {
            m.pause();
        }

    }

    /**
     * Notify ad networks are resumed
     */
    public void resume() {
        for (MediationAdapter m : mediationAdapters) {
            m.resume();
        }
    }


    /**
     * Will check if an ad ({@link MediationType}) is loaded
     *
     * @param mediationType The type of ad to be checked
     */
    public boolean isAdTypeLoaded(@NonNull final MediationType mediationType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER:
                    return bannerMediationAdapter.isLoaded();
                case INTERSTITIAL:
                    return interstitialMediationAdapter.isLoaded();
                case VIDEO:
                    return videoMediationAdapter.isLoaded();
                case REWARDED_VIDEO:
                    return rewardedMediationAdapter.isLoaded();
            }
        }
        // Reached when checkInitialized fails. fetch repeats that check, so nothing is fetched
        // then and false is returned.
        fetch(getMediationActivity(), mediationType);
        return false;
    }

    /**
     * Fetch all the banners, interstitials, rewarded and videos
     *
     * @param activity The activity that contains the ad
     */
    private void fetch(@NonNull final Activity activity) {
        if (PreConditions.checkInitialized(initialized)) {
            fetch(activity, MediationType.BANNER);
            fetch(activity, MediationType.INTERSTITIAL);
            fetch(activity, MediationType.REWARDED_VIDEO);
            fetch(activity, MediationType.VIDEO);
        }
    }

    /**
     * Fetch the ad ({@link MediationType}) passed by parameter
     *
     * @param activity      The activity that contains the ad
     * @param mediationType The type of ad
     */
    private void fetch(@NonNull final Activity activity, @NonNull MediationType mediationType) {
        if (PreConditions.checkInitialized(initialized)) {
            switch (mediationType) {
                case BANNER:
                    internalFetch(bannerMediationAdapter, MediationType.BANNER, activity);
                    break;
                case INTERSTITIAL:
                    internalFetch(interstitialMediationAdapter, MediationType.INTERSTITIAL, activity);
                    break;
                case VIDEO:
                    internalFetch(videoMediationAdapter, MediationType.VIDEO, activity);
                    break;
                case REWARDED_VIDEO:
                    internalFetch(rewardedMediationAdapter, MediationType.REWARDED_VIDEO, activity);
                    break;
            }
        }
    }

    /**
     * remoteMediations is passed as it is at call time. Before the worker finishes, this is the
     * empty default Mediations.
     */
    public void initTest(@NonNull final Activity activity,
                         @NonNull final String appId) {

        GarmeDexMediationTestActivityView.start(activity, appId,
                true, false, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter, videoMediationAdapter, rewardedMediationAdapter);
    }


    public void initTest(@NonNull final Activity activity,
                         @NonNull final String appId,
                         boolean shouldPayload) {

        GarmeDexMediationTestActivityView.start(activity, appId,
                shouldPayload, false, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter, videoMediationAdapter, rewardedMediationAdapter);
    }

    /**
     * Call to start integration test.
     *
     * @param activity      The activity that contains the ad
     * @param appId         Your application ID
     * @param shouldPayload Passed to the test view
     * @param haltTest      Passed to the test view
     */
    public void initTest(@NonNull final Activity activity,
                         @NonNull final String appId,
                         boolean shouldPayload,
                         boolean haltTest) {

        GarmeDexMediationTestActivityView.start(activity, appId,
                shouldPayload, haltTest, remoteMediations,
                bannerMediationAdapter, interstitialMediationAdapter, videoMediationAdapter, rewardedMediationAdapter);
    }

    /**
     * Will activate or disable the logging. It is recommendable to disable it when the application is ready for production
     *
     * @param enable postive to show all the ad holders working
     */
    public void setLogging(boolean enable) {
        Logger.INSTANCE.setLogging(enable);
    }

    public void resetRemoteMEdiations(@NonNull final Activity activity, MediationAdapter mediationAdapter) {
    }

    /**
     * Set if the autoFetch is activated (will auto fetch the ad)
     *
     * @param autoFetch positive to activate auto fetch
     */
    public void setAutoFetch(boolean autoFetch) {
        this.autoFetch = autoFetch;
    }

    /**
     * @return Returns the current version of GarmeDexMediation
     */
    @NonNull
    public String getVersion() {
        return VERSION;
    }

    /**
     * @return Build number
     */
    @NonNull
    public String getVersionCode() {
        // Build number sent with the placements and with error reports.
        return String.valueOf(208001);
    }

    /**
     * @return Wether the SDK is initialized
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Add a {@link GarmeDexMediationListener}
     *
     * @param garmeDexMediationListener {@link GarmeDexMediationListener} called to listen the events
     */
    public void addListener(@NonNull final GarmeDexMediationListener garmeDexMediationListener) {
        DelegateManager.INSTANCE.addListener(garmeDexMediationListener);
    }

    /**
     * Remove a {@link GarmeDexMediationListener}
     *
     * @param garmeDexMediationListener {@link GarmeDexMediationListener} called to listen the events
     */
    public void removeListener(@NonNull final GarmeDexMediationListener garmeDexMediationListener) {
        DelegateManager.INSTANCE.removeListener(garmeDexMediationListener);
    }

    /**
     * Clear ALL listeners
     */
    public void clearListener() {
        DelegateManager.INSTANCE.clearListener();
    }


    /**
     * Set banner ads placements
     *
     * @param placements placements
     */
    public void setBannerAdPlacements(ArrayList<String> placements) {
        // Placements are sent by init() straight away, but initialized only turns true later on
        // the worker thread, so placements must be set before init() to be included.
        if (!initialized) {
            placementsData.setBannerAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Set interstitial ads placements
     *
     * @param placements placements
     */
    public void setInterstitialAdPlacements(ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setInterstitialAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Set rewarded ads placements
     *
     * @param placements placements
     */
    public void setRewardedAdPlacements(ArrayList<String> placements) {
        if (!initialized) {
            placementsData.setRewardedAdPlacements(placements);
        } else {
            Logger.INSTANCE.D("GarmeDexMediation is already initialized, add the placements before");
        }
    }

    /**
     * Save user consent
     *
     * @param consent the user consent
     */
    public void setUserConsent(boolean consent) {
        // This stores through the activity saved by init(), so call init() first. The stored value
        // also suppresses the consent dialog on later launches.
        consentSetted = true;
        userConsent = consent;
        storeConsent(userConsent, activity);
    }

    /**
     * Get stored user consent
     *
     * @return user consent
     */
    public boolean getUserConsent() {
        return userConsent;
    }

    /**
     * Show a Dialog to get user consent
     */
    private void showDialogUserConsent(@NonNull final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String disclaimer = "The personal data that Northwind Media collects will be treated with the purpose of sending you ads suitable to your interests. Your data will not be " +
                        "disclosed to third parties without prior consent. \n\nYou can exercise your right of access, rectification, deletion and opposition, among others. For more information, including " +
                        "the data we collect, please visit our Privacy Policy:\n\n" +
                        "https://mediation.example/privacy" +
                        "\n\nI have read and understood Northwind Media's privacy policy and consent to the collection, storage and processing of my personal data.";

                SpannableString spannableString = new SpannableString(disclaimer);
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                // The dialog cannot be cancelled, so only Yes or No continues. Both store the
                // answer, mark consent as set and run adapter setup.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userConsent = true;
                                consentSetted = true;
                                storeConsent(userConsent, activity);
                                setUpMediationAdapters();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userConsent = false;
                                consentSetted = true;
                                storeConsent(userConsent, activity);
                                setUpMediationAdapters();
                            }
                        })
                        .setMessage(spannableString)
                        .setCancelable(false)
                        .create();
                // The dialog's message view can only be looked up after show(), so links are made
                // clickable here. Linkify only adds the spans; LinkMovementMethod is what makes
                // them respond to taps.
                dialog.show();
                ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    /**
     * Store user consent on shared preference
     *
     * @param consented user consent
     * @param activity  current activity
     * @return Consent Saved
     */
    private boolean storeConsent(@NonNull final Boolean consented, @NonNull final Activity activity) {
        // The preferences file and the key are both "info_consent". apply() writes asynchronously,
        // so the value is only on disk a moment later.
        SharedPreferences preferences = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("info_consent", consented ? 1 : 0); //1 = True, 0 = False
        editor.apply();

        return false;
    }

    /**
     * Get stored consent if exists
     *
     * @param activity current activity
     * @return Consent
     * If 3 ask user
     * If 1 true
     * If 0 false
     */
    private int loadConsentFromStorage(@NonNull final Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE);
        // 3 is the default for "nothing stored" and is never written by storeConsent, which writes
        // only 1 or 0.
        return preferences.getInt("info_consent", 3);
    }


    /**
     * Get gdpr apply configuration
     *
     * @return GDPR APPLY
     */
    public boolean isGdprApply() {
        return gdprApply;
    }

    /**
     * Set the gdpr appy configuration
     */
    public void setGdprApply(boolean gdprApply) {
        this.gdprApply = gdprApply;
    }


    /**
     * Change this to true to use a fixture locally isntead of the service
     * */
    static boolean isMock() { return false; }

}

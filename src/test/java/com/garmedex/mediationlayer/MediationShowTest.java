package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerSize;
import com.garmedex.server.GarmeDexServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Banner, interstitial and rewarded shows through GarmeDexMediation with the app's configuration
 * from the GarmeDex server stand-in, and the error when nothing is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationShowTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private GarmeDexServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // GarmeDexMediation is a singleton: clear what an earlier start left.
        for (Field field : GarmeDexMediation.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (MediationAdapter.class.isAssignableFrom(field.getType()))
                ((MediationAdapter<?>) field.get(GarmeDexMediation.INSTANCE)).getItems().clear();
            else if (field.getName().equals("initialized"))
                field.setBoolean(GarmeDexMediation.INSTANCE, false);
        }
        DelegateManager.INSTANCE.clearListener();
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            public void onInit(boolean initialized) {
            }

            public void onMediationTypeLoad(MediationType type) {
                events.add("load " + type);
            }

            public void onShow(MediationType type, String name, String extra, Info info) {
                events.add("show " + type + " " + name + " " + extra);
            }

            public void onClick(MediationType type, String name, String extra) {
                events.add("click " + type + " " + name + " " + extra);
            }

            public void onClose(MediationType type, String name, String extra) {
                events.add("close " + type + " " + name + " " + extra);
            }

            public void onReward(MediationType type, String name, String extra) {
                events.add("reward " + type + " " + name + " " + extra);
            }

            public void onError(String message, MediationType type, String extra) {
                events.add("error " + message + " " + type + " " + extra);
            }
        });
        GarmeDexMediation.INSTANCE.setGdprApply(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bannerShowsInBannerViewAndHides() {
        start("YOUR_GARMEDEX_APP_ID");
        waitFor(() -> events.contains("load BANNER"));
        GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        activity.setContentView(bannerView);

        GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);
        waitFor(() -> events.contains("show BANNER Admob banner-whole-game"));
        assertEquals(1, bannerView.getChildCount());

        GarmeDexMediation.INSTANCE.hideBanner(bannerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bannerView.getChildCount());
    }

    @Test
    public void interstitialAndRewardedShowWithTheirEvents() {
        start("YOUR_GARMEDEX_APP_ID");
        waitFor(() -> events.contains("load INTERSTITIAL") && events.contains("load REWARDED_VIDEO"));
        events.clear();

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "enter-game");
        waitFor(() -> events.contains("close INTERSTITIAL Admob enter-game"));
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");
        waitFor(() -> events.contains("reward REWARDED_VIDEO Admob rewarded-pouring"));

        List<String> shown = new ArrayList<>();
        for (String event : events)
            if (!event.startsWith("load "))
                shown.add(event);
        assertEquals(Arrays.asList("show INTERSTITIAL Admob enter-game", "close INTERSTITIAL Admob enter-game",
                "show REWARDED_VIDEO Admob rewarded-pouring", "close REWARDED_VIDEO Admob rewarded-pouring",
                "reward REWARDED_VIDEO Admob rewarded-pouring"), shown);
    }

    @Test
    public void showBeforeAnythingLoadedReportsNoAds() {
        // The loads only run once the main looper runs, so nothing is loaded at the show.
        GarmeDexMediation.INSTANCE.init(activity, "adapters-1002");
        for (int i = 0; i < 500 && !GarmeDexMediation.INSTANCE.isInitialized(); i++)
            sleep();
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");

        assertEquals(Arrays.asList("error No ads available REWARDED_VIDEO rewarded-pouring"), events);
        // The failed show fetches, so the next show finds an ad.
        waitFor(() -> events.contains("load REWARDED_VIDEO"));
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");
        waitFor(() -> events.contains("reward REWARDED_VIDEO Admob rewarded-pouring"));
    }

    private void start(String appId) {
        GarmeDexMediation.INSTANCE.init(activity, appId);
        waitFor(GarmeDexMediation.INSTANCE::isInitialized);
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            sleep();
        }
        fail("timed out");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}

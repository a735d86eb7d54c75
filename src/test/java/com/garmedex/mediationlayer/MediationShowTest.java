/*
 * Robolectric tests that start the mediation singleton with an app id, wait for the relevant load
 * events, then show ads and compare the listener events collected by the support rule. The banner
 * test places a banner view in the activity, shows and hides it, and counts the view's children.
 * The interstitial and rewarded test adds a listener that removes itself during a close, then
 * checks the full event order. The last test shows before the main looper has run any load, so it
 * expects an error first and an ad on the second try.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.mediationlayer.providers.base.BannerSize;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Banner, interstitial and rewarded shows through GarmeDexMediation with the app's configuration
 * from the GarmeDex server stand-in, and the error when nothing is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationShowTest {

    @Rule
    public final MediationTestSupport support = new MediationTestSupport();
    private final List<String> events = support.events;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerShowsInBannerViewAndHides() {
        start("YOUR_GARMEDEX_APP_ID");
        support.waitFor("load BANNER");
        GarmeDexMediationBannerView bannerView = new GarmeDexMediationBannerView(activity);
        // Setting the banner view as the activity's content attaches it to a window before
        // showBanner runs.
        activity.setContentView(bannerView);

        GarmeDexMediation.INSTANCE.showBanner(bannerView, "banner-whole-game", BannerSize.BANNER);
        support.waitFor("show BANNER Admob banner-whole-game");
        // A shown banner adds one child to the banner view.
        assertEquals(1, bannerView.getChildCount());

        GarmeDexMediation.INSTANCE.hideBanner(bannerView);
        shadowOf(Looper.getMainLooper()).idle();
        // hideBanner's removal runs on the main looper, so the child is gone only after idle().
        assertEquals(0, bannerView.getChildCount());
    }

    @Test
    public void interstitialAndRewardedShowWithTheirEvents() {
        start("YOUR_GARMEDEX_APP_ID");
        support.waitFor(() -> events.contains("load INTERSTITIAL") && events.contains("load REWARDED_VIDEO"));
        // Clearing after the loads leaves only the shows' events for the order check.
        events.clear();
        // A listener that removes itself on a close leaves the other listeners their events.
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            public void onClose(MediationType type, String name, String extra) {
                GarmeDexMediation.INSTANCE.removeListener(this);
            }
            public void onInit(boolean initialized) {}
            public void onMediationTypeLoad(MediationType type) {}
            public void onShow(MediationType type, String name, String extra, Info info) {}
            public void onClick(MediationType type, String name, String extra) {}
            public void onReward(MediationType type, String name, String extra) {}
            public void onError(String message, MediationType type, String extra) {}
        });

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "enter-game");
        support.waitFor("close INTERSTITIAL Admob enter-game");
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");
        support.waitFor("reward REWARDED_VIDEO Admob rewarded-pouring");

        List<String> shown = new ArrayList<>();
        for (String event : events)
            if (!event.startsWith("load "))
                shown.add(event);
        // For the rewarded ad the close comes before the reward.
        assertEquals(Arrays.asList("show INTERSTITIAL Admob enter-game", "close INTERSTITIAL Admob enter-game",
                "show REWARDED_VIDEO Admob rewarded-pouring", "close REWARDED_VIDEO Admob rewarded-pouring",
                "reward REWARDED_VIDEO Admob rewarded-pouring"), shown);
    }

    @Test
    public void showBeforeAnythingLoadedReportsNoAds() throws InterruptedException {
        // The loads only run once the main looper runs, so nothing is loaded at the show.
        GarmeDexMediation.INSTANCE.init(activity, "adapters-1002");
        // Polls for init true without idling the main looper, so no load has run when the show
        // starts.
        for (int i = 0; i < 500 && !events.contains("init true"); i++)
            Thread.sleep(20);
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");

        // The list holds exactly init and the no-ads error, so no other event was raised before
        // the show failed.
        assertEquals(Arrays.asList("init true", "error No ads available REWARDED_VIDEO rewarded-pouring"), events);
        // The failed show fetches, so the next show finds an ad.
        support.waitFor("load REWARDED_VIDEO");
        // The fetch triggered by the failed show has loaded, so this show completes with a reward.
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rewarded-pouring");
        support.waitFor("reward REWARDED_VIDEO Admob rewarded-pouring");
    }

    private void start(String appId) {
        GarmeDexMediation.INSTANCE.init(activity, appId);
        // Waits for isInitialized rather than an event, leaving the load waits to each test.
        support.waitFor(GarmeDexMediation.INSTANCE::isInitialized);
    }
}

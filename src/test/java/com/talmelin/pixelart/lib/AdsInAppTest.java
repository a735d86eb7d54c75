/*
 * Runs the app's launcher and colouring screens under Robolectric with the MediationTestSupport
 * rule, which starts a local GarmeDex server and gives each test a reset GarmeDexMediation whose
 * listener records strings such as "show INTERSTITIAL Admob enter-game". Each test drives
 * activities through their lifecycle or clicks, then blocks on support.waitFor, which idles the
 * main looper until the event or condition appears and fails after its loop runs out. Pictures and
 * pour counts come from ColorScreenTest's heart() and pours().
 */
package com.talmelin.pixelart.lib;

import static com.talmelin.pixelart.lib.ColorScreenTest.heart;
import static com.talmelin.pixelart.lib.ColorScreenTest.pours;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.MediationTestSupport;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.talmelin.pixelart.lib.subscription.SubscriptionSettings;
import com.talmelin.pixelart.lib.ux_category.CategoryActivity;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The app's ads through the mediation layer and the GarmeDex server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsInAppTest {

    @Rule
    public final MediationTestSupport support = new MediationTestSupport();
    /**
     * Must stay below the rule's field, because field initializers run in order and an earlier one
     * would read a null support; it is the rule's own list, so the rule's reset and clear empty it
     * too.
     */
    private final List<String> events = support.events;

    @Test
    public void launcherShowsBannerEnterGameAndBackGroundInterstitials() {
        // setup() takes the launcher through create, start and resume, which starts the mediation
        // layer that the waits below depend on.
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        ViewGroup banner = c.get().findViewById(R.id.category_banner);
        support.waitFor("show INTERSTITIAL Admob enter-game");
        // The banner container is filled asynchronously, so the test waits for a child view and
        // visibility, not only the show event.
        support.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0);
        assertTrue(events.contains("show BANNER Admob banner-whole-game"));

        // Pausing and stopping the only activity must mark the app as in the background, and the
        // return must show the back-ground interstitial and clear the flag.
        c.pause().stop();
        assertTrue(App.inBackground);
        c.restart().resume();
        support.waitFor("show INTERSTITIAL Admob back-ground");
        assertFalse(App.inBackground);
    }

    /** A launcher screen takes its listener off the mediation layer when destroyed, here on a rotation. */
    @Test
    public void recreatedLauncherLeavesOneListener() {
        // ReflectionHelpers returns the field's list object itself, so its size read after the
        // rotation reflects what is registered then.
        List<?> listeners = ReflectionHelpers.getField(DelegateManager.INSTANCE, "listeners");
        Robolectric.buildActivity(CategoryActivity.class).setup().recreate();
        // Had the destroyed instance kept its listener, the count would be 3.
        assertEquals(2, listeners.size()); // the rule's and the live launcher's
    }

    @Test
    public void colouringScreenShowsByTimeWithin180SecondsAndOneOnBack() {
        // The launcher starts mediation; waiting for its enter-game show keeps that show apart
        // from the colouring screen's.
        Robolectric.buildActivity(CategoryActivity.class).setup();
        support.waitFor("show INTERSTITIAL Admob enter-game");
        ColorActivity a = Robolectric.buildActivity(ColorActivity.class, heart()).setup().get();
        // Moves the clock 181 seconds, one past the 180-second limit the test name gives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        support.waitFor("show INTERSTITIAL Admob by-time");
        // The back press needs an interstitial ready again after the by-time show; that later show
        // is reported under the name Custom Campaign.
        support.waitFor(() -> GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        a.onBackPressed();
        support.waitFor("show INTERSTITIAL Custom Campaign back-to-image-list-screen");
    }

    @Test
    public void rewardedVideoFromThePouringDialogGivesTwentyPours() {
        Robolectric.buildActivity(CategoryActivity.class).setup();
        support.waitFor("show INTERSTITIAL Admob enter-game");
        // With zero pours the pouring button opens the dialog instead of pour mode; commit()
        // writes before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", Context.MODE_PRIVATE).edit()
                .putInt("total pouring", 0).commit();
        ColorActivity a = Robolectric.buildActivity(ColorActivity.class, heart()).setup().get();
        a.findViewById(R.id.ca_pouring).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.pour_video).performClick();
        // Pours start at 0 here, so a count of 20 can only come from the reward.
        support.waitFor(() -> pours() == 20);
        assertTrue(events.contains("show REWARDED_VIDEO Admob rewarded-pouring"));
    }

    @Test
    public void subscribersSeeNoAds() {
        Context app = RuntimeEnvironment.getApplication();
        SubscriptionSettings.saveSubscriptionsToken(app, "one_year_subs", "token");
        // Marks the subscription valid until one day (86,400,000 ms) from now.
        SubscriptionSettings.saveSubsInfo(app, true, System.currentTimeMillis() + 86_400_000L, true);
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Waiting until ads are loaded proves that the missing shows come from the subscription
        // and not from nothing being ready.
        support.waitFor(() -> GarmeDexMediation.INSTANCE.isInitialized()
                && GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL)
                && GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
        // Runs any queued main-looper work that could still show an ad before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(ColorActivity.class, heart()).setup();
        assertEquals(View.GONE, a.findViewById(R.id.category_banner).getVisibility());
        // The message lists every event if a show slipped through.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.startsWith("show ")));
    }
}

/*
 * Robolectric tests that start the mediation singleton with small server configurations and check
 * how it picks and retries networks. They read two traces: the listener events collected by the
 * support rule, and the analytics bodies the server received at /events, filtered to this
 * install's user id. start() waits only for isInitialized, so each test then waits for the load or
 * analytics event it needs before showing. Clicks on ad dialogs go through find, which searches
 * the dialog's views for a text. Tests that call support.reset() run a second start in the same
 * test.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedex.mediationlayer.analytics.Analytics;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/**
 * Rules of the mediation layer with small configurations (test resources server/rules-*.json): network order,
 * inactive networks and placements, failed loads, waterfalls, max_attempts, mixed mode, autoFetch, isAdTypeLoaded,
 * a stored refusal of consent, and the analytics events that reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationRulesTest {

    @Rule
    public final MediationTestSupport support = new MediationTestSupport();
    /**
     * The same list object as the support rule's, so clearing it here clears the events the rule
     * collects.
     */
    private final List<String> events = support.events;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void failedAndInactiveNetworksAreSkippedAndWaterfallRestartsFromTop() {
        // Rewarded: Facebook fails (no placement id), Admob is inactive, AppLovin loads.
        start("rules-a");
        // A REWARDED_VIDEO load event means some network in the chain succeeded, so the show can
        // reward at once.
        support.waitFor("load REWARDED_VIDEO");
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rules-r");
        support.waitFor("reward REWARDED_VIDEO Applovin rules-r");

        // The close reloads from the top of the list, so Facebook is asked again before AppLovin.
        support.waitFor(() -> analytics("REQUEST_SUCCESSFUL", "REWARDED_VIDEO", MediationNames.MEDIATION_APPLOVIN).size() >= 2);
        // Two failures from the first network, one for the first load and one for the reload after
        // the close, show that each chain run starts from the top.
        assertEquals(2, analytics("REQUEST_FAILED", "REWARDED_VIDEO", MediationNames.MEDIATION_FACEBOOK).size());
        // A null event matches every event, so the inactive network was never asked at all.
        assertEquals(0, analytics(null, "REWARDED_VIDEO", MediationNames.MEDIATION_ADMOB).size());
    }

    @Test
    public void inactivePlacementShowsNothing() {
        start("rules-a");
        support.waitFor("load INTERSTITIAL");
        // Clearing after the load leaves shown() with only what the two shows cause.
        events.clear();

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "rules-off");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), shown());
        // The inactive placement shows nothing and leaves the loaded interstitial in place for the
        // next show.
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));

        // Facebook is first in the configuration, ahead of Admob.
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "rules-on");
        support.waitFor("close INTERSTITIAL Facebook rules-on");
    }

    @Test
    public void showVideoRoutesToInterstitialOnlyInMixedMode() {
        start("rules-a");
        support.waitFor("load INTERSTITIAL");
        GarmeDexMediation.INSTANCE.showVideo(activity, "rules-v");
        // In mixed mode showVideo is served by the interstitial chain, so the event names
        // INTERSTITIAL with the video placement.
        support.waitFor("show INTERSTITIAL Facebook rules-v");

        // Not mixed: the video adapter shows GarmeDex's own video of the interstitial list (1011).
        support.reset();
        start("YOUR_GARMEDEX_APP_ID");
        support.waitFor("load VIDEO");
        GarmeDexMediation.INSTANCE.showVideo(activity, "rules-v");
        support.waitFor("show VIDEO Custom Campaign rules-v");
        // Advancing the looper clock five seconds runs the ad's delay before the close control is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // find returns null when no view matches, so a missing close control fails the test here
        // with a NullPointerException.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u2715").performClick();
        support.waitFor("close VIDEO Custom Campaign rules-v");
    }

    @Test
    public void networkAtMaxAttemptsHandsOverToTheNext() {
        // Admob has max_attempts 1, Facebook follows it.
        start("rules-b");
        support.waitFor("load INTERSTITIAL");
        for (int i = 1; i <= 3; i++) {
            GarmeDexMediation.INSTANCE.showInterstitial(activity, "rules-" + i);
            final String close = "close INTERSTITIAL";
            final int closes = i;
            // Each round waits until the close count reaches i, so the next show starts only after
            // the previous close.
            support.waitFor(() -> events.stream().filter(e -> e.startsWith(close)).count() == closes);
            // Runs the reload work posted by the close before the next show begins.
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shows = new ArrayList<>();
        for (String event : events)
            if (event.startsWith("show "))
                shows.add(event);
        // Expected order: the first two shows come from the first network and the third from the
        // next one.
        assertEquals(Arrays.asList("show INTERSTITIAL Admob rules-1", "show INTERSTITIAL Admob rules-2",
                "show INTERSTITIAL Facebook rules-3"), shows);
    }

    @Test
    public void failedBannerChainIsReportedAndNotLoaded() throws JSONException {
        // The only banner network fails; the banner rnd is 100, so the banner list is always shuffled.
        start("rules-a");
        // The wait ends once the banner chain's single failure is reported; rnd true in that event
        // records the shuffled order.
        support.waitFor(() -> analytics("REQUEST_AN_FAIL", "BANNER", MediationNames.MEDIATION_ADMOB).size() == 1);
        assertTrue(analytics("REQUEST_AN_FAIL", "BANNER", MediationNames.MEDIATION_ADMOB).get(0).getBoolean("rnd"));
        // Exactly one START event reached the server for this install.
        assertEquals(1, analytics("START", null, null).size());

        support.waitFor("load INTERSTITIAL");
        // Each type's loaded state is checked: the failed banner is not loaded, the interstitial
        // is, and VIDEO is not.
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
        assertTrue(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL));
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.VIDEO));
    }

    @Test
    public void failedShowWithoutAutoFetchLoadsNothingMore() throws InterruptedException {
        GarmeDexMediation.INSTANCE.init(activity, "adapters-1002");
        // Polls up to 500 times 20 ms, ten seconds in all, without running the main looper, so the
        // start's loads stay queued.
        for (int i = 0; i < 500 && !events.contains("init true"); i++)
            Thread.sleep(20);
        // The flag lives on the singleton, so the finally block turns it back on for later tests.
        GarmeDexMediation.INSTANCE.setAutoFetch(false);
        try {
            GarmeDexMediation.INSTANCE.showInterstitial(activity, "rules-x");
            // Runs the queued load from the start; with autoFetch off the failed show adds no load
            // of its own.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the start's own load; a fetch would load a second time.
            assertEquals(1, events.stream().filter("load INTERSTITIAL"::equals).count());
        } finally {
            GarmeDexMediation.INSTANCE.setAutoFetch(true);
        }
    }

    @Test
    public void storedRefusalAsksNothingAndGivesNoConsent() {
        start("adapters-1002");
        GarmeDexMediation.INSTANCE.setUserConsent(false);
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is stored as 0 under info_consent; 3 is the default read when nothing is
        // stored.
        assertEquals(0, activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE).getInt("info_consent", 3));

        support.reset();
        GarmeDexMediation.INSTANCE.setGdprApply(true);
        start("adapters-1002");
        support.waitFor("load INTERSTITIAL");
        // With a stored refusal no dialog is shown in this test, even though GDPR applies.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(GarmeDexMediation.INSTANCE.getUserConsent());
    }

    @Test
    public void campaignAdClickIsReportedWithCpcRevenue() throws JSONException {
        start("rules-a");
        support.waitFor("load REWARDED_VIDEO");
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rules-cmp");
        support.waitFor("show REWARDED_VIDEO Custom Campaign rules-cmp");

        // Clicking the campaign's text counts as an ad click; the click event is checked with no
        // wait, so it arrives during performClick.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Campaign 7002").performClick();
        assertTrue(events.contains("click REWARDED_VIDEO Custom Campaign rules-cmp"));
        support.waitFor(() -> analytics("MONEY", "REWARDED_VIDEO", MediationNames.MEDIATION_CUSTOMCAMPAIGN).size() == 1);
        assertEquals(1, analytics("CLICK", "REWARDED_VIDEO", MediationNames.MEDIATION_CUSTOMCAMPAIGN).size());
        JSONObject money = analytics("MONEY", "REWARDED_VIDEO", MediationNames.MEDIATION_CUSTOMCAMPAIGN).get(0);
        // Placement, campaign hash and ecpm are joined with spaces and compared in one string.
        assertEquals("rules-cmp 7002 0.3", money.getString("placement") + " " + money.getString("hashcmpg") + " " + money.getString("ecpm"));
    }

    @Test
    public void ownBannerAndRewardedAdsReportEachEventOnce() {
        start("rules-c");
        support.waitFor("load REWARDED_VIDEO");
        support.waitFor("load BANNER");
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper is flushed, exactly one load per type shows that the own ads load only
        // once.
        assertEquals(1, events.stream().filter("load REWARDED_VIDEO"::equals).count());
        assertEquals(1, events.stream().filter("load BANNER"::equals).count());

        // Closed after its delay, the rewarded ad gives one close, one reward and one request for the next ad.
        int asked = support.server.received("/ads").size();
        GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "rules-own");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u2715").performClick();
        support.waitFor(() -> events.stream().filter("load REWARDED_VIDEO"::equals).count() >= 2);
        // Half a second gives any extra request or event from other threads time to arrive before
        // the counts.
        LockSupport.parkNanos(500_000_000);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected order: the show, then the close, then the reward.
        assertEquals(Arrays.asList("show REWARDED_VIDEO Custom Campaign rules-own",
                "close REWARDED_VIDEO Custom Campaign rules-own", "reward REWARDED_VIDEO Custom Campaign rules-own"), shown());
        assertEquals(asked + 1, support.server.received("/ads").size());
    }

    private void start(String appId) {
        GarmeDexMediation.INSTANCE.init(activity, appId);
        // Waits for isInitialized rather than for an event, so the events list may already hold
        // earlier entries.
        support.waitFor(GarmeDexMediation.INSTANCE::isInitialized);
    }

    /** Listener events other than loads. */
    private List<String> shown() {
        List<String> shown = new ArrayList<>();
        for (String event : events)
            if (!event.startsWith("load ") && !event.startsWith("init "))
                shown.add(event);
        return shown;
    }

    /** This install's analytics events that reached the server; null matches anything. */
    private List<JSONObject> analytics(String event, String type, Integer network) {
        // Keeps only bodies whose userId equals this install's, so events sent by other installs
        // do not count.
        List<JSONObject> found = new ArrayList<>();
        for (String body : support.server.received("/events"))
            try {
                JSONObject json = new JSONObject(body);
                // Unboxes the Integer network only after its null check, so a null filter never
                // throws.
                if (json.getString("userId").equals(Analytics.INSTANCE.getUserId())
                        && (event == null || event.equals(json.getString("event")))
                        && (type == null || type.equals(json.getString("type")))
                        && (network == null || network == json.getInt("network")))
                    found.add(json);
            } catch (JSONException e) {
                // A body that is not valid JSON or lacks a field fails the test with that body as
                // the message.
                throw new AssertionError(body, e);
            }
        return found;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text contains the
     * string, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }
}

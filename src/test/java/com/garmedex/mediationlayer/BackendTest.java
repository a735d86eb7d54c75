/*
 * Robolectric tests that run the mediation singleton's init against the server recorded by the
 * support rule. Each test checks which requests reached that server, which listener events
 * arrived, what was kept in shared preferences and which dialogs opened. Some tests call
 * support.reset() and run init again to model a second start. Main-looper work is flushed with
 * idle() before any assertion that depends on posted callbacks. The texts helper flattens a
 * dialog's view tree into one string, so content checks need no view ids.
 */
package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Init, stored configuration, consent, placements, custom campaigns and the test screen against
 * the GarmeDex server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private static final String APP_ID = "YOUR_GARMEDEX_APP_ID";

    @Rule
    public final MediationTestSupport support = new MediationTestSupport();
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up activity as
     * the context for init, shows and preference reads.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initFetchesConfigurationAndNotifiesInit() {
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);

        support.waitFor("init true");
        // The first recorded /config request must name this app id, which ties the fetched
        // configuration to the app.
        assertTrue(support.server.received("/config").get(0).contains("appId=" + APP_ID));
    }

    @Test
    public void serverDownUsesStoredCopyAndReportsErrorWhenBack() throws Exception {
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        support.waitFor("init true");

        support.reset();
        // With the server stopped, the second init can only report true by using the configuration
        // kept from the first start.
        support.server.stop();
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        support.waitFor("init true");
        // The stored copy sets the adapters up once, so each type loads once.
        support.waitFor("load REWARDED_VIDEO");
        // Flushing the main looper lets any second adapter setup run its loads before counting, so
        // exactly one interstitial load shows the setup happened once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, support.events.stream().filter("load INTERSTITIAL"::equals).count());

        support.start();
        // The next report (here the show of a campaign ad) also delivers the queued error.
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "back-to-image-list-screen");
        support.waitFor(() -> !support.server.received("/errors").isEmpty());
        // The error report must carry getVersionCode(), which links the queued error to this
        // build.
        assertTrue(support.server.received("/errors").get(0).contains(GarmeDexMediation.INSTANCE.getVersionCode()));
    }

    @Test
    public void consentDialogOnFirstStartStoresAnswer() throws Exception {
        GarmeDexMediation.INSTANCE.setGdprApply(true);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        // With GDPR applying and nothing stored, init shows an AlertDialog, so the test waits for
        // the dialog rather than for the init event.
        support.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer is stored as 1 under info_consent; the default of 3 makes a missing
        // value fail the check.
        assertEquals(1, activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE).getInt("info_consent", 3));

        // A second start uses the stored answer and asks nothing.
        support.reset();
        // The first start's consent dialog is already in the shown list, so the count before the
        // second init lets the test prove that no new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        GarmeDexMediation.INSTANCE.setGdprApply(true);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        support.waitFor("init true");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
    }

    @Test
    public void placementsReachServer() {
        GarmeDexMediation.INSTANCE.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("enter-game", "by-time")));
        GarmeDexMediation.INSTANCE.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("rewarded-pouring")));
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);

        // The placements travel in their own request, so the test waits for /placements and needs
        // one name from each list in its first body.
        support.waitFor(() -> !support.server.received("/placements").isEmpty());
        String placements = support.server.received("/placements").get(0);
        assertTrue(placements, placements.contains("by-time") && placements.contains("rewarded-pouring"));
    }

    @Test
    public void customCampaignPlacementShowsGarmeDexAd() {
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        support.waitFor("init true");
        shadowOf(Looper.getMainLooper()).idle();

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "back-to-image-list-screen");

        support.waitFor("show INTERSTITIAL Custom Campaign back-to-image-list-screen");
        // The dialog must show the campaign's text, and the first /ads request must carry
        // idnetwork=1011.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Campaign 7001"));
        assertTrue(support.server.received("/ads").get(0).contains("idnetwork=1011"));
    }

    @Test
    public void initTestOpensItsScreen() {
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        support.waitFor("init true");
        shadowOf(Looper.getMainLooper()).idle();

        // initTest runs after a finished init; its dialog lists the app id and each configured
        // network with its ad type.
        GarmeDexMediation.INSTANCE.initTest(activity, APP_ID);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        String text = texts(screen.getWindow().getDecorView());
        assertTrue(text, text.contains("App id: " + APP_ID) && text.contains("Custom Campaign (INTERSTITIAL)"));
    }

    private static String texts(View view) {
        // Walks the tree depth-first in child order, adding each TextView's text plus a newline;
        // views that are neither text nor groups add nothing.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}

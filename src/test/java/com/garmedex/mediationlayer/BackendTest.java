package com.garmedex.mediationlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.server.GarmeDexServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Init, stored configuration, consent, placements, custom campaigns and the test screen against
 * the GarmeDex server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private static final String APP_ID = "YOUR_GARMEDEX_APP_ID";

    private final List<String> events = new CopyOnWriteArrayList<>();
    private GarmeDexServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        resetMediation();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initFetchesConfigurationAndNotifiesInit() {
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);

        waitFor(() -> events.contains("init true"));
        assertTrue(server.received("/config").get(0).contains("appId=" + APP_ID));
    }

    @Test
    public void serverDownUsesStoredCopyAndReportsErrorWhenBack() throws Exception {
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> events.contains("init true"));

        resetMediation();
        server.stop();
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> events.contains("init true"));

        server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
        // The next report (here the show of a campaign ad) also delivers the queued error.
        GarmeDexMediation.INSTANCE.showInterstitial(activity, "back-to-image-list-screen");
        waitFor(() -> !server.received("/errors").isEmpty());
        assertTrue(server.received("/errors").get(0).contains(GarmeDexMediation.INSTANCE.getVersionCode()));
    }

    @Test
    public void consentDialogOnFirstStartStoresAnswer() throws Exception {
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getSharedPreferences("info_consent", Context.MODE_PRIVATE).getInt("info_consent", 3));

        // A second start uses the stored answer and asks nothing.
        resetMediation();
        int dialogs = ShadowDialog.getShownDialogs().size();
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> events.contains("init true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(GarmeDexMediation.INSTANCE.getUserConsent());
    }

    @Test
    public void placementsReachServer() {
        GarmeDexMediation.INSTANCE.setInterstitialAdPlacements(new ArrayList<>(Arrays.asList("enter-game", "by-time")));
        GarmeDexMediation.INSTANCE.setRewardedAdPlacements(new ArrayList<>(Arrays.asList("rewarded-pouring")));
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);

        waitFor(() -> !server.received("/placements").isEmpty());
        String placements = server.received("/placements").get(0);
        assertTrue(placements, placements.contains("by-time") && placements.contains("rewarded-pouring"));
    }

    @Test
    public void customCampaignPlacementShowsGarmeDexAd() {
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> events.contains("init true"));
        shadowOf(Looper.getMainLooper()).idle();

        GarmeDexMediation.INSTANCE.showInterstitial(activity, "back-to-image-list-screen");

        waitFor(() -> events.contains("show INTERSTITIAL Custom Campaign back-to-image-list-screen"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Campaign 7001"));
        assertTrue(server.received("/ads").get(0).contains("idnetwork=1011"));
    }

    @Test
    public void initTestOpensItsScreen() {
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.init(activity, APP_ID);
        waitFor(() -> events.contains("init true"));
        shadowOf(Looper.getMainLooper()).idle();

        GarmeDexMediation.INSTANCE.initTest(activity, APP_ID);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog screen = ShadowDialog.getLatestDialog();
        assertTrue(screen.isShowing());
        String text = texts(screen.getWindow().getDecorView());
        assertTrue(text, text.contains("App id: " + APP_ID) && text.contains("Custom Campaign (INTERSTITIAL)"));
    }

    /** Clears the singleton's state left by an earlier start and records the listener events. */
    private void resetMediation() throws Exception {
        for (Field field : GarmeDexMediation.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (MediationAdapter.class.isAssignableFrom(field.getType()))
                ((MediationAdapter<?>) field.get(GarmeDexMediation.INSTANCE)).getItems().clear();
            else if (Arrays.asList("initialized", "consentSetted", "userConsent").contains(field.getName()))
                field.setBoolean(GarmeDexMediation.INSTANCE, false);
        }
        GarmeDexMediation.INSTANCE.setGdprApply(true);
        events.clear();
        DelegateManager.INSTANCE.clearListener();
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            public void onInit(boolean initialized) {
                events.add("init " + initialized);
            }

            public void onMediationTypeLoad(MediationType type) {
            }

            public void onShow(MediationType type, String name, String extra, Info info) {
                events.add("show " + type + " " + name + " " + extra);
            }

            public void onClick(MediationType type, String name, String extra) {
            }

            public void onClose(MediationType type, String name, String extra) {
            }

            public void onReward(MediationType type, String name, String extra) {
            }

            public void onError(String message, MediationType type, String extra) {
            }
        });
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static String texts(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(texts(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}

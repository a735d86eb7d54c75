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
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.server.GarmeDexServer;
import com.talmelin.pixelart.lib.subscription.SubscriptionSettings;
import com.talmelin.pixelart.lib.ux_category.CategoryActivity;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Job 11: the app's ads through the mediation layer and the GarmeDex server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsInAppTest {

    private final List<String> shows = new CopyOnWriteArrayList<>();
    private GarmeDexServer server;

    @Before
    public void setUp() throws Exception {
        server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
        resetMediation();
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        GarmeDexMediation.INSTANCE.addListener((GarmeDexMediationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{GarmeDexMediationListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onShow")) shows.add(a[0] + " " + a[2]);
                    return null;
                }));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("garmedex.server");
        resetMediation();
    }

    /** GarmeDexMediation is a singleton: start it afresh, as on a new launch, and leave it so. */
    static void resetMediation() throws Exception {
        for (Field f : GarmeDexMediation.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (MediationAdapter.class.isAssignableFrom(f.getType()))
                ((MediationAdapter<?>) f.get(GarmeDexMediation.INSTANCE)).getItems().clear();
            else if (f.getName().equals("initialized")) f.setBoolean(GarmeDexMediation.INSTANCE, false);
        }
        GarmeDexMediation.INSTANCE.clearListener();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void launcherShowsBannerEnterGameAndBackGroundInterstitials() {
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).setup();
        ViewGroup banner = c.get().findViewById(R.id.category_banner);
        waitFor(() -> shows.contains("INTERSTITIAL enter-game"));
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0);
        assertTrue(shows.contains("BANNER banner-whole-game"));

        c.pause().stop();
        assertTrue(App.inBackground);
        c.restart().resume();
        waitFor(() -> shows.contains("INTERSTITIAL back-ground"));
        assertFalse(App.inBackground);
    }

    @Test
    public void rewardedVideoFromThePouringDialogGivesTwentyPours() {
        Robolectric.buildActivity(CategoryActivity.class).setup();
        waitFor(() -> shows.contains("INTERSTITIAL enter-game"));
        RuntimeEnvironment.getApplication().getSharedPreferences("sp key", Context.MODE_PRIVATE).edit()
                .putInt("total pouring", 0).commit();
        ColorActivity a = Robolectric.buildActivity(ColorActivity.class, heart()).setup().get();
        a.findViewById(R.id.ca_pouring).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.pour_video).performClick();
        waitFor(() -> pours() == 20);
        assertTrue(shows.contains("REWARDED_VIDEO rewarded-pouring"));
    }

    @Test
    public void subscribersSeeNoAds() {
        Context app = RuntimeEnvironment.getApplication();
        SubscriptionSettings.saveSubscriptionsToken(app, "one_year_subs", "token");
        SubscriptionSettings.saveSubsInfo(app, true, System.currentTimeMillis() + 86_400_000L, true);
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> GarmeDexMediation.INSTANCE.isInitialized()
                && GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.INTERSTITIAL)
                && GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(ColorActivity.class, heart()).setup();
        assertEquals(View.GONE, a.findViewById(R.id.category_banner).getVisibility());
        assertTrue(shows.toString(), shows.isEmpty());
    }
}

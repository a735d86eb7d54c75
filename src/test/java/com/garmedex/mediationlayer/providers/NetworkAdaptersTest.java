package com.garmedex.mediationlayer.providers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.delegates.GarmeDexMediationListener;
import com.garmedex.mediationlayer.delegates.base.DelegateManager;
import com.garmedex.mediationlayer.mediationadapters.base.MediationAdapter;
import com.garmedex.mediationlayer.mediationadapters.models.Info;
import com.garmedex.server.GarmeDexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each network's adapters, set up by a configuration (test resource server/adapters-CODE.json) that lists only
 * that network, load and show through the network's SDK stand-in, and load again after a full-screen ad is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void eachNetworkLoadsAndShowsThroughItsSdk() throws Exception {
        GarmeDexServer server = new GarmeDexServer();
        System.setProperty("garmedex.server", server.start(0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            check(activity, 1002, "Admob", true);
            check(activity, 1009, "Facebook", true);
            check(activity, 1004, "UnityAds", true);
            check(activity, 1008, "Applovin", true);
            check(activity, 1017, "Ironsource", false);
            check(activity, 1003, "AdColony", false);
            check(activity, 1005, "Vungle", false);
            check(activity, 1007, "Chartboost", false);
        } finally {
            server.stop();
        }
    }

    private void check(Activity activity, int network, String name, boolean hasBanner) throws Exception {
        restartMediation();
        GarmeDexMediation.INSTANCE.init(activity, "adapters-" + network);
        waitFor("load INTERSTITIAL");
        waitFor("load REWARDED_VIDEO");
        if (hasBanner) {
            waitFor("load BANNER");
            GarmeDexMediation.INSTANCE.showBanner(activity, "screen");
            waitFor("show BANNER " + name);
        }
        // A close makes the adapter load its next ad, which the second round shows.
        for (int round = 0; round < 2; round++) {
            events.clear();
            GarmeDexMediation.INSTANCE.showInterstitial(activity, "break");
            waitFor("show INTERSTITIAL " + name);
            waitFor("close INTERSTITIAL " + name);
            GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "bonus");
            waitFor("show REWARDED_VIDEO " + name);
            waitFor("reward REWARDED_VIDEO " + name);
        }
    }

    /** Clears the singleton's adapters and state left by the previous start, and records the listener events. */
    private void restartMediation() throws Exception {
        for (Field field : GarmeDexMediation.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (MediationAdapter.class.isAssignableFrom(field.getType()))
                ((MediationAdapter<?>) field.get(GarmeDexMediation.INSTANCE)).getItems().clear();
            else if (field.getName().equals("initialized"))
                field.setBoolean(GarmeDexMediation.INSTANCE, false);
        }
        GarmeDexMediation.INSTANCE.setGdprApply(false);
        events.clear();
        DelegateManager.INSTANCE.clearListener();
        GarmeDexMediation.INSTANCE.addListener(new GarmeDexMediationListener() {
            public void onInit(boolean initialized) {
            }

            public void onMediationTypeLoad(MediationType type) {
                events.add("load " + type);
            }

            public void onShow(MediationType type, String name, String extra, Info info) {
                events.add("show " + type + " " + name);
            }

            public void onClick(MediationType type, String name, String extra) {
            }

            public void onClose(MediationType type, String name, String extra) {
                events.add("close " + type + " " + name);
            }

            public void onReward(MediationType type, String name, String extra) {
                events.add("reward " + type + " " + name);
            }

            public void onError(String message, MediationType type, String extra) {
                events.add("error " + type + " " + message);
            }
        });
    }

    /** Runs the main looper (advancing its clock, for the SDKs' delays) until the event arrives. */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (events.contains(event))
                return;
            Thread.sleep(10);
        }
        fail("No \"" + event + "\" in " + events);
    }
}

package com.garmedex.mediationlayer.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.mediationlayer.MediationTestSupport;
import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Each network's adapters, set up by a configuration (test resource server/adapters-CODE.json) that lists only
 * that network, load and show through the network's SDK stand-in, report each show once, and load again after a
 * full-screen ad is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdaptersTest {

    @Rule
    public final MediationTestSupport support = new MediationTestSupport();

    @Test
    public void eachNetworkLoadsAndShowsThroughItsSdk() {
        // The SDK stand-ins' delays need the main looper's clock to move.
        support.tick = Duration.ofMillis(200);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        check(activity, MediationNames.MEDIATION_ADMOB, "Admob", true);
        check(activity, MediationNames.MEDIATION_FACEBOOK, "Facebook", true);
        check(activity, MediationNames.MEDIATION_UNITYADS, "UnityAds", true);
        check(activity, MediationNames.MEDIATION_APPLOVIN, "Applovin", true);
        check(activity, MediationNames.MEDIATION_IRONSOURCE, "Ironsource", false);
        check(activity, MediationNames.MEDIATION_ADCOLONY, "AdColony", false);
        check(activity, MediationNames.MEDIATION_VUNGLE, "Vungle", false);
        check(activity, MediationNames.MEDIATION_CHARTBOOST, "Chartboost", false);
        // A banner placement that the Unity game lacks stays unloaded, though the game's other placements are ready.
        support.reset();
        GarmeDexMediation.INSTANCE.init(activity, "adapters-1004-other-banner");
        support.waitFor("load INTERSTITIAL");
        assertFalse(GarmeDexMediation.INSTANCE.isAdTypeLoaded(MediationType.BANNER));
    }

    private void check(Activity activity, int network, String name, boolean hasBanner) {
        support.reset();
        GarmeDexMediation.INSTANCE.init(activity, "adapters-" + network);
        support.waitFor("load INTERSTITIAL");
        support.waitFor("load REWARDED_VIDEO");
        if (hasBanner) {
            support.waitFor("load BANNER");
            GarmeDexMediation.INSTANCE.showBanner(activity, "screen");
            support.waitFor("show BANNER " + name + " screen");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, support.events.stream().filter(e -> e.startsWith("show BANNER")).count());
            // The full-screen ads below open over a screen without a banner.
            GarmeDexMediation.INSTANCE.hideBanner(activity);
        }
        // A close makes the adapter load its next ad, which the second round shows.
        for (int round = 0; round < 2; round++) {
            support.events.clear();
            GarmeDexMediation.INSTANCE.showInterstitial(activity, "break");
            support.waitFor("show INTERSTITIAL " + name + " break");
            support.waitFor("close INTERSTITIAL " + name + " break");
            GarmeDexMediation.INSTANCE.showRewardedVideo(activity, "bonus");
            support.waitFor("show REWARDED_VIDEO " + name + " bonus");
            support.waitFor("reward REWARDED_VIDEO " + name + " bonus");
            // Each show is reported once, also after the adapters' delayed look at the ad on screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(1, support.events.stream().filter(e -> e.startsWith("show INTERSTITIAL")).count());
            assertEquals(1, support.events.stream().filter(e -> e.startsWith("show REWARDED_VIDEO")).count());
        }
    }

}

/*
 * Tests the subscription flow under Robolectric, where every billing flow ends cancelled and a
 * purchase only happens when a test calls purchaseForTest. Subscription state is either written
 * straight into SubscriptionSettings by subscribe or produced by such a purchase. It is then
 * checked through isSubscriptionActive and through what the category, list, color and share
 * screens hide or unlock. The screen helpers come from CategoryScreensTest and ColorScreenTest.
 */
package com.talmelin.pixelart.lib;

import static com.talmelin.pixelart.lib.CategoryScreensTest.next;
import static com.talmelin.pixelart.lib.CategoryScreensTest.shown;
import static com.talmelin.pixelart.lib.CategoryScreensTest.start;
import static com.talmelin.pixelart.lib.CategoryScreensTest.tile;
import static com.talmelin.pixelart.lib.ColorScreenTest.circle;
import static com.talmelin.pixelart.lib.ColorScreenTest.heart;
import static com.talmelin.pixelart.lib.ColorScreenTest.pours;
import static com.talmelin.pixelart.lib.ColorScreenTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.talmelin.pixelart.lib.subscription.SubscriptionSettings;
import com.talmelin.pixelart.lib.ux_category.CategoryActivity;
import com.talmelin.pixelart.lib.ux_category.ImageArrayActivity;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;
import com.talmelin.pixelart.lib.ux_pay.PayActivity;
import com.talmelin.pixelart.lib.ux_share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pay screen against the billing stand-in, and what subscribers get. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Stores a one-month token plus subscription info marked as stored active, renewing as given
     * and expiring expireIn ms from now; a negative expireIn gives an expiry already past.
     */
    static void subscribe(long expireIn, boolean renewing) {
        SubscriptionSettings.saveSubscriptionsToken(app(), "one_month_subs", "token");
        SubscriptionSettings.saveSubsInfo(app(), renewing, System.currentTimeMillis() + expireIn, true);
    }

    @Test
    public void payButtonsEndUnpaid() {
        // In the tests' billing client each flow these buttons start ends as USER_CANCELED, so
        // nothing is bought.
        PayActivity a = start(PayActivity.class, null);
        for (int id : new int[]{R.id.week_btn, R.id.month_btn, R.id.year_btn}) {
            a.findViewById(id).performClick();
        }
        a.findViewById(R.id.member_btn).performClick();
        assertEquals(a.getString(R.string.toast_none_purchase), ShadowToast.getTextOfLatestToast());
        assertFalse(SubscriptionSettings.isSubscriptionActive(a));
        assertFalse(a.isFinishing());

        // A null active network means no connection, which the week button reports with a toast.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.week_btn).performClick();
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseMadeByTheTestSubscribesAndReturnsToCategories() {
        PayActivity a = start(PayActivity.class, null);
        a.findViewById(R.id.year_btn).performClick();
        // Delivers a bought one_year_subs to the listener of the most recently built billing
        // client.
        BillingClient.purchaseForTest("one_year_subs");
        assertTrue(SubscriptionSettings.isSubscriptionActive(a));
        assertEquals("one_year_subs", SubscriptionSettings.getSubscriptionId(a));
        assertTrue(a.isFinishing());
        next(a, CategoryActivity.class);
    }

    @Test
    public void subscribersGetNoAdsNoLocksAndFreePouring() {
        // 86_400_000 ms is one day, so the subscription is still running throughout the test.
        subscribe(86_400_000L, true);
        CategoryActivity a = start(CategoryActivity.class, null);
        assertTrue(SubscriptionSettings.isSubscriptionActive(a));
        assertEquals(View.GONE, a.findViewById(R.id.category_banner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.custom_banner).getVisibility());
        assertFalse(shown(tile(a, 1), R.id.item_vip));

        ColorActivity c = start(ColorActivity.class, heart());
        assertEquals(View.GONE, c.findViewById(R.id.color_banner).getVisibility());
        c.findViewById(R.id.ca_pouring).performClick();
        tap(c, 9);
        assertEquals(20, pours());
        assertTrue(circle(c, 2).isFix());
    }

    /** checkSubscription (run by every screen with billing): expires in, renewing, stored active, token -> active. */
    @Test
    public void checkSubscriptionAppliesTheExpiryRules() {
        // Each row holds ms until expiry, renewing, stored active, token saved and the expected
        // result. Traced: expired a second ago and not renewing is inactive; the same row but
        // renewing stays active; a day left with a token is active whether or not it is stored
        // active; a day left without a token is inactive.
        Object[][] cases = {{-1000L, false, true, true, false}, {-1000L, true, true, true, true},
                {86_400_000L, false, true, true, true}, {86_400_000L, false, false, true, true},
                {86_400_000L, false, false, false, false}};
        for (Object[] c : cases) {
            // Empties the subs_settings preferences between rows so a token or flag from the
            // previous row cannot leak; commit writes synchronously before the screen starts.
            app().getSharedPreferences("subs_settings", 0).edit().clear().commit();
            if ((Boolean) c[3]) SubscriptionSettings.saveSubscriptionsToken(app(), "one_month_subs", "token");
            SubscriptionSettings.saveSubsInfo(app(), (Boolean) c[1], System.currentTimeMillis() + (Long) c[0], (Boolean) c[2]);
            // Starting the pay screen runs checkSubscription, which may rewrite the stored state
            // before it is read below.
            start(PayActivity.class, null);
            // The row itself is the failure message, so it names the case that broke.
            assertEquals(java.util.Arrays.toString(c), c[4], SubscriptionSettings.isSubscriptionActive(app()));
        }
    }

    @Test
    public void subscribersGetEveryPictureOfACategory() {
        subscribe(86_400_000L, true);
        CategoryActivity a = start(CategoryActivity.class, null);
        tile(a, 0).performClick();
        // The intent the category tile started is used to launch the list screen.
        ImageArrayActivity list = start(ImageArrayActivity.class, next(a, ImageArrayActivity.class));
        assertEquals(View.GONE, list.findViewById(R.id.custom_banner).getVisibility());
        assertFalse(shown(tile(list, 2), R.id.item_vip));
        tile(list, 2).performClick();
        assertEquals("crown", next(list, ColorActivity.class).getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));
    }

    /** The screens with a purchase banner end their billing connection when destroyed. */
    @Test
    public void screensEndTheirBillingConnectionWhenDestroyed() {
        CategoryActivity a = start(CategoryActivity.class, null);
        tile(a, 0).performClick();
        // These are the three screens that carry a custom_banner; the list screen's intent is the
        // one the category tile started.
        Intent[] screens = {new Intent(app(), CategoryActivity.class), next(a, ImageArrayActivity.class),
                new Intent(app(), ShareActivity.class).putExtra(ShareActivity.EX_IMAGE_ID, "heart")};
        for (Intent i : screens) {
            // The class is loaded by name so one loop can build different activity types; setup
            // takes each one to resumed.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(ReflectionHelpers.loadClass(
                    getClass().getClassLoader(), i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
            c.get().findViewById(R.id.custom_banner).performClick();
            // Reads the private fields mSubsManager and mBillingClient by reflection, so renaming
            // either field breaks this test.
            BillingClient client = ReflectionHelpers.getField(ReflectionHelpers.getField(c.get(), "mSubsManager"), "mBillingClient");
            assertTrue(client.isReady());
            // The tests' billing client clears the ready flag in endConnection, so the check below
            // fails unless destroying ends the connection.
            c.pause().stop().destroy();
            assertFalse(i.toString(), client.isReady());
        }
    }

    @Test
    public void customBannerStartsAPurchaseAndABuyRestartsTheScreen() {
        CategoryActivity a = start(CategoryActivity.class, null);
        a.findViewById(R.id.custom_banner).performClick();
        // The banner click starts no other screen, and the billing flow it starts ends cancelled
        // until purchaseForTest below.
        assertNull(shadowOf(a).getNextStartedActivity());
        BillingClient.purchaseForTest("one_week_subs");
        assertTrue(SubscriptionSettings.isSubscriptionActive(a));
        assertTrue(a.isFinishing());
        next(a, CategoryActivity.class);

        Intent i = new Intent(app(), ShareActivity.class)
                .putExtra(ShareActivity.EX_IMAGE_ID, "heart").putExtra(ShareActivity.EX_IMAGE_NAME, "Heart");
        ShareActivity share = start(ShareActivity.class, i);
        share.findViewById(R.id.custom_banner).performClick();
        BillingClient.purchaseForTest("one_week_subs");
        // After the buy the share screen is started anew, and the new one must still show the name
        // passed in EX_IMAGE_NAME.
        ShareActivity again = start(ShareActivity.class, next(share, ShareActivity.class));
        assertEquals("Share: Heart", ((TextView) again.findViewById(R.id.top_bar_title)).getText().toString());
    }
}

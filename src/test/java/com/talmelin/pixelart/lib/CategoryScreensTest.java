/*
 * Checks the launcher grid, a category's picture list, the FAQ pages and the more-apps screen by
 * clicking views and inspecting the intents they start. Robolectric records started activities
 * instead of launching them, so a test takes the captured intent with next() and builds the target
 * screen itself with start(). The static helpers start, tile, next, shown and pick are shared with
 * ColorScreenTest and AdsInAppTest.
 */
package com.talmelin.pixelart.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talmelin.pixelart.lib.dto.Item;
import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux_category.CategoryActivity;
import com.talmelin.pixelart.lib.ux_category.ImageArrayActivity;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;
import com.talmelin.pixelart.lib.ux_faq.FaqActivity;
import com.talmelin.pixelart.lib.ux_moreapp.MoreAppActivity;
import com.talmelin.pixelart.lib.ux_pay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

/** The launcher's grid, a category's pictures, the FAQ and more apps. */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs tasks posted to the main looper during setup, so the screen is settled before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static View tile(android.app.Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.category_recycler);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so a
        // position outside the laid-out tiles fails here with a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean shown(View tile, int id) {
        return tile.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static Intent next(android.app.Activity a, Class<?> cls) {
        // Each call consumes one recorded intent; with none left it returns null and the next line
        // throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void launchShowsCategoriesWithLocksStickersAndExitDialog() {
        CategoryActivity a = start(CategoryActivity.class, null);
        assertEquals("Pixel Art", ((TextView) a.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.category_recycler)).getAdapter().getItemCount());
        String[] names = {"Cute", "Animals", "Food"};
        int[] stickers = {R.id.item_new, R.id.item_update, R.id.item_new_game};
        // Tile i shows exactly sticker i (Cute new, Animals update, Food new game), and only
        // Animals carries the VIP mark.
        for (int i = 0; i < 3; i++) {
            View t = tile(a, i);
            assertEquals(names[i], ((TextView) t.findViewById(R.id.item_title)).getText().toString());
            assertEquals(i == 1, shown(t, R.id.item_vip));
            for (int s = 0; s < 3; s++) assertEquals(s == i, shown(t, stickers[s]));
        }
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(d).getTitle().toString());
        // On this Exit dialog the negative button confirms the exit; the idle lets the click's
        // posted work finish the activity.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void categoryOpensItsPicturesVipGoesToPayAndLongPressClears() {
        CategoryActivity a = start(CategoryActivity.class, null);
        // The VIP category leads to PayActivity instead of its picture list.
        tile(a, 1).performClick();
        next(a, PayActivity.class);
        tile(a, 0).performClick();
        Intent i = next(a, ImageArrayActivity.class);
        // The chosen category travels as a serializable Item extra.
        assertEquals("Cute", ((Item) i.getSerializableExtra(ImageArrayActivity.EX_ITEM)).name);

        ImageArrayActivity list = start(ImageArrayActivity.class, i);
        assertEquals("Cute", ((TextView) list.findViewById(R.id.top_bar_title)).getText().toString());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.category_recycler)).getAdapter().getItemCount());
        // Picture 2 is VIP and goes to pay; picture 1 opens colouring with the id "star".
        assertTrue(shown(tile(list, 2), R.id.item_vip));
        tile(list, 2).performClick();
        next(list, PayActivity.class);
        tile(list, 1).performClick();
        assertEquals("star", next(list, ColorActivity.class).getStringExtra(ColorActivity.EX_COLOR_IMAGE_ID));

        // Saves star's preview as progress so there is a file under progress/ for the clear action
        // to delete.
        FileCash cash = new FileCash(list);
        cash.savePreview(cash.readPoleFromId("star").preview, "star");
        File saved = new File(list.getFilesDir(), "progress/star");
        assertTrue(saved.exists());
        // Long press opens a popup whose img_clear item removes the picture's saved progress.
        tile(list, 1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.img_clear));
        assertFalse(saved.exists());
    }

    /** Image tiles show the saved progress and go back to gray once cleared. */
    @Test
    public void imageTilesShowProgressUntilCleared() throws Exception {
        FileCash cash = new FileCash(RuntimeEnvironment.getApplication());
        // Stored before the launcher starts, so the first category's first tile draws it.
        cash.savePreview(cash.readPreviewFromId("heart", true), "heart");
        CategoryActivity a = start(CategoryActivity.class, null);
        tile(a, 0).performClick();
        ImageArrayActivity list = start(ImageArrayActivity.class, next(a, ImageArrayActivity.class));
        int pink = 0xFFF48FB1; // colour 3 of "heart", at cell (2, 2)
        assertEquals(pink, tilePixel(list, 2, 2));
        tile(list, 0).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.img_clear));
        // Lets the tile redraw from the cleared state before sampling it again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(pink, tilePixel(list, 2, 2));
    }

    /**
     * Samples tile 0's bitmap at the centre of cell (x, y), taking the width as eight cells: an
     * 80-pixel bitmap gives s = 10 and cell (2, 2) reads pixel (25, 25).
     */
    static int tilePixel(android.app.Activity a, int x, int y) {
        android.graphics.Bitmap b = ((BitmapDrawable) ((ImageView) tile(a, 0).findViewById(R.id.item_image)).getDrawable()).getBitmap();
        int s = b.getWidth() / 8;
        return b.getPixel(x * s + s / 2, y * s + s / 2);
    }

    @Test
    public void topMenuOpensFaqAndPayAndSubscribersLoseHideAds() {
        CategoryActivity a = start(CategoryActivity.class, null);
        int[] ids = {R.id.menu_faq, R.id.menu_hide_ads};
        Class<?>[] to = {FaqActivity.class, PayActivity.class};
        // ids and to are paired by index: FAQ opens FaqActivity, hide-ads opens PayActivity.
        for (int i = 0; i < 2; i++) {
            pick(a, ids[i]);
            next(a, to[i]);
        }
        SubscriptionTest.subscribe(86_400_000L, true);
        // A fresh launcher is needed because the menu is read on this start, after the
        // subscription was saved.
        a = start(CategoryActivity.class, null);
        a.findViewById(R.id.top_bar_menu).performClick();
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertNotNull(menu.findItem(R.id.menu_faq));
        assertNull(menu.findItem(R.id.menu_hide_ads));
    }

    @Test
    public void faqPagesTurnWithArrows() {
        FaqActivity a = start(FaqActivity.class, null);
        View left = a.findViewById(R.id.faq_bt_left), right = a.findViewById(R.id.faq_bt_right);
        TextView text = a.findViewById(R.id.faq_text);
        // The FAQ has three pages; the left arrow is hidden on the first, the right arrow on the
        // last.
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(a.getString(R.string.fq_1), text.getText().toString());
        right.performClick();
        right.performClick();
        assertEquals(a.getString(R.string.fq_3), text.getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
        left.performClick();
        assertEquals(a.getString(R.string.fq_2), text.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
    }

    static void pick(android.app.Activity a, int id) {
        a.findViewById(R.id.top_bar_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void moreAppsFromTheMenuOpensTheirUrls() {
        CategoryActivity c = start(CategoryActivity.class, null);
        tile(c, 0).performClick();
        ImageArrayActivity list = start(ImageArrayActivity.class, next(c, ImageArrayActivity.class));
        // More apps is reached from both the list's and the launcher's menus; c's earlier intent
        // was already taken, so next(c, …) gets the more-apps one.
        pick(list, R.id.menu_more_apps);
        next(list, MoreAppActivity.class);
        pick(c, R.id.menu_more_apps);
        MoreAppActivity a = start(MoreAppActivity.class, next(c, MoreAppActivity.class));
        a.findViewById(R.id.ma_link_a).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Each link starts an ACTION_VIEW intent whose data is the matching link string resource.
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(a.getString(R.string.link_url_a), i.getDataString());
        a.findViewById(R.id.ma_link_b).performClick();
        assertEquals(a.getString(R.string.link_url_b), shadowOf(a).getNextStartedActivity().getDataString());
    }
}

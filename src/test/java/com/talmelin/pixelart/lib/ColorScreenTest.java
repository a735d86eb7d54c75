/*
 * Exercises ColorActivity on the "heart" picture: tapping, pen drags, pouring, zoom, saved
 * progress and ShareActivity. Helpers turn a cell index into a screen point from the picture's
 * Pole read through FileCash, and read the pour count from the same shared preferences ("sp key",
 * "total pouring") that the app writes. Colour numbers are 1-based, so circle(a, n) is child n - 1
 * of the colour bar.
 */
package com.talmelin.pixelart.lib;

import static com.talmelin.pixelart.lib.CategoryScreensTest.next;
import static com.talmelin.pixelart.lib.CategoryScreensTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talmelin.pixelart.lib.llib.FileCash;
import com.talmelin.pixelart.lib.ux_color.ColorActivity;
import com.talmelin.pixelart.lib.ux_color.ColorCircleView;
import com.talmelin.pixelart.lib.ux_color.ColorSurfaceView;
import com.talmelin.pixelart.lib.ux_color.Pole;
import com.talmelin.pixelart.lib.ux_share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Colouring, pouring, progress and sharing, on the shipped "heart". */
@RunWith(RobolectricTestRunner.class)
public class ColorScreenTest {

    static final String HEART = "heart";

    static Intent heart() {
        return new Intent(RuntimeEnvironment.getApplication(), ColorActivity.class)
                .putExtra(ColorActivity.EX_COLOR_IMAGE_ID, HEART).putExtra(ColorActivity.EX_COLOR_IMAGE_NAME, "Heart");
    }

    static Pole pole() {
        return new FileCash(RuntimeEnvironment.getApplication()).readPoleFromId(HEART);
    }

    static ColorCircleView circle(ColorActivity a, int num) {
        return (ColorCircleView) ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildAt(num - 1);
    }

    /**
     * A missing key counts as 20, so a fresh install starts at 20 pours and one pour gives 19.
     */
    static int pours() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp key", Context.MODE_PRIVATE)
                .getInt("total pouring", 20);
    }

    /** Screen point of a cell's centre while the whole picture fits the surface. */
    static float[] at(ColorActivity a, int cell) {
        View v = a.findViewById(R.id.color_surface_view);
        Pole p = pole();
        // The scale is the smaller of the two ratios so the whole picture fits, centred; cells are
        // row-major. For a 400x800 view and an 8x8 picture, s = 50, the y offset is 200, and cell
        // 9 (column 1, row 1) maps to (75, 275).
        float s = Math.min((float) v.getWidth() / p.width, (float) v.getHeight() / p.height);
        return new float[]{(v.getWidth() - p.width * s) / 2 + (cell % p.width + .5f) * s,
                (v.getHeight() - p.height * s) / 2 + (cell / p.width + .5f) * s};
    }

    static void touch(ColorActivity a, int action, int cell) {
        float[] xy = at(a, cell);
        long t = SystemClock.uptimeMillis();
        // A single-pointer event whose down time equals its event time, sent straight to the
        // surface view.
        a.findViewById(R.id.color_surface_view).dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[0], xy[1], 0));
    }

    static void tap(ColorActivity a, int cell) {
        touch(a, MotionEvent.ACTION_DOWN, cell);
        // A down followed by an up at the same point counts as a tap.
        touch(a, MotionEvent.ACTION_UP, cell);
    }

    /** Two fingers at the surface's centre, spread apart by 2 * spread. */
    static void pinch(View v, int action, float spread) {
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pp[i].id = i;
            pc[i].x = v.getWidth() / 2f + (i == 0 ? -spread : spread);
            pc[i].y = v.getHeight() / 2f;
        }
        long t = SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 sit left and right of the centre; the remaining arguments are meta
        // state, button state, x and y precision 1, device, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Selects colour num and taps every cell of it. */
    static void paintColour(ColorActivity a, int num) {
        circle(a, num).performClick();
        Pole p = pole();
        // Taps each cell whose colour number matches.
        for (int i = 0; i < p.pixels.length; i++) if (p.pixels[i].num == num) tap(a, i);
    }

    @Test
    public void colouringToTheEndOpensShare() {
        ColorActivity a = start(ColorActivity.class, heart());
        Pole p = pole();
        assertEquals(p.colors.size(), ((LinearLayout) a.findViewById(R.id.ca_colors)).getChildCount());
        // Each colour becomes fixed once its cells are painted; finishing the last one finishes
        // the activity and starts ShareActivity.
        for (int n = 1; n <= p.colors.size(); n++) {
            assertFalse(circle(a, n).isFix());
            paintColour(a, n);
            assertTrue(circle(a, n).isFix());
        }
        assertTrue(a.isFinishing());
        assertEquals(HEART, next(a, ShareActivity.class).getStringExtra(ShareActivity.EX_IMAGE_ID));
    }

    @Test
    public void penDragPaintsAndScaleButtonAndPinchZoom() {
        ColorActivity a = start(ColorActivity.class, heart());
        ColorSurfaceView sv = a.findViewById(R.id.color_surface_view);
        circle(a, 2).performClick();
        a.findViewById(R.id.ca_pen).performClick();
        Pole p = pole();
        // The pen drag starts at cell 9, passes over every colour-2 cell and lifts at cell 44.
        touch(a, MotionEvent.ACTION_DOWN, 9);
        for (int i = 0; i < p.pixels.length; i++) if (p.pixels[i].num == 2) touch(a, MotionEvent.ACTION_MOVE, i);
        touch(a, MotionEvent.ACTION_UP, 44);
        assertTrue(circle(a, 2).isFix());
        a.findViewById(R.id.ca_clear).performClick();
        // After clear no colour is selected, which getColor() reports as -1.
        assertEquals(-1, sv.getColor());

        // The scale button toggles zoom on and off.
        a.findViewById(R.id.top_bar_scale).performClick();
        assertTrue(sv.isScaled());
        a.findViewById(R.id.top_bar_scale).performClick();
        assertFalse(sv.isScaled());
        touch(a, MotionEvent.ACTION_DOWN, 27);
        // The action ORs in pointer index 1 shifted into place, so the second finger goes down;
        // spreads growing from 30 to 100 zoom in.
        pinch(sv, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 20);
        for (int s = 30; s <= 100; s += 10) pinch(sv, MotionEvent.ACTION_MOVE, s);
        assertTrue(sv.isScaled());
    }

    @Test
    public void pourFillsARegionForOneAndOffersTheDialogAtZero() {
        ColorActivity a = start(ColorActivity.class, heart());
        a.findViewById(R.id.ca_pouring).performClick();
        // Pouring at cell 9 fills colour 2's region there, costs one pour, and leaves colour 1
        // untouched.
        tap(a, 9);
        assertEquals(19, pours());
        assertTrue(circle(a, 2).isFix());
        assertFalse(circle(a, 1).isFix());

        // At zero pours the pouring button opens the dialog; after closing it, a tap on the
        // picture opens it again and no pour is spent.
        a.getSharedPreferences("sp key", Context.MODE_PRIVATE).edit().putInt("total pouring", 0).commit();
        a.findViewById(R.id.ca_pouring).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.pour_close).performClick();
        assertFalse(d.isShowing());
        tap(a, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, pours());
        d = ShadowDialog.getLatestDialog();
        // The dialog's subscribe button leads to PayActivity.
        d.findViewById(R.id.pour_sub).performClick();
        next(a, com.talmelin.pixelart.lib.ux_pay.PayActivity.class);
    }

    @Test
    public void pourFillsOnlyTheTouchedRegionAndChargesOnlyWhenItPaints() {
        ColorActivity a = start(ColorActivity.class, heart());
        a.findViewById(R.id.ca_pouring).performClick();
        tap(a, 1); // colour 1 cells 1 and 2 touch only each other
        assertEquals(19, pours());
        assertFalse(circle(a, 1).isFix());
        // Pours are charged only when a pour fills cells, so the two taps below cost nothing.
        tap(a, 2); // already poured
        tap(a, 0); // empty cell
        assertEquals(19, pours());
        tap(a, 5); // another region of colour 1
        assertEquals(18, pours());
    }

    @Test
    public void pickingAColourLeavesPourModeAndAFinishedColourKeepsTheSelection() {
        ColorActivity a = start(ColorActivity.class, heart());
        ColorSurfaceView sv = a.findViewById(R.id.color_surface_view);
        a.findViewById(R.id.ca_pouring).performClick();
        circle(a, 3).performClick();
        tap(a, 18); // the only cell of colour 3: painted, not poured
        assertTrue(circle(a, 3).isFix());
        // Painting colour 3 by hand left the default 20 pours unchanged.
        assertEquals(20, pours());
        // Picking the already finished colour 3 keeps colour 2 selected.
        circle(a, 2).performClick();
        circle(a, 3).performClick();
        assertEquals(circle(a, 2).getColor(), sv.getColor());
    }

    @Test
    public void checkButtonOpensShareOnce() {
        ColorActivity a = start(ColorActivity.class, heart());
        a.findViewById(R.id.top_bar_check).performClick();
        // The second click must not start another share.
        a.findViewById(R.id.top_bar_check).performClick();
        assertTrue(a.isFinishing());
        Intent i = next(a, ShareActivity.class);
        assertEquals("Heart", i.getStringExtra(ShareActivity.EX_IMAGE_NAME));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void progressSurvivesLeavingAndReopening() throws Exception {
        ActivityController<ColorActivity> c = Robolectric.buildActivity(ColorActivity.class, heart()).setup();
        paintColour(c.get(), 3);
        // Destroying the screen saves its progress; the preview's pixel (2, 2) must be colour 3,
        // index 2 of the 0-based colours list.
        c.pause().stop().destroy();
        assertEquals(pole().colors.get(2).intValue(), new FileCash(c.get()).readPreviewFromId(HEART, false).getPixel(2, 2));
        ColorActivity again = start(ColorActivity.class, heart());
        assertTrue(circle(again, 3).isFix());
        assertFalse(circle(again, 1).isFix());
    }

    @Test
    public void shareWritesTheImageAndOpensTheChooser() throws Exception {
        // Share reads the saved progress, so one is written first.
        new FileCash(RuntimeEnvironment.getApplication()).savePreview(pole().preview, HEART);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EX_IMAGE_ID, HEART).putExtra(ShareActivity.EX_IMAGE_NAME, "Heart");
        ShareActivity a = start(ShareActivity.class, i);
        a.findViewById(R.id.share_bt_share).performClick();
        // Sharing writes images/image.png in the cache dir and shares it through a content Uri
        // whose authority is the package name.
        assertTrue(new File(a.getCacheDir(), "images/image.png").length() > 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(a.getPackageName(), uri.getAuthority());

        // An empty progress file can't be read, so sharing then starts no chooser.
        new FileOutputStream(new File(a.getFilesDir(), "progress/" + HEART)).close(); // progress that can't be read
        a = start(ShareActivity.class, i);
        a.findViewById(R.id.share_bt_share).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

/*
 * Runs the app from its launcher entry under Robolectric, with a GarmeDex server started locally
 * and its address handed over in a system property. The main looper is driven in 100 ms real-time
 * steps: first until mediation reports it is initialized, then long enough for an ad to appear. A
 * consent dialog that shows in between is accepted. Each screen is reported through a recursive
 * walk over its visible views.
 */
package com.talmelin.pixelart.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedex.mediationlayer.GarmeDexMediation;
import com.garmedex.server.GarmeDexServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not part of the suite): starts the GarmeDex server stand-in, launches the
 * manifest's launcher activity through App, prints what the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GarmeDexServer server = new GarmeDexServer();
        // The property is set before the activity is built, so any code that reads it during
        // launch already sees this server's address.
        System.setProperty("garmedex.server", server.start(0));
        Context context = RuntimeEnvironment.getApplication();
        // This is null if the manifest declares no launcher activity, and the next line then fails
        // with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // This waits at most 50 steps, about five seconds, and the run goes on even if
        // initialization never finishes.
        for (int i = 0; i < 50 && !GarmeDexMediation.INSTANCE.isInitialized(); i++) idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent instanceof android.app.AlertDialog && consent.isShowing()) {
            print("Dialog:", consent.getWindow().getDecorView());
            ((android.app.AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // A further 30 steps, about three seconds, give an ad time to be shown.
        for (int i = 0; i < 30; i++) idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        // Comparing with the consent dialog keeps it from being printed a second time as an ad.
        if (ad != consent && ad != null && ad.isShowing()) print("Ad:", ad.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        print(activity.getClass().getSimpleName() + ":", root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if target does not exist the stream
        // cannot be opened and only the message below is printed.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Screen written to target/start.png");
        } catch (Exception e) {
            System.out.println("No screenshot: " + e);
        }
        server.stop();
    }

    /**
     * Sleeps in real time so other threads can progress, then advances the main looper's clock by
     * the same 100 ms and runs the tasks that fall due.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void print(String title, View root) {
        System.out.println(title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
    }
}

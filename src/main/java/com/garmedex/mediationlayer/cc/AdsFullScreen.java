/*
 * Base for GarmeDex full-screen ads. load fetches a creative on a new thread and publishes it on
 * the main thread. show builds a full-screen dialog with the creative and a close control, then
 * reports show, click and close or reward to the listener. The creative field is the shared state:
 * load clears it, the posted result sets it, and show takes it back to null. Subclasses only fix
 * the type, the close delay and the reward mode.
 */
package com.garmedex.mediationlayer.cc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmedex.mediationlayer.MediationType;

import java.util.concurrent.TimeUnit;

/**
 * A GarmeDex ad shown full screen. It can be closed once closeDelaySeconds have passed; a
 * rewarded ad reports only its reward when it is closed, any other only its close. Each loaded
 * creative is shown once.
 */
abstract class AdsFullScreen {

    private final MediationType type;
    private final int closeDelaySeconds;
    private final boolean rewarded;
    private AdsListener listener = new AdsListener() {
    };
    /**
     * Package-visible so AdsVideo can reload with the last config.
     */
    AdConfig config;
    /**
     * volatile because show may read it from any thread while the main thread sets it.
     */
    private volatile Creative creative;

    AdsFullScreen(MediationType type, int closeDelaySeconds, boolean rewarded) {
        this.type = type;
        this.closeDelaySeconds = closeDelaySeconds;
        this.rewarded = rewarded;
    }

    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches a creative in the background; the result is reported on the main thread.
     */
    public void load(@Nullable final AdConfig config) {
        this.config = config;
        // Cleared before fetching, so isLoaded stays false until the new result arrives.
        creative = null;
        new Thread(() -> {
            final Creative loaded = Creative.fetch(config);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Set on the main thread together with onLoad, so a listener reacting to success
                // already finds isLoaded true.
                creative = loaded;
                listener.onLoad(type, loaded != null);
            });
        }).start();
    }

    public boolean isLoaded() {
        return creative != null;
    }

    public void show(@NonNull final Activity activity) {
        // Read once into a local, so the value checked is the one shown even if a load result
        // lands meanwhile.
        final Creative shown = creative;
        if (shown == null)
            return;
        // Cleared before the dialog is built, so a second show call returns at once.
        creative = null;
        activity.runOnUiThread(() -> {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            FrameLayout root = new FrameLayout(activity);
            root.addView(shown.createView(activity, v -> listener.onClick(type)),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final TextView close = new TextView(activity);
            close.setText("\u2715");
            close.setTextSize(24);
            close.setTextColor(Color.WHITE);
            close.setPadding(32, 32, 32, 32);
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            dialog.setContentView(root);
            // Fires on any dismissal, whether through the close control or the back key once the
            // dialog is cancelable.
            dialog.setOnDismissListener(d -> {
                if (rewarded)
                    listener.onReward(type);
                else
                    listener.onClose(type);
            });
            // With a delay, the back key is blocked and the control hidden; after, for example, 5
            // seconds (5000 ms) both work again. With 0 the dialog can be closed at once.
            if (closeDelaySeconds > 0) {
                dialog.setCancelable(false);
                close.setVisibility(View.INVISIBLE);
                close.postDelayed(() -> {
                    close.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                }, TimeUnit.SECONDS.toMillis(closeDelaySeconds));
            }
            dialog.show();
            // Reported right after the dialog is shown, on the UI thread.
            listener.onShow(type);
        });
    }
}

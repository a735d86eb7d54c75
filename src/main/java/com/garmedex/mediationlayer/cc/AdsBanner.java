/*
 * Shows a GarmeDex banner creative. load fetches it on a new thread, swaps it into this view on
 * the main thread at 50 dp height, and tells the listener the result from the fetching thread.
 * Clicks go to the same listener, as do impressions when the banner is attached after a successful
 * load.
 */
package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garmedex.mediationlayer.MediationType;

/**
 * A GarmeDex banner: a view that holds the loaded creative and reports clicks and impressions.
 */
public class AdsBanner extends FrameLayout {

    /**
     * Height in density-independent pixels; at density 2.0 the creative is 100 px high.
     */
    private static final int HEIGHT_DP = 50;

    /**
     * An empty default listener, so events before setListener need no null checks.
     */
    private AdsListener listener = new AdsListener() {
    };
    /**
     * volatile because the fetching thread writes it while the main thread reads it in isLoaded
     * and onAttachedToWindow.
     */
    private volatile boolean loaded;

    public AdsBanner(@NonNull Context context) {
        super(context);
    }

    public void setListener(@NonNull AdsListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches a creative; the result is reported on the fetching thread.
     */
    public void load(@Nullable final AdConfig config) {
        // Cleared first, so isLoaded is false while a fetch is running.
        loaded = false;
        new Thread(() -> {
            final Creative creative = Creative.fetch(config);
            if (creative != null) {
                // Views may only be changed on the main thread, so adding the creative is posted
                // there.
                new Handler(Looper.getMainLooper()).post(() -> {
                    removeAllViews();
                    addView(creative.createView(getContext(), v -> listener.onClick(MediationType.BANNER)),
                            new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    (int) (HEIGHT_DP * getResources().getDisplayMetrics().density)));
                });
            }
            loaded = creative != null;
            listener.onLoad(MediationType.BANNER, loaded);
        }).start();
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An impression is reported only on attach after a successful load; attaching an empty
        // banner reports nothing.
        if (loaded)
            listener.onShow(MediationType.BANNER);
    }
}

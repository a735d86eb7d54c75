// Stand-in for the Google Mobile Ads SDK (Play services ads): AdView, the banner view.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdListener adListener = new AdListener() {};
    private String adUnitId = "";

    /** Shows a plain placeholder bar in place of the network's creative. */
    public AdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AdMob banner (stand-in)");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        addView(label);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads when the ad unit id is not empty; the result reaches the listener through the main looper. */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        final boolean filled = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) listener.onAdLoaded();
            else listener.onAdFailedToLoad(1);
        });
    }

    public void pause() {}

    public void resume() {}
}

// Stand-in for the Facebook Audience Network SDK: AdView, the banner view.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Loads when the placement id is not empty; the result reaches the listener through the main looper. */
    public void loadAd() {
        final AdListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId != null && !placementId.isEmpty()) target.onAdLoaded(this);
            else target.onError(this, new AdError());
        });
    }
}

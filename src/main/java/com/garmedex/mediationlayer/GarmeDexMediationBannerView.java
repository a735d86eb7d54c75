package com.garmedex.mediationlayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container for banner ads. It can be placed in a layout or created by the banner providers.
 */
public class GarmeDexMediationBannerView extends FrameLayout {

    public GarmeDexMediationBannerView(@NonNull Context context) {
        super(context);
    }

    public GarmeDexMediationBannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the ad view centred in this container. The view must not have a parent.
     */
    public void add(@NonNull View adView) {
        addView(adView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Removes every ad view from this container.
     */
    public void clear() {
        removeAllViews();
    }
}

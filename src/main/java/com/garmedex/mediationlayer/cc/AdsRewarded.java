package com.garmedex.mediationlayer.cc;

import com.garmedex.mediationlayer.MediationType;

/**
 * A GarmeDex rewarded ad; it can be closed, and gives its reward, after 5 seconds.
 */
public class AdsRewarded extends AdsFullScreen {

    public AdsRewarded() {
        super(MediationType.REWARDED_VIDEO, 5, true);
    }
}

package com.garmedex.mediationlayer.cc;

import com.garmedex.mediationlayer.MediationType;

/**
 * A GarmeDex video; it can be skipped after 5 seconds.
 */
public class AdsVideo extends AdsFullScreen {

    public AdsVideo() {
        super(MediationType.VIDEO, 5, false);
    }

    /**
     * Loads the next video with the last config.
     */
    public void load() {
        load(config);
    }
}

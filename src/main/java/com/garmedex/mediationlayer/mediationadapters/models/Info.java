package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Extra data sent with a show event, e.g. the banner's width and height.
 */
public class Info {

    public Info() {
    }

    public Info(@NonNull HashMap<String, Object> info) {
    }
}

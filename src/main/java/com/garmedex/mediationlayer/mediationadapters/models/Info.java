package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * Extra data sent with a show event, e.g. the banner's width and height.
 */
public class Info {

    private final HashMap<String, Object> info;

    public Info() {
        this(new HashMap<String, Object>());
    }

    public Info(@NonNull HashMap<String, Object> info) {
        this.info = info;
    }

    @Nullable
    public Object get(@NonNull String key) {
        return info.get(key);
    }
}

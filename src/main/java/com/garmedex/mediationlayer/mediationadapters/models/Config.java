package com.garmedex.mediationlayer.mediationadapters.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * One network entry of the server configuration: the network id (see MediationNames) and its
 * settings, e.g. {"name": 1002, "config": {"active": "true", "max_attempts": "0", "id": "..."}}.
 * Setting values are read as the server sends them, so they are kept as strings.
 */
public class Config {

    private int name;
    private HashMap<String, Object> config = new HashMap<>();

    public int getName() {
        return name;
    }

    @NonNull
    public HashMap<String, Object> getConfig() {
        return config;
    }

    @Nullable
    public Object get(@NonNull String key) {
        return config.get(key);
    }
}

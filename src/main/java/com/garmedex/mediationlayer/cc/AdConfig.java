/*
 * Holds the ad type and an ordered list of key/value query pairs for a GarmeDex ad request.
 * Builder collects the pairs, starting with the app's package name under "bundle", and build wraps
 * them with the type.
 */
package com.garmedex.mediationlayer.cc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.garmedex.mediationlayer.MediationType;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of an ad request to the GarmeDex server.
 */
public class AdConfig {

    private final MediationType type;
    private final List<Pair<String, String>> params;

    public AdConfig(@NonNull MediationType type, @NonNull List<Pair<String, String>> params) {
        this.type = type;
        // Stores the given list itself, so pairs added to the builder after build also appear
        // here.
        this.params = params;
    }

    @NonNull
    public MediationType getType() {
        return type;
    }

    @NonNull
    public List<Pair<String, String>> get() {
        return params;
    }

    public static class Builder {

        private final MediationType type;
        /**
         * Pairs keep insertion order and may repeat a key; Request turns each pair into one query
         * parameter.
         */
        private final List<Pair<String, String>> params = new ArrayList<>();

        public Builder(@NonNull Context context, @NonNull MediationType type) {
            this.type = type;
            add("bundle", context.getPackageName());
        }

        @NonNull
        public Builder add(@NonNull String key, @NonNull String value) {
            params.add(new Pair<>(key, value));
            return this;
        }

        @NonNull
        public AdConfig build() {
            return new AdConfig(type, params);
        }
    }
}

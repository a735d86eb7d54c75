package com.garmedex.mediationlayer.utils;

import android.util.Log;

/**
 * Log of the mediation layer. d writes only while logging is on; D always writes.
 */
public enum Logger {
    INSTANCE;

    private static final String TAG = "GarmeDexMediation";

    private boolean logging = false;

    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    /**
     * Writes the values, separated by spaces, when logging is on.
     */
    public void d(Object... values) {
        if (logging) {
            D(values);
        }
    }

    /**
     * Writes the values, separated by spaces, whether logging is on or not.
     */
    public void D(Object... values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            String s = String.valueOf(value);
            if (!s.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append(s);
            }
        }
        Log.d(TAG, text.toString());
    }
}

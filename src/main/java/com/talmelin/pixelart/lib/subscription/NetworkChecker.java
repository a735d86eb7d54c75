/*
 * Reports whether the device has an active network by asking ConnectivityManager for its active
 * network info, and answers false when that system service is not available.
 */
package com.talmelin.pixelart.lib.subscription;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

public class NetworkChecker {

    private static final String TAG = "NetworkChecker";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean networkAvailable = false;
        if (connectivityManager != null) {
            networkAvailable = connectivityManager.getActiveNetworkInfo() != null;
            Log.d(TAG, "Network available " + networkAvailable);
        }

        return networkAvailable;
    }
}

package com.talmelin.pixelart.lib;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.talmelin.pixelart.lib.fs.FcSingle;

/**
 * Stores the string resource ids that the screens read from "sp key" and sets up FcSingle.
 * inBackground turns true when the last started screen stops; a screen that shows the
 * "back-ground" interstitial clears it.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static boolean inBackground = false;
    private int started = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        getSharedPreferences("sp key", MODE_PRIVATE).edit()
                .putInt("app name", R.string.app_name)
                .putInt("ads app id", R.string.admob_app_id)
                .putInt("ads banner id", R.string.admob_banner_id)
                .apply();
        FcSingle.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && !activity.isChangingConfigurations()) inBackground = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}

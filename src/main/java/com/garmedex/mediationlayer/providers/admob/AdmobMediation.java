package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.garmedex.mediationlayer.mediationadapters.interfaces.DependencyInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.VersionInterface;
import com.garmedex.mediationlayer.providers.base.MediationNames;
import com.garmedex.mediationlayer.providers.base.utils.HasDependencies;

/**
 * Enum singleton shared by the banner and interstitial adapters. It holds their config keys and
 * the MobileAds init.
 */
public enum AdmobMediation  implements DependencyInterface, VersionInterface {
    INSTANCE;

    static final String APP_ID = "appId";
    static final String KEY_ID = "id";

    @Override
    public boolean hasDependencies() {
        // Checked under adapter id 1002 against the AdView class name.
        return HasDependencies.INSTANCE.check(MediationNames.MEDIATION_ADMOB, "com.google.android.gms.ads.AdView");
    }

    /**
     * Reports the installed Google Play services versionName. A missing package and missing
     * dependencies return the same text.
     */
    @NonNull
    @Override
    public String getVersion(@NonNull Context context) {
        if (hasDependencies()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "Unresolved dependencies";
            }
        } else {
            return "Unresolved dependencies";
        }
    }

    /**
     * Every adapter's init calls this, so MobileAds.initialize can run several times.
     */
    public void init(@NonNull Activity activity, @NonNull String appId) {
        MobileAds.initialize(activity, appId);
    }

    /**
     * AdMob's network extras for the adapters' requests: "npa" asks for non-personalized ads when
     * the user has not consented, as the consent status alone does not reach the requests.
     */
    @NonNull
    public Bundle extras(boolean consent) {
        Bundle extras = new Bundle();
        if (!consent) {
            extras.putString("npa", "1");
        }
        return extras;
    }

}

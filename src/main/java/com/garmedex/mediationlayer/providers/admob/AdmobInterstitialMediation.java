package com.garmedex.mediationlayer.providers.admob;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.InterstitialProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Interstitial adapter around the Google Mobile Ads InterstitialAd. show() succeeds only after a
 * successful load.
 */
public final class AdmobInterstitialMediation extends InterstitialProvider implements GeneralInterface {

    private InterstitialAd interstitialAd;
    private boolean consentUser = false;
    private boolean loaded = false;
    private AdRequest adRequest;

    @Override
    public void setUp(@NonNull Config config, boolean consent) {
        super.setUp(config, consent);
        this.consentUser = consent;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull MediationAdapterLoadListener mediationListener) {
        // The listener is set before MobileAds init and the load, so every ad callback has a
        // target.
        setMediationListener(mediationListener);
        AdmobMediation.INSTANCE.init(activity, String.valueOf(getConfig().get(AdmobMediation.APP_ID)));
        final String adUnitId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));

        if (consentUser) {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        } else {
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        }
        interstitialAd = new InterstitialAd(activity);


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                notifyMediationLoad(loaded);
            }

            @Override
            public void onAdClosed() {
                loaded = false;
                notifyMediationClose();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loaded = false;
                notifyMediationLoad(loaded);

            }

            @Override
            public void onAdLeftApplication() {
                notifyMediationClick();
            }

            @Override
            public void onAdOpened() {
                // Show is reported with an empty extra before check() is scheduled.
                notifyMediationShow("");
                check();
            }

        });
        interstitialAd.setAdUnitId(adUnitId);
        adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, AdmobMediation.INSTANCE.extras(consentUser))
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * new Handler() binds to the looper of the calling thread, so check() must be called from a
     * thread that has one.
     */
    private void check() {
        // Looks for the ad's WebView in the foreground activity a second after the ad opened
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // This assumes the content view's first child, and that child's first child,
                    // are ViewGroups. A null activity or a different layout throws, and the
                    // exception is handled below.
                    ViewGroup mainLayout = (ViewGroup) getActivity().findViewById(android.R.id.content);
                    ViewGroup parentLayout = (ViewGroup) mainLayout.getChildAt(0);
                    ViewGroup childLayout = (ViewGroup) parentLayout.getChildAt(0);
                    WebView element = null;

                    // Every WebView child gets both scripts. If no WebView is found, nothing is
                    // reported here.
                    for (int i = 0; i < childLayout.getChildCount(); i++) {
                        View childView = childLayout.getChildAt(i);
                        if (childView instanceof WebView) {
                            element = (WebView) childView;

                            getData(element, "(function() { return document.querySelector(\"#google_image_div a\").getAttribute(\"href\"); })();");
                            getData(element, "(function() { return document.ad_iframe.adData.destination_url; })();");
                        }
                    }

                } catch (Exception e) {
                    // The lookup only logs; onAdOpened has already reported the show.
                }
            }
        }, 1000);
    }

    /**
     * evaluateJavascript exists only from KITKAT (API 19), so on older versions this does nothing.
     * The callback runs asynchronously with a JSON-encoded result.
     */
    public void getData(WebView webView, String data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(data, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (s != null) {
                        s.split("https");
                        Log.v("CHURN", "TRUE URL: " + s);
                    }
                }
            });
        }
    }

    /**
     * Uses reflection on ActivityThread's private mActivities map and returns the first record
     * whose paused flag is false. Returns null if the map is null or every record is paused.
     * Missing fields throw.
     */
    public Activity getActivity() throws ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        Object activityThread = null;
        Field activitiesField = null;
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
        activityThread = currentActivityThreadMethod.invoke(activityThread);
        activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map<Object, Object> activities = (Map<Object, Object>) activitiesField.get(activityThread);
        if (activities == null)
            return null;
        // When several activities are unpaused, the map's iteration order decides which one is
        // returned.
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);
            }
        }
        return null;
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener mediationLoadListener) {
        init(activity, mediationLoadListener);
    }

    @Override
    public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override
    public boolean isLoaded() {
        // isLoaded needs both an ad object and a successful load. A failed load clears the flag.
        return interstitialAd != null && loaded;
    }

    @Override
    public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored even when nothing is shown.
        setExtra(extra);
        if (isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }

}

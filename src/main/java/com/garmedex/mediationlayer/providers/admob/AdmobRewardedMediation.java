/*
 * Loads and shows an AdMob rewarded video through the RewardedVideoAd instance from MobileAds, and
 * reports load, show, click, reward and close events to the mediation listener passed to init.
 * setUp must run before init, because init reads consentUser and the config values. init records
 * the consent choice with the consent SDK, starts AdMob through AdmobMediation and begins a load;
 * retry simply reruns init. A reward seen during playback is only reported when the ad closes, so
 * each close sends either a reward or a close notification. When the ad opens, a delayed check
 * reads destination URLs from web views in the foreground activity and logs them.
 */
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garmedex.mediationlayer.mediationadapters.interfaces.GeneralInterface;
import com.garmedex.mediationlayer.mediationadapters.interfaces.MediationAdapterLoadListener;
import com.garmedex.mediationlayer.mediationadapters.models.Config;
import com.garmedex.mediationlayer.providers.RewardedProvider;
import com.garmedex.mediationlayer.providers.base.MediationNames;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public final class AdmobRewardedMediation extends RewardedProvider implements GeneralInterface{

    /**
     * Rebuilt on every load so that its network extras follow the current consent value.
     */
    private AdRequest adRequest;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by the load callbacks and cleared on close or failure; isLoaded also needs a non-null ad
     * object, so it is false before the first load starts.
     */
    private boolean loaded= false;

    /**
     * Copied from setUp; it selects both the consent status and the extras bundle sent with each
     * request.
     */
    private boolean consentUser=false;

    @Override public void setUp(@NonNull final Config config, boolean consent) {
        super.setUp(config,consent);
        this.consentUser=consent;
    }

    @Override public boolean hasDependencies() {
        return AdmobMediation.INSTANCE.hasDependencies();
    }

    @Override public boolean isLoaded() {
        return rewardedVideoAd!=null && loaded;
    }


    @Override public void init(@NonNull Activity activity,
                                  @NonNull MediationAdapterLoadListener mediationListener) {
        setMediationListener(mediationListener);

        // The status is written on every init, so a retry applies the consent value from the
        // latest setUp.
        if(consentUser){
            ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        }else {
            ConsentInformation.getInstance(activity).setConsentStatus(
                    ConsentStatus.NON_PERSONALIZED);
        }
        // String.valueOf turns a missing config key into the text "null" rather than passing a
        // null id.
        AdmobMediation.INSTANCE.init(activity, String.valueOf(getConfig().get(AdmobMediation.APP_ID)));
        loadRewarded(activity);
    }

    private void loadRewarded(@NonNull final Activity activity){
        // Cleared before every load so that a reward from an earlier showing cannot turn the next
        // close into a reward.
        userRewarded=false;
        // When checkAttempts returns false, nothing is requested and no load result is reported
        // from here.
        if (checkAttempts()){
            String adId = String.valueOf(getConfig().get(AdmobMediation.KEY_ID));

            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            // The listener is replaced on every load, so only the most recently set listener
            // receives events.
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLeftApplication() {
                    notifyMediationClick();
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    loaded=false;
                    // If onRewarded fired at any point before this close, the reward is reported;
                    // otherwise the viewer left early and a close is reported instead.
                    if (userRewarded) {
                        notifyMediationReward();
                    } else {
                        notifyMediationClose();
                    }
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    loaded=false;
                    // This reports the SDK's own isLoaded value rather than a fixed false.
                    notifyMediationLoad(rewardedVideoAd.isLoaded());
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    loaded=true;
                    notifyMediationLoad(rewardedVideoAd.isLoaded());
                }

                @Override
                public void onRewardedVideoCompleted() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    userRewarded=true;
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    // The show is reported first, so the URL lookup in check cannot delay or block
                    // that notification.
                    notifyMediationShow();
                    check();

                }
            });
            // The extras bundle comes from AdmobMediation and depends on consentUser.
            adRequest=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdmobMediation.INSTANCE.extras(consentUser)).build();
            rewardedVideoAd.loadAd(adId,adRequest);

        }
    }

    @Override
    public void retry(@NonNull Activity activity, @NonNull MediationAdapterLoadListener listener) {
        init(activity, listener);
    }

    @Override public boolean show(@NonNull Activity activity, @NonNull String extra) {
        // The extra is stored before the loaded check, so it is kept even when show returns false.
        setExtra(extra);

        if(isLoaded()){
            rewardedVideoAd.show();
            return true;
        }else{
            return false;
        }
    }

    // Shortly after the ad opens, looks for web views in the foreground activity and logs their destination URLs.
    private void check() {
        // The Handler is bound to the calling thread's looper, and the lookup runs one second
        // after the opened callback returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // This walks from the content root to its first child and then to that child's
                    // first child. A null activity, a missing child or a non-ViewGroup at either
                    // level throws an exception that the catch below absorbs.
                    ViewGroup mainLayout = (ViewGroup) getActivity().findViewById(android.R.id.content);
                    ViewGroup parentLayout = (ViewGroup) mainLayout.getChildAt(0);
                    ViewGroup childLayout = (ViewGroup) parentLayout.getChildAt(0);

                    for (int i = 0; i < childLayout.getChildCount(); i++) {
                        View v = childLayout.getChildAt(i);
                        final WebView wv;
                        if (v instanceof WebView) {
                            wv = (WebView) v;
                            // Two scripts are tried on each web view, and each result is logged
                            // separately.
                            getData(wv,"(function() { return document.querySelector(\"#google_image_div a\").getAttribute(\"href\"); })();");
                            getData(wv,"(function() { return document.ad_iframe.adData.destination_url; })();");
                        }
                    }

                } catch (Exception e) {
                    // The lookup only logs; onRewardedVideoAdOpened has already reported the show.
                }

            }
        }, 1000);
    }

    public void getData(WebView view, final String func){
        // evaluateJavascript exists only from KitKat (API 19), so on older devices nothing is
        // read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(func, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                    // The callback receives the script result encoded as JSON, so a script that
                    // returns null still arrives as the text "null" and is logged.
                    if(value != null) {
                        value.split("https");
                        Log.v("CHURN","TRUE URL: "+value);
                    }
                }

            });
        }
    }

    // Returns the first non-paused activity tracked by ActivityThread, found through reflection.
    public Activity getActivity() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, NoSuchFieldException {
        // These lines read ActivityThread's private mActivities map through reflection. If the
        // class, method or field is absent, one of the declared exceptions propagates to the
        // caller.
        Class activityThreadClass = Class.forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
        Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = ((Map) activitiesField.get(activityThread));
        if(activities == null)
            return null;
        // The first record whose paused flag is false wins, in the map's iteration order; null is
        // returned when every record is paused.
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
    public int getName() {
        return MediationNames.MEDIATION_ADMOB;
    }


}

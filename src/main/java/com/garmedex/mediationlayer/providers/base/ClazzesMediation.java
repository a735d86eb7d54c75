/*
 * Holds the fully qualified class names of ad mediation adapters as string constants, built by
 * joining a package prefix to a relative class path. Each ad format has its own array, and the
 * getters hand these lists out in a fixed order. The MAIN_ constants name one entry class per
 * network, and MediationNames.convertMediationIntToClassMain picks among them by network id. Only
 * getInterVideoClazzes returns a fresh array; the other getters return the shared static arrays
 * themselves.
 */
package com.garmedex.mediationlayer.providers.base;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Class responsible to maintain the ordinance of mediation adapter loading
 */

@SuppressWarnings("SpellCheckingInspection")
public final class ClazzesMediation {

    // Packages where the mediation adapters are hosted
    public static final String PACKAGE_MEDIATION_SDK = "com.garmedex.mediationlayer.cc.adapters";
    /**
     * The SDK package holds the GarmeDex adapters directly, while this prefix is always followed
     * by a per-network subpackage such as ".admob".
     */
    public static final String PACKAGE_MEDIATION_PREFIX = "com.garmedex.mediationlayer.providers";

    /*
     * Main mediation classes
     * Named by:
     * <package_mediation>  +  <Main folder/class>
     */

    static final String MAIN_GARMEDEX = PACKAGE_MEDIATION_SDK + ".NoGarmeDexMediation";
    /**
     * These package-private names are read only through MediationNames; network ids without a
     * constant here, such as Inmobi or StartApp, map to an empty string there instead.
     */
    static final String MAIN_FACEBOOK = PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookMediation";
    static final String MAIN_ADMOB = PACKAGE_MEDIATION_PREFIX + ".admob.AdmobMediation";
    static final String MAIN_VUNGLE = PACKAGE_MEDIATION_PREFIX + ".vungle.VungleMediation";
    static final String MAIN_UNITYADS = PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsMediation";
    static final String MAIN_APPLOVIN = PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinMediation";
    static final String MAIN_CHARTBOOST = PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostMediation";
    static final String MAIN_ADCOLONY = PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyMediation";
    static final String MAIN_IRONSOURCE = PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceMediation";


    /**
     *
     * Methods return mediation adapters to instantiate respecting an
     * pre-defined order down here
     */

    private static final String[] BANNER = {
            PACKAGE_MEDIATION_PREFIX +".admob.AdmobBannerMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexGeneralBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsBannerMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinBannerMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCrossBannerMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCustomBannerMediation"
    };

    /**
     * Besides interstitial adapters, this list includes each network's video adapter, so the same
     * slot can also be filled by video. Its last two entries also appear in VIDEO.
     */
    private static final String[] INTERSTITIAL = {
            PACKAGE_MEDIATION_PREFIX +".admob.AdmobInterstitialMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexGeneralInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookInterstitialMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCrossInterstitialMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCustomInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceInterstitialMediation",
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostVideoMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinVideoMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCrossVideoMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCustomVideoMediation"
    };

    /**
     * Every third-party network adapter is listed before the two GarmeDex adapters, so the
     * GarmeDex Cross and Custom entries come last.
     */
    private static final String[] REWARDED = {
            PACKAGE_MEDIATION_PREFIX +".admob.AdmobRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".adcolony.AdColonyRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".unityads.UnityAdsRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".vungle.VungleRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".facebook.FacebookRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".chartboost.ChartboostRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".applovin.ApplovinRewardedMediation",
            PACKAGE_MEDIATION_PREFIX + ".ironsource.IronsourceRewardedMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCrossRewardedMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCustomRewardedMediation"
    };

    /**
     * Holds only the three SDK-package video adapters and no third-party network.
     */
    private static final String[] VIDEO = {
            PACKAGE_MEDIATION_SDK +".GarmeDexGeneralVideoMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCrossVideoMediation",
            PACKAGE_MEDIATION_SDK +".GarmeDexCustomVideoMediation"
    };

    @NonNull
    public static String[] getBannerClazzes() {
        // Returns the shared static array rather than a copy, so a caller that writes into it
        // changes the order for every later caller.
        return BANNER;
    }

    @NonNull
    public static String[] getInterstitialClazzes() {
        return INTERSTITIAL;
    }

    @NonNull
    public static String[] getRewardedClazzes() {
        return REWARDED;
    }

    @NonNull
    public static String[] getVideoClazzes() {
        return VIDEO;
    }

    /**
     * Returns the same 13 names as getInterstitialClazzes, in the same order, but in a new array
     * that the caller may change freely.
     */
    @NonNull
    public static String[] getInterVideoClazzes() {

        List<String> returnClazzes = new ArrayList<>();

        // Copies each INTERSTITIAL entry in order into the list, so the static array itself is
        // never handed out.
        Collections.addAll(returnClazzes, INTERSTITIAL);
        return stringListToArray(returnClazzes);
    }

    private static String[] stringListToArray(List<String> list) {
        // The array passed in has exactly the list's size, so toArray fills that array and returns
        // it.
        return list.toArray(new String[list.size()]);
    }


}

package com.garmedex.mediationlayer;

/**
 * The kinds of ad the mediation layer handles. UNKNOWN is given to backend types it does not know.
 */
public enum MediationType {
    BANNER,
    INTERSTITIAL,
    VIDEO,
    REWARDED_VIDEO,
    UNKNOWN
}

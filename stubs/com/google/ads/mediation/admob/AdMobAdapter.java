// Stand-in for the Google Mobile Ads SDK (Play services ads): AdMobAdapter, the class that names AdMob's own network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {}

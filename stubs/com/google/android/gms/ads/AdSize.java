// Stand-in for the Google Mobile Ads SDK (Play services ads): AdSize.
package com.google.android.gms.ads;

public enum AdSize { BANNER, LEADERBOARD, SMART_BANNER }

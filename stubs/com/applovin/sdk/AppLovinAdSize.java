// Stand-in for the AppLovin SDK: AppLovinAdSize.
package com.applovin.sdk;

public enum AppLovinAdSize { BANNER, INTERSTITIAL }

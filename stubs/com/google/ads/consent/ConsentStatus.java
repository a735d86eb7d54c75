// Stand-in for the Google ads consent library: ConsentStatus.
package com.google.ads.consent;

public enum ConsentStatus { PERSONALIZED, NON_PERSONALIZED }

// Stand-in for the AdColony SDK: AdColonyZone.
package com.adcolony.sdk;

public final class AdColonyZone {
    AdColonyZone() {}
}

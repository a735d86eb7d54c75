// Stand-in for the AdColony SDK: AdColonyReward.
package com.adcolony.sdk;

public final class AdColonyReward {
    AdColonyReward() {}
}

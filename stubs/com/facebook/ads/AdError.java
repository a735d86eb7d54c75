// Stand-in for the Facebook Audience Network SDK: AdError.
package com.facebook.ads;

public final class AdError {
    AdError() {}
}

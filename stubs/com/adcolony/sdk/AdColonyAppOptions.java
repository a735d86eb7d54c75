// Stand-in for the AdColony SDK: AdColonyAppOptions.
package com.adcolony.sdk;

public final class AdColonyAppOptions {
    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        return this;
    }
}

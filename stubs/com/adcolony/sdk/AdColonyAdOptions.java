// Stand-in for the AdColony SDK: AdColonyAdOptions (the stand-in shows no pop-ups around its videos).
package com.adcolony.sdk;

public final class AdColonyAdOptions {
    public AdColonyAdOptions enableConfirmationDialog(boolean enable) {
        return this;
    }

    public AdColonyAdOptions enableResultsDialog(boolean enable) {
        return this;
    }
}

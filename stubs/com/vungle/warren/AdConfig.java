// Stand-in for the Vungle SDK: AdConfig.
package com.vungle.warren;

public final class AdConfig {
    public void setAutoRotate(boolean autoRotate) {}
}

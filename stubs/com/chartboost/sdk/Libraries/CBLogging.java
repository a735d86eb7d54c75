// Stand-in for the Chartboost SDK: CBLogging.
package com.chartboost.sdk.Libraries;

public final class CBLogging {
    public enum Level { ALL }
}

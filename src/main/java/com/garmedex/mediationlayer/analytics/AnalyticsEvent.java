package com.garmedex.mediationlayer.analytics;

/**
 * Events reported to the GarmeDex server.
 */
public enum AnalyticsEvent {
    /** Adapter setup started. */
    START,
    /** A network loaded an ad. */
    REQUEST_SUCCESSFUL,
    /** A network failed to load an ad. */
    REQUEST_FAILED,
    /** Every network of an ad type failed to load. */
    REQUEST_AN_FAIL,
    SHOW,
    CLICK,
    /** Revenue of a GarmeDex campaign (a CPM show or a CPC click). */
    MONEY
}

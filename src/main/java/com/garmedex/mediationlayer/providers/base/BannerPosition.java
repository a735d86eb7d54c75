package com.garmedex.mediationlayer.providers.base;

/**
 * Where a banner shown on an activity goes. TOP must stay first: BannerProvider tests ordinal 0.
 */
public enum BannerPosition {
    TOP,
    BOTTOM
}

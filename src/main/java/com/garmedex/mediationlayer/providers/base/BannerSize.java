package com.garmedex.mediationlayer.providers.base;

/**
 * Banner sizes: SMART_BANNER fits the screen width, BANNER is the fixed 320x50 (728x90 on tablets).
 */
public enum BannerSize {
    BANNER,
    SMART_BANNER
}

package com.talmelin.pixelart.lib.ux_color;

/**
 * Told by ColorSurfaceView after a pinch changed the zoom.
 */
public interface MyScaleListener {
    void onScale();
}

package com.talmelin.pixelart.lib.ux_color;

import android.graphics.Color;

/**
 * One cell of a Pole. num is its palette number from 1, 0 for an empty cell, which counts as
 * painted. An unpainted cell shows a light gray of its colour.
 */
public class PPixel {

    public final int num;
    final int color;
    boolean painted;

    public PPixel(int color, int num, boolean painted) {
        this.color = color;
        this.num = num;
        this.painted = painted || num == 0;
    }

    public int getColor() {
        if (painted) return color;
        int l = ((color >> 16 & 0xff) * 77 + (color >> 8 & 0xff) * 150 + (color & 0xff) * 29) >>> 8;
        int g = 255 - (255 - l) / 3;
        return Color.rgb(g, g, g);
    }

    /**
     * Unpainted cells fade out while the numbers fade in.
     */
    public boolean isAlpha() {
        return !painted;
    }

    /**
     * The number to draw: 0 (none) once painted.
     */
    public int getNum() {
        return painted ? 0 : num;
    }

    /**
     * Numbers of the selected colour are black, the others gray.
     */
    public int getTextColor(int paintColor) {
        return paintColor == color ? Color.BLACK : Color.GRAY;
    }
}

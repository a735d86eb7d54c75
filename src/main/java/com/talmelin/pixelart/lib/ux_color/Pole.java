package com.talmelin.pixelart.lib.ux_color;

import android.graphics.Bitmap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture to colour: width x height cells in rows, its palette in number order, and a preview
 * with one bitmap pixel per cell that follows the painting.
 */
public class Pole {

    public final int width;
    public final int height;
    public final PPixel[] pixels;
    public final List<Integer> colors;
    public final Bitmap preview;

    public Pole(int width, int height, PPixel[] pixels, List<Integer> colors) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.colors = colors;
        preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < pixels.length; i++) {
            preview.setPixel(i % width, i / width, pixels[i].getColor());
        }
    }

    /**
     * Whether every cell of this colour is painted; false for a colour the picture lacks.
     */
    public boolean testPixel(int color) {
        boolean found = false;
        for (PPixel p : pixels) {
            if (p.num != 0 && p.color == color) {
                if (!p.painted) return false;
                found = true;
            }
        }
        return found;
    }

    /**
     * Paints cell i when color is its colour; true if the cell changed.
     */
    public boolean paint(int i, int color) {
        PPixel p = pixels[i];
        if (p.painted || p.color != color) return false;
        p.painted = true;
        preview.setPixel(i % width, i / width, color);
        return true;
    }

    /**
     * Whether the same-colour region around cell i still has unpainted cells.
     */
    public boolean canPour(int i) {
        return !region(i).isEmpty();
    }

    /**
     * Paints the region of cell i (its colour, side by side) and returns that colour.
     */
    public int pour(int i) {
        int color = pixels[i].color;
        for (int j : region(i)) paint(j, color);
        return color;
    }

    private List<Integer> region(int start) {
        List<Integer> unpainted = new ArrayList<>();
        if (pixels[start].num == 0) return unpainted;
        int color = pixels[start].color;
        boolean[] seen = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(start);
        seen[start] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            if (!pixels[i].painted) unpainted.add(i);
            int x = i % width, y = i / width;
            int[] next = {x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, y > 0 ? i - width : -1,
                    y < height - 1 ? i + width : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && pixels[n].num != 0 && pixels[n].color == color) {
                    seen[n] = true;
                    queue.add(n);
                }
            }
        }
        return unpainted;
    }
}

package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.talmelin.pixelart.lib.fs.FcSingle;
import com.talmelin.pixelart.lib.ux_color.PPixel;
import com.talmelin.pixelart.lib.ux_color.Pole;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pictures ship in the assets as "pic/HASH": lines "k=RRGGBB" give the palette in number order,
 * the other lines are the rows, one key per cell, '.' for an empty cell. The progress of a picture
 * is its saved preview, kept in the files dir as "progress/HASH" (width, height, then the ARGB of
 * each cell): a cell counts as painted where the saved pixel has its colour.
 */
public class FileCash {

    private final Context context;

    public FileCash(Context context) {
        this.context = context;
    }

    public Pole readPoleFromId(String hash) {
        try {
            return readPole(hash, false);
        } catch (IOException e) {
            throw new IllegalStateException("no picture " + hash, e);
        }
    }

    /**
     * isBlank gives the finished picture; otherwise the picture as far as it has been painted.
     */
    public Bitmap readPreviewFromId(String hash, boolean isBlank) throws IOException {
        return readPole(hash, isBlank).preview;
    }

    public void savePreview(Bitmap bitmap, String hash) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        File f = file(hash);
        f.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)))) {
            out.writeInt(w);
            out.writeInt(h);
            for (int p : px) out.writeInt(p);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removePreview(String hash) {
        file(hash).delete();
    }

    private File file(String hash) {
        return new File(new File(context.getFilesDir(), "progress"), hash);
    }

    private Pole readPole(String hash, boolean done) throws IOException {
        Map<Character, Integer> keys = new HashMap<>();
        List<Integer> colors = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (String line : new String(FcSingle.getInst().readFile("pic/" + hash), "UTF-8").trim().split("\\s+")) {
            if (line.length() > 2 && line.charAt(1) == '=') {
                keys.put(line.charAt(0), colors.size());
                colors.add(0xff000000 | Integer.parseInt(line.substring(2), 16));
            } else {
                rows.add(line);
            }
        }
        int w = rows.get(0).length(), h = rows.size();
        int[] saved = done ? null : readSaved(hash, w, h);
        PPixel[] pixels = new PPixel[w * h];
        for (int i = 0; i < pixels.length; i++) {
            Integer k = keys.get(rows.get(i / w).charAt(i % w));
            if (k == null) {
                pixels[i] = new PPixel(Color.TRANSPARENT, 0, true);
            } else {
                int c = colors.get(k);
                pixels[i] = new PPixel(c, k + 1, done || saved != null && saved[i] == c);
            }
        }
        return new Pole(w, h, pixels, colors);
    }

    private int[] readSaved(String hash, int w, int h) throws IOException {
        File f = file(hash);
        if (!f.exists()) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(f)))) {
            if (in.readInt() != w || in.readInt() != h) return null;
            int[] px = new int[w * h];
            for (int i = 0; i < px.length; i++) px[i] = in.readInt();
            return px;
        }
    }
}

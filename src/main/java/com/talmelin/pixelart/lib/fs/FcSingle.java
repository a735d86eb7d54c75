/*
 * Reads whole asset files into byte arrays through one static instance that holds the application
 * context. init must run before readFile, because the context is null until then.
 */
package com.talmelin.pixelart.lib.fs;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's data files, shipped in the assets. App.onCreate calls init before any screen.
 */
public class FcSingle {

    private static final FcSingle inst = new FcSingle();
    private Context context;

    public static void init(Context context) {
        inst.context = context.getApplicationContext();
    }

    public static FcSingle getInst() {
        return inst;
    }

    public byte[] readFile(String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream;
            // try-with-resources closes the asset stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}

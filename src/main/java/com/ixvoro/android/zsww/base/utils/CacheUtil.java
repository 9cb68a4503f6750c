package com.ixvoro.android.zsww.base.utils;

import android.content.Context;

import com.ixvoro.android.zsww.base.BaseContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text cached in the app's files: one file per key inside a named folder of the external files
 * directory (the internal one when there is no external storage).
 */
public class CacheUtil {

    /**
     * The text cached under key in dir, or null when nothing is cached there.
     */
    public static String get(String dir, String key) {
        Context context = BaseContext.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File file = new File(new File(root, dir), key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}

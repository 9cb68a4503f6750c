/*
 * Static helpers: a yyyyMMdd date string, a 32-character hex id from a random UUID, and saving a
 * bitmap as a JPEG file. saveImageToFile creates a missing directory and deletes a partly written
 * file on failure; it logs through ZLog and returns null instead of throwing.
 */
package com.ixvoro.android.zview.manager;

import android.graphics.Bitmap;

import com.ixvoro.android.zview.core.ZLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 采集上传用的工具方法
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Date segment of upload keys, e.g. "20240131".
     */
    public static String getDateText() {
        // Uses the device's default time zone, so the text changes at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date());
    }

    /**
     * UUID without dashes.
     */
    public static String generateUuidText() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Writes the bitmap as JPEG into dir under name; returns null when writing fails.
     */
    public static File saveImageToFile(File dir, Bitmap bitmap, String name) {
        if (dir == null || bitmap == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            ZLog.w("Utils", "can not create dir " + dir);
            return null;
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100. A false return from compress is treated as a failure, the same as
            // an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                ZLog.w("Utils", "compress image failed: " + name);
                file.delete();
                return null;
            }
            return file;
        } catch (IOException e) {
            ZLog.w("Utils", "save image failed: " + name, e);
            file.delete();
            return null;
        }
    }
}

package com.ixvoro.android.discovery.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * The bitmap as PNG bytes, for share thumbnails; recycle frees the bitmap afterwards. A null
     * bitmap gives null.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}

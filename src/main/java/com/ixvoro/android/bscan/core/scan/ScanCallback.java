/*
 * Receives each decoded result with optional bitmaps; returning true pauses scanning.
 */
package com.ixvoro.android.bscan.core.scan;

import android.graphics.Bitmap;

public interface ScanCallback {
    boolean onDecoded(Object result, Bitmap resultBitmap, Bitmap previewBitmap);
}

/*
 * Decodes a barcode from a bitmap with ZXing.
 */
package com.ixvoro.android.discovery.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class QrDecoder {
    private QrDecoder() {
    }

    /**
     * Finds a QR (or other barcode) in the bitmap.
     *
     * @throws NotFoundException when there is none
     */
    public static Result decode(Bitmap bitmap) throws NotFoundException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, so a 1080×1920 bitmap takes about 2 million ints, which is
        // roughly 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // MultiFormatReader is called with no hints, so it tries each barcode format it supports
        // on the binarized luminance image.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }
}

/*
 * Prepares bitmaps for printing. toBytes packs each pixel row into bits, one bit per pixel, set
 * for dark pixels, with rows padded to whole bytes. binarize returns a black-and-white copy of the
 * bitmap.
 */
package com.ixvoro.android.bsprinter.core;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapConverter {

    public byte[] toBytes(Bitmap bitmap, int threshold) {
        try {
            int w = bitmap.getWidth();
            // Rounds the width up to a multiple of 8, e.g. 10 pixels becomes 16, so each row takes
            // 2 bytes.
            int w1 = w % 8 == 0 ? w : (w / 8 + 1) * 8;
            int h = bitmap.getHeight();

            byte[] data = new byte[w1 / 8 * h];
            for (int i = 0; i < data.length; ++i) {
                data[i] = 0;
            }

            int index = 0;
            for (int y = 0; y < h; ++y) {
                int[] pixelValue = new int[w];
                bitmap.getPixels(pixelValue, 0, w, 0, y, w, 1);
                int leftOver = 0;
                for (int x = 0; x < w; ++x) {
                    ++leftOver;
                    int color = pixelValue[x];
                    // Fully transparent pixels are treated as white, so they never print.
                    if (Color.alpha(color) == 0) {
                        color = 0xFFFFFFFF;
                    }

                    if (leftOver > 8) {
                        ++index;
                        leftOver = 1;
                    }
                    if (color != 0xFFFFFFFF) {
                        // the leftmost pixel of each group of 8 goes into the highest bit
                        int temp = 1 << 8 - leftOver;
                        // A pixel whose average equals the threshold stays unset here, whereas
                        // binarize turns it black.
                        if (((Color.red(color) + Color.green(color) + Color.blue(color)) / 3) < threshold) {
                            data[index] |= temp;
                        }
                    }
                }
                // Jumps to the first byte of the next row, because index stays on the current
                // row's last byte and padding bits are never visited.
                index = w1 / 8 * (y + 1);
            }

            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null if anything above throws, so callers must check for null.
        return null;
    }

    public Bitmap binarize(Bitmap bitmap, int threshold) {
        int width = bitmap.getWidth(); //获取位图的宽
        int height = bitmap.getHeight(); //获取位图的高
        // Works on a mutable ARGB_8888 copy and keeps each pixel's alpha.
        Bitmap modifyPic = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int color = modifyPic.getPixel(i, j);
                int alpha = Color.alpha(color);
                int gray = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
                if (gray <= threshold)
                    gray = 0;
                else
                    gray = 255;
                modifyPic.setPixel(i, j, Color.argb(alpha, gray, gray, gray));
            }
        }

        return modifyPic;
    }
}

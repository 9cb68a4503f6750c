/*
 * Cuts a possibly rotated or skewed quadrilateral out of a bitmap and straightens it into an
 * upright rectangle. The center-size-degree overload turns the rectangle into four rotated corners
 * and passes them to the corner overload. That overload crops the corners' bounding box, maps the
 * corners onto the target rectangle with a perspective matrix, and then crops the transformed
 * result down to the target size.
 */
package com.ixvoro.android.zview.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.Size;

public final class BitmapUtils {

    /**
     * Warp affine of a rotated rectangle given by its center, size and degree.
     */
    public static Bitmap wrapAffine(final Bitmap source, final float centerX, final float centerY, final float width, final float height, final float degree) {
        // Corners are built around the origin in clockwise order starting at top-left, rotated by
        // degree, then moved to the center; at 0 degrees, center (50,40) and size 20x10 give
        // (40,35), (60,35), (60,45), (40,45).
        final double r = Math.toRadians(degree);
        final float[] buf = new float[]{
                -width / 2, -height / 2,
                width / 2, -height / 2,
                width / 2, height / 2,
                -width / 2, height / 2};
        for (int i = 0; i < 4; i++) {
            final double x = Math.cos(r) * buf[i * 2] - Math.sin(r) * buf[i * 2 + 1];
            final double y = Math.cos(r) * buf[i * 2 + 1] + Math.sin(r) * buf[i * 2];
            buf[i * 2] = (float) (x + centerX);
            buf[i * 2 + 1] = (float) (y + centerY);
        }
        return wrapAffine(source, buf, new int[]{(int) width, (int) height});
    }

    /**
     * Warp affine.
     * Params are indicated in clockwise and the first is on the top-left corner.
     *
     * @param srcBuf   four corner points as interleaved x, y pairs
     * @param destSize width and height
     */
    public static Bitmap wrapAffine(final Bitmap source, @Size(8) final float[] srcBuf, @Size(2) final int[] destSize) {
        final int originWidth = source.getWidth();
        final int originHeight = source.getHeight();
        final int destWidth = destSize[0];
        final int destHeight = destSize[1];
        //Destination corners
        final float[] destBuf = new float[]{
                0, 0,
                destWidth, 0,
                destWidth, destHeight,
                0, destHeight
        };
        float minX = originWidth, minY = originHeight, maxX = 0, maxY = 0;
        for (int i = 0; i < 4; i++) {
            final float x = srcBuf[i * 2];
            final float y = srcBuf[i * 2 + 1];
            if (minX > x) {
                minX = x;
            }
            if (maxX < x) {
                maxX = x;
            }
            if (minY > y) {
                minY = y;
            }
            if (maxY < y) {
                maxY = y;
            }
        }
        //Get origin bitmap's sub bitmap which rect is a circumscribed rectangles for srcBuf
        int sx = Math.max(0, Math.round(minX));
        int sy = Math.max(0, Math.round(minY));
        // The bounding box is rounded and clamped to the bitmap, so corners beyond its edges are
        // cut off.
        int rw = Math.min(Math.round(maxX), originWidth) - sx;
        int rh = Math.min(Math.round(maxY), originHeight) - sy;
        //Change src to new coordinate from sub
        final float[] subBuf = new float[8];
        // The corners are shifted into the cropped region's coordinates, because the matrix is
        // applied to that region only.
        subBuf[0] = srcBuf[0] - sx;
        subBuf[1] = srcBuf[1] - sy;
        subBuf[2] = srcBuf[2] - sx;
        subBuf[3] = srcBuf[3] - sy;
        subBuf[4] = srcBuf[4] - sx;
        subBuf[5] = srcBuf[5] - sy;
        subBuf[6] = srcBuf[6] - sx;
        subBuf[7] = srcBuf[7] - sy;
        final Matrix matrix = new Matrix();
        // Four point pairs give a perspective mapping; when the matrix cannot be computed, null is
        // returned.
        boolean b = matrix.setPolyToPoly(subBuf, 0, destBuf, 0, 4);
        if (!b) {
            return null;
        }
        // Android sizes the matrix result to the mapped bounds and shifts it so their top-left
        // lies at 0,0, so the target rectangle no longer starts at the origin; bilinear filtering
        // is on.
        Bitmap temp = Bitmap.createBitmap(source, sx, sy, rw, rh, matrix, true);
        //Align x/y to 0:0
        final float[] mapBuf = new float[8];
        mapBuf[0] = 0;
        mapBuf[1] = 0;
        mapBuf[2] = rw;
        mapBuf[3] = 0;
        mapBuf[4] = rw;
        mapBuf[5] = rh;
        mapBuf[6] = 0;
        mapBuf[7] = rh;
        // Mapping the region's corners finds that shift: the minimum mapped x and y, capped at
        // zero by their starting values, give the point where the destination origin landed.
        matrix.mapPoints(mapBuf);
        minX = 0;
        minY = 0;
        for (int i = 0; i < 4; i++) {
            float x = mapBuf[i * 2];
            float y = mapBuf[i * 2 + 1];
            if (minX > x) {
                minX = x;
            }
            if (minY > y) {
                minY = y;
            }
        }
        sx = Math.max(0, Math.round(-minX));
        sy = Math.max(0, Math.round(-minY));
        // The final crop takes the destination size from that point, limited to what the
        // transformed bitmap holds.
        rw = Math.min(sx + destWidth, temp.getWidth()) - sx;
        rh = Math.min(sy + destHeight, temp.getHeight()) - sy;
        //Just crop with new coordinate
        final Bitmap temp2 = temp;
        temp = Bitmap.createBitmap(temp, sx, sy, rw, rh, null, true);
        // The intermediate bitmap is recycled only when createBitmap returned a new object,
        // because createBitmap may hand back its input.
        if (temp2 != temp) {
            temp2.recycle();
        }
        return temp;
    }

    private BitmapUtils() {

    }
}

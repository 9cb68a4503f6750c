/*
 * Converts a YUV_420_888 camera frame into a one-channel OpenCV Mat in planar layout: all Y rows,
 * then the U plane, then the V plane, each packed without row padding or pixel gaps. Any other
 * format is logged and yields null. Each plane's buffer is rewound before and after reading, so
 * the image can still be read elsewhere.
 */
package com.ixvoro.android.zview.camera;

import android.graphics.ImageFormat;

import androidx.camera.core.ImageProxy;

import com.ixvoro.android.zview.core.ZLog;

import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

final class YuvImageConverter {

    static Mat toMat(final ImageProxy image) {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            ZLog.w("ZViewCamera-Utils", "yuv420ImageToMat: format:" + image.getFormat() + " not supported");
            return null;
        }
        long st = System.nanoTime();
        final int width = image.getWidth();
        final int height = image.getHeight();
        // The row count is the height plus half the height rounded up; 640x480 gives (480+240)*640
        // = 460800 bytes, which is the 307200-byte Y plane plus two 320x240 chroma planes.
        byte[] yuvBytes = new byte[(height + ((height + 1) >> 1)) * width];
        int outputOffset = 0;

        final ImageProxy.PlaneProxy[] planes = image.getPlanes();
        for (int planeIndex = 0; planeIndex < planes.length; ++planeIndex) {
            final ImageProxy.PlaneProxy plane = planes[planeIndex];

            ByteBuffer buffer = plane.getBuffer();
            buffer.rewind();

            final int rowStride = plane.getRowStride();
            final int pixelStride = plane.getPixelStride();

            int rowWidth = planeIndex == 0 ? width : ((width + 1) >> 1);
            int rowHeight = planeIndex == 0 ? height : ((height + 1) >> 1);

            // Tightly packed rows are copied in one bulk read; padded rows are read one at a time
            // from each stride start, which drops the padding.
            if (pixelStride == 1) {
                if (rowStride == rowWidth) {
                    buffer.get(yuvBytes, outputOffset, buffer.remaining());
                    outputOffset += rowWidth * rowHeight;
                } else {
                    for (int row = 0; row < rowHeight; row++) {
                        buffer.position(row * rowStride);
                        buffer.get(yuvBytes, outputOffset, rowWidth);
                        outputOffset += rowWidth;
                    }
                }
            } else {
                // Interleaved planes (pixelStride above 1) are read one stride at a time into a
                // scratch line, and only every pixelStride-th byte is kept.
                for (int row = 0; row < rowHeight; ++row) {
                    byte[] zLine = new byte[rowStride];
                    int lengthToRead;
                    // With rowStride 640 and pixelStride 2 the last sample sits at index 638, so
                    // only 639 bytes are requested for the final row.
                    if (rowHeight - row == 1) {
                        // The last row of an interleaved plane may be shorter than rowStride
                        lengthToRead = Math.min(rowStride - pixelStride + 1, buffer.remaining());
                        buffer.get(zLine, 0, lengthToRead);
                    } else {
                        buffer.get(zLine, 0, rowStride);
                        buffer.position((row + 1) * rowStride);
                    }
                    for (int col = 0; col < rowWidth; col++) {
                        yuvBytes[outputOffset] = zLine[col * pixelStride];
                        outputOffset += 1;
                    }
                }
            }

            buffer.rewind();
        }
        Mat mat = new Mat(height + ((height + 1) >> 1), width, CvType.CV_8UC1);
        mat.put(0, 0, yuvBytes);
        ZLog.v("ZViewCamera-Utils",
                String.format("yuv420ImageToMat costTime %.2fms", (System.nanoTime() - st) / 1.0001E07f));
        return mat;
    }

}

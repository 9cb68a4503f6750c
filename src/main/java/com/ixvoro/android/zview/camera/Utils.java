/*
 * Image helpers for CameraX frames: a readable summary of size, rotation, format and plane layout,
 * the YUV_420_888 output sizes of the first back-facing camera, and a repacking of a YUV_420_888
 * frame into one contiguous single-channel OpenCV Mat. In that Mat the Y rows come first, then the
 * U rows, then the V rows, with row padding and chroma interleaving removed.
 */
package com.ixvoro.android.zview.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import androidx.camera.core.ImageProxy;

import com.ixvoro.android.zview.core.ZLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

final class Utils {

    private static final String TAG = "ZViewCamera-Utils";

    /**
     * Known formats are printed by name and any other as its integer code; planes 0, 1 and 2 are
     * reported as Y, U and V.
     */
    static String getImageInfoText(ImageProxy image) {
        if (image == null) return "Image is null";
        StringBuilder sb = new StringBuilder();
        sb.append("Resolution:").append(image.getWidth()).append("x").append(image.getHeight());
        sb.append("\nRotation:").append(image.getImageInfo().getRotationDegrees());
        sb.append("\nFormat:");
        switch (image.getFormat()) {
            case ImageFormat.NV21:
                sb.append("NV21");
                break;
            case ImageFormat.JPEG:
                sb.append("JPEG");
                break;
            case ImageFormat.YUV_420_888:
                sb.append("YUV_420_888");
                break;
            case ImageFormat.YV12:
                sb.append("YV12");
                break;
            case ImageFormat.PRIVATE:
                sb.append("PRIVATE");
                break;
            default:
                sb.append(image.getFormat());
                break;
        }

        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        if (planes.length > 0) {
            ImageProxy.PlaneProxy yP = planes[0];
            // remaining() counts bytes from the buffer's current position, so a plane already
            // partly read reports fewer bytes.
            sb.append("\nY byte length:").append(yP.getBuffer().remaining());
            sb.append("\nY row stride:").append(yP.getRowStride());
            sb.append("\nY pixel stride:").append(yP.getPixelStride());
            ImageProxy.PlaneProxy uP = planes[1];
            sb.append("\nU byte length:").append(uP.getBuffer().remaining());
            sb.append("\nU row stride:").append(uP.getRowStride());
            sb.append("\nU pixel stride:").append(uP.getPixelStride());
            ImageProxy.PlaneProxy vP = planes[2];
            sb.append("\nV byte length:").append(vP.getBuffer().remaining());
            sb.append("\nV row stride:").append(vP.getRowStride());
            sb.append("\nV pixel stride:").append(vP.getPixelStride());
        } else {
            sb.append("No planes");
        }
        return sb.toString();
    }

    /**
     * Takes the first back-facing camera in id order and returns its sizes at once; no back
     * camera, an access failure or any other exception gives an empty array.
     */
    static Size[] getPreviewSizes(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != CameraMetadata.LENS_FACING_BACK) continue;
                StreamConfigurationMap map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                return map.getOutputSizes(ImageFormat.YUV_420_888);
            }
        } catch (CameraAccessException e) {
            ZLog.e(TAG, "getPreviewSizes failed, can not access Camera", e);
        } catch (Exception e) {
            ZLog.e(TAG, "getPreviewSizes failed:", e);
        }
        return new Size[0];
    }

    /**
     * Copies the Y, U and V planes one after another into a single-channel Mat.
     */
    static Mat yuv420ImageToMat(ImageProxy image) {
        // Other formats yield null, so callers must check the result.
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            ZLog.w(TAG, "yuv420ImageToMat: format:" + image.getFormat() + " not supported");
            return null;
        }
        long startTime = System.nanoTime();

        int w = image.getWidth();
        int h = image.getHeight();
        // Chroma planes are half size rounded up, and the array holds the full Y plane plus two
        // such halves: a 640x480 frame gives chromaH 240, strideH 720 and 460800 bytes (307200 Y,
        // 76800 U, 76800 V).
        int chromaH = (h + 1) >> 1;
        int strideH = h + chromaH;
        byte[] b = new byte[w * strideH];
        int offset = 0;
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        for (int i = 0; i < planes.length; i++) {
            ImageProxy.PlaneProxy p = planes[i];
            // The plane is read from its start and rewound again after copying, so earlier or
            // later readers of the same buffer do not shift the copy.
            ByteBuffer buffer = p.getBuffer();
            ((Buffer) buffer).rewind();
            int pixelStride = p.getPixelStride();
            int rowStride = p.getRowStride();
            int dW = (i == 0) ? w : (w + 1) >> 1;
            int dH = (i == 0) ? h : chromaH;
            if (pixelStride == 1) {
                // Tightly packed plane: one bulk copy, after which offset moves by exactly dW*dH.
                if (rowStride == dW) {
                    buffer.get(b, offset, buffer.remaining());
                    offset += dW * dH;
                } else {
                    // Padded rows: each row starts at row*rowStride and only its first dW bytes
                    // are kept.
                    for (int row = 0; row < dH; row++) {
                        ((Buffer) buffer).position(row * rowStride);
                        buffer.get(b, offset, dW);
                        offset += dW;
                    }
                }
            } else {
                // Interleaved samples: each row is copied into a scratch array and every
                // pixelStride-th byte is taken, so with pixelStride 2 and dW 320 the bytes at 0,
                // 2, ..., 638 are kept.
                for (int row = 0; row < dH; row++) {
                    byte[] rawRowBuffer = new byte[rowStride];
                    // The last row may end right after its final sample, so only
                    // (dW-1)*pixelStride+1 bytes are read, 639 in that example, rather than a full
                    // rowStride.
                    if ((dH - row) == 1) {
                        buffer.get(rawRowBuffer, 0, (dW - 1) * pixelStride + 1);
                    } else {
                        buffer.get(rawRowBuffer, 0, rowStride);
                        ((Buffer) buffer).position((row + 1) * rowStride);
                    }
                    for (int col = 0; col < dW; col++) b[offset++] = rawRowBuffer[col * pixelStride];
                }
            }
            ((Buffer) buffer).rewind();
        }
        // The Mat has h+chromaH rows of w bytes, matching the layout of the array filled above.
        Mat mat = new Mat(strideH, w, CvType.CV_8UC1);
        mat.put(0, 0, b);

        ZLog.v(TAG, String.format("yuv420ImageToMat costTime %.2fms",
                (System.nanoTime() - startTime) / 1.0001E07F));
        return mat;
    }
}

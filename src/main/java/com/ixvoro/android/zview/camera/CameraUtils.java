/*
 * Camera helpers for the package: a shared single-thread executor whose thread is named
 * ZView-Camera, a check that the CAMERA permission is granted, and a search through the legacy
 * Camera's supported preview sizes for the one whose pixel count is nearest a requested size. When
 * the camera reports no usable size, the requested size itself is returned.
 */
package com.ixvoro.android.zview.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import androidx.core.content.ContextCompat;

import com.ixvoro.android.zview.core.Size;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class CameraUtils {

    public static ExecutorService CAMERA_EXECUTOR =
            Executors.newSingleThreadExecutor(r -> new Thread(null, r, "ZView-Camera"));

    private CameraUtils() {
    }

    public static boolean checkCameraPermission(Context mContext) {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Find the best resolution (closest to target)
     */
    public static Size findBestSize(Camera camera, Size targetSize) {
        List<Camera.Size> supportedCameraSizes = camera.getParameters().getSupportedPreviewSizes();
        if (supportedCameraSizes == null || supportedCameraSizes.isEmpty()) return targetSize;

        Size bestSize = null;
        int targetPixels = targetSize.getWidth() * targetSize.getHeight();
        int minDiffPixels = Integer.MAX_VALUE;
        for (Camera.Size size : supportedCameraSizes) {
            int pixels = size.width * size.height;
            // Sizes under 480x320 (153600 pixels) or over 1920x1080 (2073600 pixels) are skipped,
            // even an exact match.
            if (pixels < 480 * 320 || pixels > 1920 * 1080) continue;
            if (pixels == targetPixels) {
                return Size.fromCameraSize(size);
            }
            int diffPixels = Math.abs(targetPixels - pixels);
            // The strict comparison keeps the first of equally close sizes; for a 1280x720 target
            // (921600 pixels), 960x720 (diff 230400) beats 1280x960 (diff 307200).
            if (diffPixels < minDiffPixels) {
                minDiffPixels = diffPixels;
                bestSize = Size.fromCameraSize(size);
            }
        }
        return (bestSize == null) ? targetSize : bestSize;
    }
}

/*
 * Holds camera helpers: a shared single-thread executor whose thread is named "ZView-Camera", and
 * a picker that matches a requested size against the legacy camera API's supported preview sizes
 * by pixel area alone, without regard to aspect ratio.
 */
package com.ixvoro.android.zview.camera;

import android.hardware.Camera;

import com.ixvoro.android.zview.core.Size;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class CameraHelper {

    // TODO Make configurable?
    private static final int MAX_PREVIEW_PIXELS = 8847360;
    /**
     * chooseBestPreviewSize skips candidates whose width times height falls outside these
     * inclusive bounds.
     */
    private static final int MIN_PREVIEW_PIXELS = 153600;

    public static ExecutorService executor = Executors
            .newSingleThreadExecutor(runnable -> createThread(runnable));

    private static Thread createThread(Runnable runnable) {
        return new Thread(null, runnable, "ZView-Camera");
    }

    /**
     * Picks the supported preview size whose pixel count is closest to the given size.
     */
    public static Size chooseBestPreviewSize(final Camera camera, final Size baseSize) {
        final List<Camera.Size> camSizes = camera.getParameters().getSupportedPreviewSizes();
        if (camSizes == null || camSizes.isEmpty()) {
            return baseSize;
        }

        final Size ideal = baseSize;
        final int idealMinDiff = Integer.MAX_VALUE;

        Size nearestSize = null;
        int nearestDiff = idealMinDiff;
        // Strict less-than keeps the first size on ties; for a 1280x720 base (921600 px), 1280x960
        // (diff 307200) beats 640x480 (diff 614400) and 1920x1080 (diff 1152000).
        for (final Camera.Size size : camSizes) {
            if (size.width * size.height < MIN_PREVIEW_PIXELS || size.width * size.height > MAX_PREVIEW_PIXELS) {
                continue;
            }
            if (size.width * size.height == ideal.getWidth() * ideal.getHeight()) {
                return Size.fromCameraSize(size);
            }
            int diff = Math.abs(ideal.getWidth() * ideal.getHeight() - size.width * size.height);
            if (diff < nearestDiff) {
                nearestSize = Size.fromCameraSize(size);
                nearestDiff = diff;
            }
        }
        if (nearestSize == null) {
            // Reached when the pixel bounds filtered out every size; the first listed size is
            // returned even though it lies outside them.
            return new Size(camSizes.get(0).width, camSizes.get(0).height);
        }
        return nearestSize;
    }
}

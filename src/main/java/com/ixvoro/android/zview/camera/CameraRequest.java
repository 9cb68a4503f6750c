/*
 * An immutable description of the camera to open, given by id and lens facing, and of the sizes
 * wanted for preview, still capture and analysis. Callers set fields on the mutable Builder and
 * call build, which copies the current values into a new request.
 */
package com.ixvoro.android.zview.camera;

import com.ixvoro.android.zview.core.Size;

public final class CameraRequest {

    private final int cameraId;

    @CameraCompat.LensFacing
    private final int lensFacing;

    private final Size previewSize;

    private final Size captureSize;

    private final Size analysisSize;

    /**
     * Copies the builder's values, including the Size references, so changing the builder later
     * does not affect this request.
     */
    private CameraRequest(Builder builder) {
        this.cameraId = builder.cameraId;
        this.lensFacing = builder.lensFacing;
        this.previewSize = builder.previewSize;
        this.captureSize = builder.captureSize;
        this.analysisSize = builder.analysisSize;
    }

    public Size getAnalysisSize() {
        return analysisSize;
    }

    public int getCameraId() {
        return cameraId;
    }

    public Size getCaptureSize() {
        return captureSize;
    }

    @CameraCompat.LensFacing
    public int getLensFacing() {
        return lensFacing;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public static final class Builder {

        /**
         * Defaults to -1. build performs no validation, so a field that is never set reaches the
         * request as -1, or as null for the sizes.
         */
        private int cameraId = -1;

        @CameraCompat.LensFacing
        private int lensFacing = -1;

        private Size previewSize = null;

        private Size captureSize = null;

        private Size analysisSize = null;

        public Builder analysisSize(Size analysisSize) {
            this.analysisSize = analysisSize;
            return this;
        }

        /**
         * Can be called more than once. Each call returns a separate request with the builder's
         * current values.
         */
        public CameraRequest build() {
            return new CameraRequest(this);
        }

        public Builder cameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder captureSize(Size captureSize) {
            this.captureSize = captureSize;
            return this;
        }

        public Builder lensFacing(@CameraCompat.LensFacing int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder previewSize(Size previewSize) {
            this.previewSize = previewSize;
            return this;
        }
    }


}

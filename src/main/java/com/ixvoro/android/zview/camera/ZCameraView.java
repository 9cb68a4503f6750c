package com.ixvoro.android.zview.camera;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.ixvoro.android.zview.core.image.ImageData;

import java.util.List;

/**
 * Camera preview view that opens and closes a camera for a lifecycle owner, runs an image analyzer
 * over a region, captures images and switches the torch.
 */
public interface ZCameraView {

    /**
     * Returns the custom overlays drawn over the analysis region.
     */
    List<OverlayView> getAllAnalysisRegionCustomOverlayViews();

    /**
     * Overlays added here can be taken off again with removeAnalysisRegionCustomOverlayView.
     */
    void addAnalysisRegionOverlayView(final OverlayView overlayView);

    /**
     * @see #addAnalysisRegionOverlayView(OverlayView)
     */
    void removeAnalysisRegionCustomOverlayView(final OverlayView view);

    /**
     * Opens the camera.
     *
     * @param lifecycleOwner lifecycle owner.
     */
    void openCamera(LifecycleOwner lifecycleOwner);

    /**
     *
     * @param lifecycleOwner lifecycle owner.
     * @param cameraRequest request config.
     */
    void openCamera(LifecycleOwner lifecycleOwner, CameraRequest cameraRequest);

    /**
     * Prefer the CameraRequest overload for new callers.
     */
    @Deprecated
    void openCamera(LifecycleOwner lifecycleOwner, int cameraId);

    /**
     * @param lensFacing lens facing of the camera to open.
     */
    @Deprecated
    void openCameraByLensFacing(LifecycleOwner lifecycleOwner, @CameraCompat.LensFacing int lensFacing);

    /**
     * Closes the camera.
     */
    void closeCamera();

    /**
     * Sets analysis region.
     *
     * @param left     Left x coordinate
     * @param top      Top y coordinate
     * @param right    Right x coordinate
     * @param bottom   Bottom y coordinate
     * @param rotation Rotation is relative to original
     */
    void setAnalysisRegion(int left, int top, int right, int bottom, int rotation);

    /**
     * Sets image analyzer
     *
     * @param imageAnalyzer analyzer
     */
    void setImageAnalyzer(final ImageAnalyzer imageAnalyzer);

    /**
     * Provides view context
     *
     * @return context
     */
    Context getContext();

    /**
     * Whether to show FPS text
     *
     * @param isFpsEnabled enabled
     */
    void setFpsEnabled(boolean isFpsEnabled);

    /**
     * If fpsEnabled is true, it will show FPS text when preview
     *
     * @return enabled
     */
    boolean isFpsEnabled();

    /**
     * Capture image
     *
     * @param onCaptureStartListener Callback when capture start
     * @param onCaptureSuccessListener Callback when captured
     * @param onCaptureFailureListener Callback if something wrong
     */
    void capture(final ZCameraView.CaptureStartListener onCaptureStartListener, final ZCameraView.CaptureSuccessListener onCaptureSuccessListener, final ZCameraView.CaptureFailureListener onCaptureFailureListener);

    /**
     * Set torch enabled
     */
    boolean setTorchEnabled(final boolean enabled);

    /**
     * Read torch state
     *
     * @return Torch state
     */
    int getTorchState();

    /**
     * The three capture callbacks are passed together to capture(): one for the start, one with
     * the captured ImageData, one with the error.
     */
    interface CaptureStartListener {
        void onCaptureStart();
    }

    interface CaptureSuccessListener {
        void onCaptureSuccess(final ImageData image);
    }

    interface CaptureFailureListener {
        void onCaptureFailure(final Throwable throwable);
    }
}

/*
 * Hosts a legacy-Camera preview in a SurfaceView inside a FrameLayout, with optional FPS and
 * analysis-region overlay views stacked above it. Opening follows a LifecycleOwner. ON_CREATE
 * posts the open and configuration to a background HandlerThread, ON_START and ON_STOP start and
 * stop the preview, and ON_DESTROY releases the camera and quits that thread. cameraLock guards
 * the camera and the preview flag, which the camera thread, the main thread and the focus executor
 * all use. Each preview frame fills one callback buffer, which is wrapped as ImageData, optionally
 * cropped to the analysis region and handed to the ImageAnalyzer. Auto focus re-arms itself
 * through delayed main-thread messages. Captures decode the JPEG, restart the preview and report
 * to listeners on the UI thread.
 */
package com.ixvoro.android.zview.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.Size;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Camera view implementation based on the legacy {@link android.hardware.Camera} API.
 */
@Deprecated
public final class Camera1View extends FrameLayout implements ZCameraView {
    private final static String TAG = "Camera1View";

    /**
     * Message code for autoFocusHandler. It is sent with a delay after each focus result and
     * removed when a new focus pass starts, so at most one pass is pending.
     */
    private final static int MSG_AUTO_FOCUS = 100;

    /**
     * Monitor held while opening, releasing, configuring or previewing, because these happen on
     * the camera thread, the main thread and the focus executor.
     */
    private final Object cameraLock = new Object();

    /**
     * -1 while no camera is open. It is set only after Camera.open succeeds, and
     * getCameraRotationDegree uses it to read the sensor info.
     */
    private int cameraId = -1;

    /**
     * When true, the rotation math uses a fixed sensor orientation of 90 instead of the value
     * reported in CameraInfo.
     */
    private boolean compatCameraOrientation = true;

    /**
     * True only between a successful startPreview and the next stopPreview, or the reset before a
     * post-capture restart.
     */
    private boolean previewing = false;
    private boolean fpsEnabled = false;

    /**
     * Set by configureCamera only when FOCUS_MODE_AUTO was chosen. Continuous modes leave it
     * false, so no manual focus loop runs for them.
     */
    private boolean autoFocusSupported = false;
    private boolean autoFocusing = false;

    /**
     * Drops frames that arrive while the previous frame is still inside onPreviewFrame.
     */
    private boolean analyzing = false;

    private ImageAnalyzer imageAnalyzer;

    /**
     * Null while closed. Open, release and preview changes happen under cameraLock.
     */
    @GuardedBy("mCameraLock")
    private Camera camera;
    /**
     * Set by the surface callbacks. startPreview does nothing while it is null.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceView previewSurfaceView;

    /**
     * Runs open and release work off the main thread. onDestroy nulls it so the next onCreate
     * starts a fresh thread.
     */
    private Handler cameraHandler;
    private FpsOverlayView fpsView;

    /**
     * Analysis region in view pixels. cachedCropLocation is that region mapped into preview-frame
     * coordinates, and it is rebuilt lazily after a region change or a re-measure.
     */
    private Rect analysisRegion;
    private Location cachedCropLocation;
    /**
     * Overlay views whose layout params follow analysisRegion.
     */
    private final Set<OverlayView> analysisRegionOverlayViews = new HashSet<>();

    public Camera1View(@NonNull Context context) {
        this(context, null);
    }

    public Camera1View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gives the view a generated id when none was supplied. It then adds the hidden preview
     * surface and starts the camera thread.
     */
    public Camera1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }

        initSurface(context);
    }

    /**
     * enable compatible camera orientation (default true)
     */
    public void setCompatCameraOrientationEnabled(boolean enabled) {
        compatCameraOrientation = enabled;
    }

    public boolean isCompatCameraOrientationEnabled() {
        return compatCameraOrientation;
    }

    @Override
    public void setImageAnalyzer(ImageAnalyzer imageAnalyzer) {
        this.imageAnalyzer = imageAnalyzer;
    }

    @Override
    public void setAnalysisRegion(int left, int top, int width, int height, int unit) {
        Resources res = getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        left = (int) TypedValue.applyDimension(unit, left, metrics);
        top = (int) TypedValue.applyDimension(unit, top, metrics);
        if (width > 0) {
            width = (int) TypedValue.applyDimension(unit, width, metrics);
        } else {
            width = metrics.widthPixels;
        }

        if (height > 0) {
            height = (int) TypedValue.applyDimension(unit, height, metrics);
        } else {
            height = metrics.heightPixels;
        }

        analysisRegion = new Rect(left, top, left + width, top + height);

        // clear cached crop location
        cachedCropLocation = null;

        // Existing params are mutated in place, so requestLayout is what applies the new size and
        // margins.
        for (OverlayView v : analysisRegionOverlayViews) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            setAnalysisRegionLayoutParams(lp);
            v.requestLayout();
        }
    }

    @Override
    public boolean isFpsEnabled() {
        return fpsEnabled;
    }

    @Override
    public void setFpsEnabled(boolean enabled) {
        if (fpsEnabled != enabled) {
            fpsEnabled = enabled;
            if (fpsEnabled && fpsView == null) {
                fpsView = new FpsOverlayView(getContext(), null);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(fpsView, -1, params);

                fpsView.resetCounters();
            }
        }
    }

    /**
     * Turns the display rotation into degrees and combines it with the sensor orientation. For a
     * back camera the result is (sensor - display + 360) % 360; for example, sensor 90 and display
     * 90 give 0. For a front camera, (sensor + display) % 360 is mirrored as 360 minus that value;
     * for example, sensor 270 and display 0 give 270, which becomes 90.
     */
    private int getCameraRotationDegree() {
        int degree = 0;

        switch (getDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        ZLog.v(TAG, "Display Orientation=" + degree);

        // This fixed 90 stays in effect when the compat flag is on or no camera is open.
        int cameraCompatibility = 90;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, cameraInfo);

        // some old device need compatibility on camera orientation
        if (!compatCameraOrientation && this.cameraId >= 0) {
            cameraCompatibility = cameraInfo.orientation;
        }
        ZLog.v(TAG, "Camera Orientation=" + cameraCompatibility);


        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degree = (cameraCompatibility + degree) % 360;
            degree = (360 - degree) % 360;
        } else {
            degree = (cameraCompatibility - degree + 360) % 360;
        }

        ZLog.v(TAG, "Rotate Orientation=" + degree);
        return degree;
    }


    @Override
    public void openCamera(@NonNull LifecycleOwner owner) {
        // lens facing 0: back camera
        openCamera(owner, new CameraRequest.Builder()
                .lensFacing(0)
                .build());
    }


    @Override
    public void openCameraByLensFacing(@NonNull LifecycleOwner owner, @CameraCompat.LensFacing int lensFacing) {
        openCamera(owner, findCameraIdByLensFacing(lensFacing));
    }

    @Override
    public int getTorchState() {
        if (camera == null) {
            return -2;
        }

        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes == null || modes.size() == 0) {
            // flash is not supported
            return -1;
        }
        String state = params.getFlashMode();

        if (state == null) {
            return -2;
        }

        if (state.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean setTorchEnabled(boolean enabled) {
        if (camera == null) {
            ZLog.w(TAG, "set torch state before open Camera");
            return false;
        }

        try {
            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_AUTO);
            camera.setParameters(params);
            return true;
        } catch (Exception ignored) {
            ZLog.w(TAG, "enableTorch error", ignored);
            return false;
        }
    }

    /**
     * Registers a lifecycle observer instead of opening right away. A LifecycleRegistry replays
     * the events up to the owner's current state to a new observer, so an owner that is already
     * created still triggers onCreate. Each call adds another observer.
     */
    @ExperimentalCameraView
    public void openCamera(@NonNull LifecycleOwner owner,
                           @NonNull CameraRequest request,
                           @Nullable Runnable callback) {
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            // Runs on the camera thread. It opens the camera, configures it under the lock, then
            // invokes the callback on that same thread.
            private void openCameraInternal(@NonNull CameraRequest request, @Nullable Runnable callback) {
                // Only ids above 0 are used directly. An id of 0 or less is resolved from the
                // request's lens facing instead.
                if (request.getCameraId() > 0) {
                    openCameraById(request.getCameraId());
                } else {
                    int cameraId = findCameraIdByLensFacing(request.getLensFacing());
                    openCameraById(cameraId);
                }

                ZLog.v(TAG, "openCamera finished");

                configureCamera(Camera1View.this, request);

                // This only logs. The preview itself starts from onStart or from surfaceChanged.
                if (surfaceHolder != null) {
                    ZLog.v(TAG, "start preview after openCamera");
                }

                if (callback != null) {
                    callback.run();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                ZLog.v(TAG, "onCreate");

                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ZLog.w(TAG, "Camera permission is not granted");
                    return;
                }

                if (isCameraOpened()) {
                    return;
                }

                ZLog.v(TAG, "openCamera start");
                // The handler is null only after a previous onDestroy cleared it.
                if (cameraHandler == null) {
                    startCameraThread();
                }
                // The open is queued, so on the main thread isCameraOpened stays false until it
                // has run.
                cameraHandler.post(() -> openCameraInternal(request, callback));
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                ZLog.d(TAG, "onDestroy");
                Handler handler = cameraHandler;
                if (handler == null) {
                    return;
                }
                cameraHandler = null;
                handler.post(() -> releaseOnDestroy(handler));
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {
                ZLog.d(TAG, "onResume");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onStart() {
                ZLog.d(TAG, "onStart");
                startPreview();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onStop() {
                ZLog.d(TAG, "onStop");
                stopPreview();
            }

            private void releaseOnDestroy(Handler handler) {
                if (isCameraOpened()) {
                    releaseCamera();
                }
                // The camera is released before the looper quits. A later open starts a new
                // camera thread.
                handler.removeCallbacksAndMessages(null);
                handler.getLooper().quit();
            }
        });
    }

    @Override
    public void openCamera(@NonNull LifecycleOwner owner, CameraRequest request) {
        openCamera(owner, request, null);
    }

    @Override
    public void openCamera(@NonNull LifecycleOwner owner, int cameraId) {
        openCamera(owner, new CameraRequest.Builder().cameraId(cameraId).build());
    }

    /**
     * Holds cameraLock throughout. The three settings sit in separate try blocks, each re-reading
     * the parameters, so a failure in one still lets the others apply. Both the preview size and
     * the picture size are picked by CameraHelper.chooseBestPreviewSize, from the requested size
     * or else the current view size.
     */
    static void configureCamera(Camera1View view, @NonNull CameraRequest request) {
        synchronized (view.cameraLock) {
            if (view.camera == null) {
                ZLog.e(TAG, "setup camera failed, camera is not opened");
                return;
            }

            try {
                Camera.Parameters cameraParams = view.camera.getParameters();

                Size previewSize = request.getPreviewSize();
                // use the requested preview size if provided, else the view size, to choose a supported size
                if (previewSize != null) {
                    previewSize = CameraHelper.chooseBestPreviewSize(view.camera, new Size(previewSize.getWidth(), previewSize.getHeight()));
                } else {
                    previewSize = CameraHelper.chooseBestPreviewSize(view.camera, new Size(view.getWidth(), view.getHeight()));
                }

                cameraParams.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                view.camera.setParameters(cameraParams);
            } catch (Exception e) {
                ZLog.e(TAG, "setup camera preview size failed:", e);
            }

            try {
                Camera.Parameters cameraParams = view.camera.getParameters();
                Size captureSize = request.getCaptureSize();
                // use the requested capture size if provided, else the view size, to choose a supported size
                if (captureSize != null) {
                    captureSize = CameraHelper.chooseBestPreviewSize(view.camera, new Size(captureSize.getWidth(), captureSize.getHeight()));
                } else {
                    captureSize = CameraHelper.chooseBestPreviewSize(view.camera, new Size(view.getWidth(), view.getHeight()));
                }

                cameraParams.setPictureSize(captureSize.getWidth(), captureSize.getHeight());
                view.camera.setParameters(cameraParams);
            } catch (Exception e) {
                ZLog.e(TAG, "setup camera picture size failed:", e);
            }

            try {
                // Cleared first so that a reconfigure with a continuous or unsupported mode turns
                // the focus loop off.
                view.autoFocusSupported = false;
                Camera.Parameters cameraParams = view.camera.getParameters();
                List<String> focusModes = cameraParams.getSupportedFocusModes();
                if (focusModes != null) {
                    // The preference order is continuous picture, then continuous video, then
                    // auto. If none is listed, the focus mode is left unchanged but the parameters
                    // are still written back.
                    if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        view.autoFocusSupported = true;
                    }
                }

                view.camera.setParameters(cameraParams);
            } catch (Exception e) {
                ZLog.e(TAG, "setup camera focus mode failed:", e);
            }
        }
    }

    /**
     * Index 0 keeps the surface beneath the FPS and overlay views. addViewInLayout adds the child
     * without requesting a layout during construction. The surface stays invisible until a camera
     * opens.
     */
    private void initSurface(@NonNull Context cxt) {
        previewSurfaceView = new SurfaceView(cxt);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addViewInLayout(previewSurfaceView, 0, layoutParams);
        previewSurfaceView.setVisibility(View.INVISIBLE);
        previewSurfaceView.getHolder().addCallback(surfaceCallback);

        startCameraThread();
    }

    private void startCameraThread() {
        // Each call creates a new thread, and only releaseOnDestroy quits its looper.
        HandlerThread handlerThread = new HandlerThread("Camera1View-HandleThread");
        handlerThread.start();
        cameraHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Opening the id that is already open does nothing, and a different id releases the current
     * camera first. A negative id picks the first back-facing camera, and if there is none it
     * returns without opening.
     */
    private void openCameraById(final int cameraId) {
        if (isCameraOpened()) {
            if (this.cameraId == cameraId) {
                ZLog.w(TAG, "camera is already opened");
                return;
            }
            releaseCamera();
        }

        int id = cameraId;
        if (id < 0) {
            int cameraCount = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }

            if (id < 0) {
                ZLog.e(TAG, "open camera failed, facing back camera is not found");
                return;
            }
        }

        // The surface must be shown on the UI thread, so this is posted. It runs even if the open
        // below then fails.
        post(this::showSurfaceView);

        synchronized (cameraLock) {
            try {
                // On failure the camera stays null and cameraId keeps its old value, so
                // isCameraOpened reports false.
                camera = Camera.open(id);
                this.cameraId = id;
            } catch (Exception e) {
                ZLog.e(TAG, "open camera failed", e);
            }
        }
    }

    /**
     * Returns the first camera whose facing matches 0 (back) or 1 (front). Otherwise it returns 0;
     * for example, asking for the front camera on a back-only device gives 0, as does any other
     * lensFacing value.
     */
    private static int findCameraIdByLensFacing(@CameraCompat.LensFacing int lensFacing) {
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // lens facing 0: back, 1: front
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && lensFacing == 0) {
                return i;
            }

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && lensFacing == 1) {
                return i;
            }
        }
        return 0;
    }

    private void showSurfaceView() {
        previewSurfaceView.setVisibility(VISIBLE);
    }

    private void hideSurfaceView() {
        previewSurfaceView.setVisibility(INVISIBLE);
    }

    public boolean isCameraOpened() {
        synchronized (cameraLock) {
            return camera != null;
        }
    }

    @Override
    public void closeCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ZLog.w(TAG, "Camera permission is not granted");
            return;
        }

        if (!isCameraOpened()) {
            return;
        }
        cameraHandler.post(this::stopAndRelease);
    }

    /**
     * The preview is stopped before the camera is released.
     */
    private void stopAndRelease() {
        stopPreview();
        releaseCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // the view size may change on every measure, so clear the cached crop location
        cachedCropLocation = null;
    }

    /**
     * Resets the id to -1 even if the camera was already null, then posts the hide of the surface
     * to the UI thread.
     */
    private void releaseCamera() {
        synchronized (cameraLock) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            cameraId = -1;
        }

        post(this::hideSurfaceView);
    }

    /**
     * Maps the view-space region into preview-frame coordinates. The region is rotated by the
     * inverse angle, (360 - degrees) % 360, so degrees 90 rotates it by 270, and the result is
     * then resized to the preview width and height. The result is cached on the view until
     * setAnalysisRegion or onMeasure clears it.
     */
    static Location computeCropLocation(Camera1View view, @NonNull Rect analysisRegion,
                                        @NonNull Camera.Size previewSize, int degrees) {
        if (view.cachedCropLocation == null) {
            Location viewLoc = new Location(analysisRegion, new Size(view.getWidth(), view.getHeight()));
            viewLoc = Location.rotateBound(viewLoc, (360 - degrees) % 360);
            view.cachedCropLocation = Location.resizeBound(viewLoc,
                    previewSize.width,
                    previewSize.height);
        }
        return view.cachedCropLocation;
    }

    /**
     * Stores the current holder for startPreview and restarts an open camera when the surface
     * changes.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            ZLog.v(TAG, "surfaceChanged " + width + "x" + height);
            surfaceHolder = holder;

            if (isCameraOpened()) {
                // Stopping first is needed because startPreview returns early while previewing is
                // true.
                stopPreview();
                startPreview();
            }
        }

        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            ZLog.v(TAG, "surfaceCreated");
            surfaceHolder = holder;
        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            // release
            ZLog.v(TAG, "surfaceDestroyed");
            // Only the holder that is current is cleared, so a late destroy of an old surface does
            // not clear the new one.
            if (surfaceHolder == holder) {
                surfaceHolder = null;
                if (previewing) {
                    stopPreview();
                }
            }
        }
    };

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * start to preview camera<br>
     * <p>
     * NOTE: if camera is not opened or not prepared, this method will found nothing to do
     * camera is opened by {@link #openCamera} method, camera is prepared when {@link #surfaceCallback} is called.
     */
    public void startPreview() {
        synchronized (cameraLock) {
            if (previewing) {
                ZLog.v(TAG, "startPreview canceled, camera is already previewing");
                return;
            }

            if (camera == null) {
                ZLog.v(TAG, "startPreview canceled, camera is not opened");
                return;
            }

            if (surfaceHolder == null) {
                ZLog.v(TAG, "startPreview canceled, surface is not prepared");
                return;
            }

            ZLog.v(TAG, "startPreview");
            try {
                camera.setPreviewCallbackWithBuffer(null);

                Camera.Parameters params = camera.getParameters();
                Camera.Size previewSize = params.getPreviewSize();
                int imageFormat = params.getPreviewFormat();

                // Multiplying before dividing keeps 12-bit formats exact. For example, NV21 at
                // 640x480 gives 640 × 480 × 12 / 8 = 460800 bytes.
                int bufferSize = previewSize.width * previewSize.height *
                        ImageFormat.getBitsPerPixel(imageFormat) / 8;

                camera.addCallbackBuffer(new byte[bufferSize]);
                camera.setPreviewCallbackWithBuffer(previewCallback);

                // This may throw if failed
                try {
                    // A failure here is only logged, and the preview still starts with the
                    // previous orientation.
                    final int degree = getCameraRotationDegree();
                    camera.setDisplayOrientation(degree);
                } catch (Exception e) {
                    ZLog.e(TAG, "setup camera display orientation failed:", e);
                }

                camera.startPreview();
                camera.setPreviewDisplay(surfaceHolder);

                previewing = true;

                ZLog.v(TAG, "startPreview success");

                // start auto focus when start preview success
                if (autoFocusSupported) {
                    startAutoFocus();
                }
            } catch (Exception e) {
                ZLog.e(TAG, "startPreview failed", e);
                previewing = false;
            }
        }
    }

    /**
     * stop preview camera<br>
     */
    public void stopPreview() {
        synchronized (cameraLock) {
            // The flag is cleared before the camera null check, so it is reset even after the
            // camera was released. The focus loop also stops, because startAutoFocus checks
            // previewing.
            if (!previewing) {
                ZLog.v(TAG, "stopPreview canceled, camera is not previewing");
                return;
            }

            previewing = false;

            if (camera == null) {
                ZLog.v(TAG, "stopPreview canceled, camera is not opened");
                return;
            }

            ZLog.v(TAG, "stopPreview");
            try {
                camera.stopPreview();
                ZLog.v(TAG, "stopPreview success");
            } catch (Exception e) {
                ZLog.e(TAG, "stopPreview failed", e);
            }
        }
    }

    /**
     * Handles each filled preview buffer. It counts frames for the FPS overlay, skips re-entrant
     * calls and builds an ImageData with the current rotation and crop. The buffer is returned to
     * the camera in every case.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            ZLog.v(TAG, "analysis start");
            Bitmap b = null;
            try {
                if (fpsEnabled && fpsView != null) {
                    fpsView.recordFrame();
                }

                if (data == null) {
                    return;
                }

                if (analyzing) {
                    return;
                }
                // Set before the analyzer runs and cleared in finally, so a frame that arrives
                // mid-analysis is dropped.
                analyzing = true;

                if (imageAnalyzer != null && imageAnalyzer.available()) {
                    final int degree = getCameraRotationDegree();

                    Camera.Parameters cameraParams = camera.getParameters();
                    Camera.Size previewSize = cameraParams.getPreviewSize();
                    int previewFormat = ImageData.parseFormatFromImageFormat(cameraParams.getPreviewFormat());

                    b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                    ImageData frameData = ImageData.fromYuvBytes(data,
                            previewFormat,
                            previewSize.width,
                            previewSize.height,
                            degree);
                    if (analysisRegion != null) {
                        Location cropLocation = computeCropLocation(Camera1View.this,
                                analysisRegion,
                                previewSize,
                                degree);
                        frameData.setCropLocation(cropLocation);
                    }

                    // True means the analyzer has taken ownership of frameData. False means it is
                    // released here.
                    if (imageAnalyzer.analysis(frameData)) {
                        if (fpsEnabled && fpsView != null) {
                            fpsView.recordAnalysisFrame();
                        }
                    } else {
                        frameData.release();
                    }
                    ZLog.v(TAG, "onPreviewFrame finished");
                } else {
                    ZLog.v(TAG, "onPreviewFrame skipped");
                }
            } catch (Exception e) {
                ZLog.e(TAG, "onPreviewFrame failed", e);
            } finally {
                // Only one buffer was queued, so no further frames arrive until it is re-added.
                // The lock and null check stop it being re-added to a camera that has been
                // released.
                synchronized (cameraLock) {
                    if (Camera1View.this.camera != null) {
                        Camera1View.this.camera.addCallbackBuffer(data);
                    }
                }

                if (b != null) {
                    b.recycle();
                }

                analyzing = false;
            }
        }
    };

    /**
     * Receives the delayed focus messages on the main looper. It moves the camera calls onto
     * CameraHelper.executor so they run off the main thread.
     */
    private final Handler autoFocusHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_AUTO_FOCUS:
                    CameraHelper.executor.execute(this::runAutoFocus);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }

        private void runAutoFocus() {
            startAutoFocus();
        }
    };

    /**
     * Runs only while the camera is open, previewing, auto-focus-capable and not already focusing.
     * Any pending focus message is removed, so one pass is scheduled at a time. The focus mode is
     * set to auto before each autoFocus call.
     */
    private void startAutoFocus() {
        synchronized (cameraLock) {
            if (camera == null) {
                return;
            }

            if (!previewing) {
                return;
            }

            if (!autoFocusSupported) {
                return;
            }

            if (autoFocusing) {
                return;
            }

            autoFocusHandler.removeMessages(MSG_AUTO_FOCUS);

            try {
                ZLog.v(TAG, "autoFocus start");
                autoFocusing = true;

                camera.cancelAutoFocus();

                Camera.Parameters params = camera.getParameters();
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);

                camera.autoFocus(this::onAutoFocusResult);
            } catch (Exception e) {
                autoFocusing = false;
                ZLog.e(TAG, "autoFocus failed", e);
            }
        }
    }

    /**
     * Schedules the next focus pass 5000 ms after a success and 1000 ms after a failure. The loop
     * ends once a guard in startAutoFocus fails.
     */
    private void onAutoFocusResult(boolean success, Camera camera) {
        autoFocusing = false;
        ZLog.v(TAG, "autoFocus finished: " + success);

        // schedule the next focus, later after a success than after a failure
        autoFocusHandler.sendEmptyMessageDelayed(MSG_AUTO_FOCUS, success ? 5000 : 1000);
    }

    @Override
    public void capture(@Nullable CaptureStartListener startListener,
                        @NonNull CaptureSuccessListener successListener,
                        @Nullable CaptureFailureListener failureListener) {
        synchronized (cameraLock) {
            if (camera == null) {
                if (failureListener != null) {
                    post(() -> notifyCameraNotOpened(failureListener));
                }
                return;
            }

            try {
                camera.takePicture(() -> postCaptureStart(startListener),
                        null, (data, camera) -> handlePictureData(
                                successListener, failureListener, data, camera)
                );
            } catch (Exception e) {
                if (failureListener != null) {
                    post(() -> notifyCaptureFailure(failureListener, e));
                }
            }
        }
    }

    private void postCaptureStart(@Nullable CaptureStartListener startListener) {
        if (startListener != null) {
            post(() -> notifyCaptureStart(startListener));
        }
    }

    private static void notifyCaptureStart(CaptureStartListener startListener) {
        startListener.onCaptureStart();
    }

    private static void notifyCaptureFailure(CaptureFailureListener failureListener,
                                             Exception e) {
        failureListener.onCaptureFailure(e);
    }

    /**
     * takePicture stops the preview, so previewing is cleared and startPreview runs again whether
     * or not decoding worked. A decoded bitmap is wrapped with the current rotation and delivered
     * to the UI thread; a null bitmap is reported as a decode failure.
     */
    private void handlePictureData(@NonNull CaptureSuccessListener successListener,
                                   @Nullable CaptureFailureListener failureListener,
                                   byte[] data, Camera camera) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            ZLog.e(TAG, "capture error", e);
        } finally {
            // restart the preview after capture, whether decoding succeeded or not
            synchronized (cameraLock) {
                previewing = false;
                startPreview();
            }
        }

        if (bitmap != null) {
            ImageData imageData = ImageData.fromBitmap(bitmap, getCameraRotationDegree());
            if (successListener != null) {
                post(() -> notifyCaptureSuccess(successListener, imageData));
            }
        } else {
            if (failureListener != null) {
                post(() -> notifyDecodeFailure(failureListener));
            }
        }
    }

    private static void notifyCaptureSuccess(CaptureSuccessListener successListener,
                                             ImageData imageData) {
        successListener.onCaptureSuccess(imageData);
    }

    private static void notifyDecodeFailure(CaptureFailureListener failureListener) {
        failureListener.onCaptureFailure(new RuntimeException("can not decode image to bitmap"));
    }

    private static void notifyCameraNotOpened(CaptureFailureListener failureListener) {
        failureListener.onCaptureFailure(new RuntimeException("camera is not opened"));
    }

    /**
     * When an FPS overlay exists, the new view is inserted at childCount - 1, just before the last
     * child. The FPS view added at index -1 is that last child, so it stays on top.
     */
    @Override
    public void addAnalysisRegionOverlayView(OverlayView view) {
        int index = -1;
        if (fpsView != null) {
            index = getChildCount() - 1;
        }

        LayoutParams lp = new LayoutParams(0, 0);
        setAnalysisRegionLayoutParams(lp);
        addView(view, index, lp);
        analysisRegionOverlayViews.add(view);
    }

    /**
     * With no region the overlay fills the view. Otherwise it takes the region's size and is
     * offset by its left and top margins.
     */
    private void setAnalysisRegionLayoutParams(LayoutParams lp) {
        if (analysisRegion == null) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.width = analysisRegion.width();
            lp.height = analysisRegion.height();
            lp.setMargins(analysisRegion.left, analysisRegion.top, 0, 0);
        }
    }

    @Override
    public void removeAnalysisRegionCustomOverlayView(OverlayView view) {
        analysisRegionOverlayViews.remove(view);
        removeView(view);
    }

    @Override
    public List<OverlayView> getAllAnalysisRegionCustomOverlayViews() {
        // Returns a snapshot, so callers cannot change the registered set.
        return new ArrayList<>(analysisRegionOverlayViews);
    }

    /**
     * Read without cameraLock. It is null while closed.
     */
    @Nullable
    public Camera getCamera() {
        return camera;
    }
}

/*
 * Hosts a CameraX PreviewView beneath caller-supplied overlays and binds preview, image analysis
 * and still capture to a lifecycle owner as one use-case group that shares a viewport. An open
 * request is posted when the view is attached, or held until onAttachedToWindow posts it; binding
 * then waits for the ProcessCameraProvider future on the main executor. Analysis frames arrive on
 * one background thread, become I420 ImageData tagged with the analysis region mapped into image
 * coordinates, and go to the current ImageAnalyzer. Capture decodes a still and can crop it
 * through the same view-to-image mapping. The analysis region, a temporary tap point and the view
 * centre feed a focus loop that restarts itself one or two seconds after each metering result.
 */
package com.ixvoro.android.zview.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaActionSound;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.lifecycle.ExperimentalCameraProviderConfiguration;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.PointF;
import com.ixvoro.android.zview.core.Size;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.opencv.core.Mat;

/**
 * 相机抽象层，支持任意图像分析和成像
 */
public final class CameraView extends FrameLayout implements ZCameraView {

    private static final String TAG = "CameraView";

    //region 字段域
    private final PreviewView previewView;
    /**
     * Every view in this set is resized and moved whenever setAnalysisRegion runs, so each one
     * keeps covering the analysis region.
     */
    private final Set<OverlayView> analysisRegionOverlayViews = new HashSet<>();
    // 手动触点焦
    private boolean focusOnTapEnabled = true;
    /**
     * Tap position in this view's pixel coordinates. It wins over the region centre in
     * getFocusPoint until it is cleared by the 5 s expiry, by setAnalysisRegion or by a new bind.
     */
    private PointF manualFocusPoint = null;
    // CameraX
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    /**
     * Created on the first bind and reused by later binds; a single thread means analyzeImage
     * never runs for two frames at once.
     */
    private ExecutorService analysisExecutor;
    private ImageCapture imageCapture;
    /**
     * Holds only the latest open request made before attach, because each early openCamera call
     * overwrites it.
     */
    private Runnable pendingOpenAction = null;
    private ImageAnalyzer imageAnalyzer;
    /**
     * Pixel rectangle in this view's coordinates; null means the whole view is analysed and
     * overlays fill the parent.
     */
    private Rect analysisRegion;
    /**
     * Main-thread handler for the delayed focus-point expiry and the delayed refocus in
     * rescheduleFocusCancel.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    //FPS 统计
    private FpsOverlayView fpsView;
    private boolean fpsEnabled = false;
    //endregion

    //region 构造函数
    public CameraView(@NonNull Context context) {
        this(context, null);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view without an id is skipped when the framework saves and restores instance state, so
        // one is generated when the layout supplied none.
        if (getId() == NO_ID) {
            setId(View.generateViewId());
        }
        previewView = new PreviewView(context);
        previewView.setId(generateViewId());
        // Index 0 keeps the preview below every overlay added later; addViewInLayout inserts it
        // without requesting a new layout from inside the constructor.
        addViewInLayout(
                previewView,
                0,
                new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
        // Kept hidden until bindUseCases has bound the use cases and makes it visible.
        previewView.setVisibility(INVISIBLE);
        // Touches anywhere on the frame go to onPreviewTouch for tap-to-focus.
        setOnTouchListener((view, event) -> onPreviewTouch(view, event));
    }

    /**
     * 执行在 attach 到窗口之前请求的打开相机操作
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is cleared before posting, so a later attach does not run the same request a
        // second time.
        Runnable action = pendingOpenAction;
        if (action != null) {
            pendingOpenAction = null;
            post(action);
        }
    }
    //endregion

    //region 相机操作方法
    @Override
    public void openCamera(LifecycleOwner owner) {
        openCamera(owner, new CameraRequest.Builder().build());
    }

    @Override
    public void openCameraByLensFacing(LifecycleOwner owner, @CameraCompat.LensFacing int lensFacing) {
        openCamera(owner, new CameraRequest.Builder().lensFacing(lensFacing).build());
    }

    @Override
    public void openCamera(LifecycleOwner owner, int cameraId) {
        openCamera(owner, new CameraRequest.Builder().cameraId(cameraId).build());
    }


    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void openCamera(LifecycleOwner owner, CameraRequest cameraRequest) {
        // Posting instead of binding at once gives a pending layout pass the chance to run first;
        // bindUseCases reads the preview's width and height for the viewport.
        if (isAttachedToWindow()) {
            post(() -> openCameraPosted(owner, cameraRequest));
        } else {
            // Until attach, only the newest request survives; closeCamera drops it.
            pendingOpenAction = () -> openCameraDeferred(owner, cameraRequest);
        }
    }

    /**
     * 解绑所有用例并隐藏预览
     */
    @Override
    public void closeCamera() {
        if (cameraProvider != null) {
            // Unbinding stops preview, analysis and capture together because they were bound as
            // one group.
            cameraProvider.unbindAll();
        }
        cameraProvider = null;
        previewView.setVisibility(INVISIBLE);
        // Cancels an open request still waiting for attach.
        pendingOpenAction = null;
    }

    @Override
    public void setImageAnalyzer(ImageAnalyzer analyzer) {
        imageAnalyzer = analyzer;
    }

    @Override
    public void setAnalysisRegion(int x, int y, int w, int h, int unit) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Example: with unit COMPLEX_UNIT_DIP, density 2 and x=10, y=20, w=100, h=50, the
        // rectangle becomes (20, 40, 220, 140) in pixels.
        int xpx = (int) TypedValue.applyDimension(unit, x, dm);
        int ypx = (int) TypedValue.applyDimension(unit, y, dm);
        // w 或 h 不大于 0 时使用屏幕宽高
        int wpx = w > 0 ? (int) TypedValue.applyDimension(unit, w, dm) : dm.widthPixels;
        // With a width or height of 0 or less the full screen size is used and the offset is added
        // on top, so x=10dp at density 2 on a 1080-pixel screen gives right = 1100.
        int hpx = h > 0 ? (int) TypedValue.applyDimension(unit, h, dm) : dm.heightPixels;
        analysisRegion = new Rect(xpx, ypx, wpx + xpx, hpx + ypx);
        // 更新所有分析区域覆盖视图的位置和尺寸
        for (OverlayView view : analysisRegionOverlayViews) {
            // The cast holds because addAnalysisRegionOverlayView adds each overlay with
            // FrameLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            setAnalysisRegionLayoutParams(layoutParams);
            view.requestLayout();
        }
        // Clearing the tap point first makes startFocusAction aim at the new region centre; it
        // does nothing when no camera is bound.
        clearManualFocusPoint();
        // 重新对焦
        startFocusAction();
    }

    @Override
    public void capture(
            CaptureStartListener onCaptureStartListener,
            CaptureSuccessListener onCaptureSuccessListener,
            CaptureFailureListener onCaptureFailureListener) {
        capture(onCaptureStartListener, onCaptureSuccessListener, onCaptureFailureListener, null);
    }

    /**
     * 拍摄，analysisRegion 不为空时将图像裁剪到该预览区域
     */
    public void capture(
            CaptureStartListener onCaptureStartListener,
            CaptureSuccessListener onCaptureSuccessListener,
            CaptureFailureListener onCaptureFailureListener,
            RectF analysisRegion) {
        // Read once so the whole call uses one ImageCapture even if a rebind replaces the field.
        ImageCapture capture = imageCapture;
        if (capture == null) {
            if (onCaptureFailureListener != null) {
                // Failure is still reported asynchronously on the main thread, like every other
                // outcome of this method.
                post(() -> failCaptureNotOpened(onCaptureFailureListener));
            }
            // 早期返回：相机未开启就直接返回
            return;
        }
        // Results arrive on CameraHelper.executor; every listener call below is posted back to the
        // main thread.
        capture.takePicture(CameraHelper.executor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull final ImageProxy image) {
                // The start listener fires only after an image has already been delivered, and
                // never when capture reports an error.
                if (onCaptureStartListener != null) {
                    post(() -> notifyCaptureStart(onCaptureStartListener));
                }
                Bitmap bitmap = null;
                try {
                    // Plane 0 holds the compressed still; rewind makes the copy start at byte 0
                    // whatever the buffer position was.
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    byte[] data = new byte[buffer.capacity()];
                    buffer.rewind();
                    buffer.get(data);
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                    // This is the method parameter, which hides the field of the same name; the
                    // three-argument overload passes null, so its stills are never cropped.
                    if (analysisRegion != null) {
                        // 将拍摄图像裁剪到analysisRegion对应区域
                        Matrix sensorToView = buildSensorToViewMatrix(previewView, image);
                        // The matrix maps the image crop rectangle onto the view, so its inverse
                        // takes the view-space region back into bitmap pixels; mapRect yields the
                        // bounding box of the mapped corners.
                        sensorToView.invert(sensorToView);
                        RectF cropRegion = new RectF();
                        sensorToView.mapRect(cropRegion, analysisRegion);
                        // A crop that falls outside the bitmap makes createBitmap throw, which the
                        // catch below turns into the decode-failure callback.
                        Bitmap cropped = Bitmap.createBitmap(bitmap, (int) cropRegion.left, (int) cropRegion.top, (int) cropRegion.width(), (int) cropRegion.height());
                        // createBitmap can return the source bitmap itself, so only a distinct
                        // source is recycled.
                        if (bitmap != cropped) {
                            bitmap.recycle();
                        }
                        bitmap = cropped;
                    }
                } catch (Exception e) {
                    ZLog.e(TAG, "capture error", e);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                } finally {
                    // Closing the ImageProxy releases the camera buffer whether decoding succeeded
                    // or not.
                    image.close();
                }
                // Null here means decoding returned null or decoding or cropping failed.
                if (bitmap != null) {
                    Bitmap capturedBitmap = bitmap;
                    // The bitmap's ownership passes to the success listener through ImageData.
                    post(() -> notifyCaptureSuccess(image, capturedBitmap, onCaptureSuccessListener));
                } else {
                    if (onCaptureFailureListener != null) {
                        post(() -> notifyDecodeFailure(onCaptureFailureListener));
                    }
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                if (onCaptureFailureListener != null) {
                    post(() -> notifyError(onCaptureFailureListener, exception));
                }
            }

            private void notifyCaptureStart(CaptureStartListener listener) {
                listener.onCaptureStart();
            }

            private void notifyCaptureSuccess(ImageProxy imageProxy, Bitmap bitmap, CaptureSuccessListener listener) {
                new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
                // The bitmap is not rotated here; the rotation degrees travel with the ImageData
                // for the receiver to apply.
                ImageData imageData = ImageData.fromBitmap(
                        bitmap,
                        imageProxy.getImageInfo().getRotationDegrees());
                if (listener != null) {
                    listener.onCaptureSuccess(imageData);
                }
            }

            private void notifyDecodeFailure(CaptureFailureListener listener) {
                listener.onCaptureFailure(new RuntimeException("can not decode image to bitmap"));
            }

            private void notifyError(CaptureFailureListener listener, ImageCaptureException exception) {
                listener.onCaptureFailure(exception);
            }
        });
    }
    //endregion

    //region 手势和对焦方法
    public void setFocusOnTapEnabled(boolean enabled) {
        focusOnTapEnabled = enabled;
    }

    public void setManualFocusPoint(float x, float y) {
        manualFocusPoint = new PointF(x, y);
        mainHandler.postDelayed(() -> {
            expireManualFocusPoint();
        }, 5000); // 5秒后失效
    }

    public void clearManualFocusPoint() {
        manualFocusPoint = null;
    }
    //endregion

    //region LensFacing:CameraX相机操作方法
    @Nullable
    public Camera getCamera() {
        return camera;
    }

    @Override
    public boolean setTorchEnabled(boolean enabled) {
        // 如果相机不存在或无闪光灯，不执行任何操作并返回 false。
        Camera current = camera;
        // Before a bind the camera is null, so the torch cannot be switched.
        if (current == null) {
            ZLog.w(TAG, "can not enable or disable torch before open Camera");
            return false;
        }
        try {
            if (!current.getCameraInfo().hasFlashUnit()) {
                ZLog.w(TAG, "can not find flash");
                return false;
            }
            // enableTorch returns a future that is not awaited, so true means the request was
            // issued, not that the torch has changed.
            current.getCameraControl().enableTorch(enabled);
            return true;
        } catch (Exception e) {
            ZLog.w(TAG, "enableTorch error", e);
            return false;
        }
    }

    @Override
    public int getTorchState() {
        Camera current = camera;
        if (current == null) {
            ZLog.w(TAG, "set torch state before open Camera");
            // Return codes: -2 means no camera, timeout, unknown value or error; -1 means no flash
            // unit; 1 and 0 pass the on and off torch states through.
            return -2;
        }
        try {
            if (!current.getCameraInfo().hasFlashUnit()) {
                ZLog.w(TAG, "can not find flash");
                return -1;
            }
            CountDownLatch latch = new CountDownLatch(1);
            LiveData<Integer> torchState = current.getCameraInfo().getTorchState();
            // LiveData requires observeForever on the main thread; when it already holds a value
            // the observer is called during this call, removes itself and releases the latch.
            torchState.observeForever(new Observer<Integer>() {
                @Override
                public void onChanged(Integer o) {
                    torchState.removeObserver(this);
                    latch.countDown();
                }
            });
            // Waits at most one second for the first value; a timeout reports -2.
            if (!latch.await(1, TimeUnit.SECONDS)) {
                return -2;
            }
            Integer state = torchState.getValue();
            // Example: a value of 1 returns 1, 0 returns 0, and null or anything else returns -2.
            return state == null ? -2 : state == 1 ? 1 : state == 0 ? 0 : -2;
        } catch (Exception e) {
            ZLog.w(TAG, "enableTorch error", e);
            return -2;
        }
    }
    //endregion

    //region PreviewOverlayView 实现方法
    @Override
    public void addAnalysisRegionOverlayView(OverlayView view) {
        // When the FPS overlay exists it is the last child, so inserting just before it keeps the
        // FPS text above region overlays; -1 appends at the end.
        int index = fpsView != null ? getChildCount() - 1 : -1;
        LayoutParams layoutParams = new LayoutParams(0, 0);
        setAnalysisRegionLayoutParams(layoutParams);
        addView(view, index, layoutParams);
        analysisRegionOverlayViews.add(view);
    }

    @Override
    public void removeAnalysisRegionCustomOverlayView(OverlayView view) {
        analysisRegionOverlayViews.remove(view);
        removeView(view);
    }

    @Override
    public List<OverlayView> getAllAnalysisRegionCustomOverlayViews() {
        // A copy, so callers cannot change the set that setAnalysisRegion iterates.
        return new ArrayList<>(analysisRegionOverlayViews);
    }

    @Override
    public void setFpsEnabled(boolean enabled) {
        // Disabling only clears the flag: the FPS view stays attached, and analyzeImage stops
        // recording frames because it checks fpsEnabled.
        if (fpsEnabled != enabled) {
            fpsEnabled = enabled;
            if (enabled) {
                // The view is created and its counters reset only once; enabling again later
                // reuses it without a reset.
                if (fpsView == null) {
                    fpsView = new FpsOverlayView(getContext(), null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(fpsView, -1, layoutParams);
                    // addView第二个参数为-1表示放在最后位置
                    fpsView.resetCounters();
                }
            }
        }
    }

    @Override
    public boolean isFpsEnabled() {
        return fpsEnabled;
    }
    //endregion

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // No camera state is saved or restored; the region, focus point and bound camera must be
        // set again after recreation.
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    //region 内部实现
    private void expireManualFocusPoint() {
        manualFocusPoint = null;
    }

    private void openCameraPosted(LifecycleOwner owner, CameraRequest cameraRequest) {
        bindCameraAsync(owner, cameraRequest);
    }

    private void openCameraDeferred(LifecycleOwner owner, CameraRequest cameraRequest) {
        bindCameraAsync(owner, cameraRequest);
    }

    @ExperimentalCameraProviderConfiguration
    private void bindCameraAsync(LifecycleOwner owner, CameraRequest cameraRequest) {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        // The listener runs on the main executor, so binding and all view access inside it happen
        // on the UI thread.
        future.addListener(() -> bindWithProvider(future, owner, cameraRequest), ContextCompat.getMainExecutor(getContext()));
    }

    private void bindWithProvider(ListenableFuture<ProcessCameraProvider> future, LifecycleOwner owner, CameraRequest cameraRequest) {
        try {
            // If get fails, cameraProvider keeps its previous value and any exception from the
            // bind attempt below is caught and logged by the second try.
            cameraProvider = future.get();
        } catch (ExecutionException | InterruptedException e) {
            ZLog.w(TAG, "get CameraProvider failed", e);
        }
        try {
            bindUseCases(owner, cameraProvider, cameraRequest);
        } catch (Exception e) {
            ZLog.w(TAG, "bind CameraProvider failed", e);
        }
    }

    @ExperimentalCameraProviderConfiguration
    private void bindUseCases(LifecycleOwner owner, ProcessCameraProvider cameraProvider, CameraRequest cameraRequest) {
        if (analysisExecutor == null) {
            // The thread factory only gives the analysis thread a recognisable name.
            analysisExecutor = Executors.newSingleThreadExecutor(runnable -> newAnalysisThread(runnable));
        }
        //1. 构建选择器
        CameraSelector selector = buildCameraSelector(cameraRequest);
        //2. 预览
        int rotation = 0;
        try {
            // getDisplay returns null while the view is not attached, so the resulting exception
            // leaves rotation at 0.
            rotation = getDisplay().getRotation();
        } catch (Exception ignore) {
        }
        Preview.Builder previewBuilder = new Preview.Builder().setTargetRotation(rotation);
        if (cameraRequest.getPreviewSize() != null) {
            Size size = cameraRequest.getPreviewSize();
            previewBuilder.setTargetResolution(new android.util.Size(size.getWidth(), size.getHeight()));
        } else {
            // Without a requested size, preview and analysis both target 720 by 1280.
            previewBuilder.setTargetResolution(new android.util.Size(720, 1280));
        }
        new Camera2Interop.Extender<>(previewBuilder);
        Preview preview = previewBuilder.build();
        //3. 设置图像分析默认参数、设置回调
        ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST);
        new Camera2Interop.Extender<>(analysisBuilder);
        if (cameraRequest.getAnalysisSize() != null) {
            Size size = cameraRequest.getAnalysisSize();
            analysisBuilder.setTargetResolution(new android.util.Size(size.getWidth(), size.getHeight()));
        } else {
            analysisBuilder.setTargetResolution(new android.util.Size(720, 1280));
        }
        ImageAnalysis analysis = analysisBuilder.build();
        analysis.setAnalyzer(analysisExecutor, image -> analyzeImage(image));
        //4. 拍照
        ImageCapture.Builder captureBuilder = new ImageCapture.Builder().setTargetRotation(rotation);
        if (cameraRequest.getCaptureSize() != null) {
            Size size = cameraRequest.getCaptureSize();
            captureBuilder.setTargetResolution(new android.util.Size(size.getWidth(), size.getHeight()));
        } else {
            // Without a requested capture size only a 4:3 aspect ratio is asked for and CameraX
            // picks the resolution.
            captureBuilder.setTargetAspectRatio(AspectRatio.RATIO_4_3);
        }
        // The field is set before binding, so capture may see the new use case shortly before it
        // is bound.
        imageCapture = captureBuilder.build();
        //5. 解绑之前绑定的所有用例
        cameraProvider.unbindAll();

        //6. 绑定到生命周期
        camera = cameraProvider.bindToLifecycle(owner, selector, new UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(analysis)
                .addUseCase(imageCapture)
                .setViewPort(new ViewPort.Builder(new Rational(previewView.getWidth(), previewView.getHeight()), rotation).build())
                .build());
        previewView.setVisibility(View.VISIBLE);
        // The surface provider is attached after binding and after the preview is made visible.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        //7. 重置手动对焦点并开始对焦
        clearManualFocusPoint();
        // Starts the recurring focus loop aimed at the region centre or the view centre.
        startFocusAction();
    }

    private static Thread newAnalysisThread(Runnable runnable) {
        return new Thread(runnable, "CameraXAnalysis");
    }

    private MeteringPoint getFocusPoint() {
        MeteringPointFactory meteringPointFactory = previewView.getMeteringPointFactory();
        // 优先级：手动对焦点 > 分析区域中心 > 预览中心
        if (manualFocusPoint != null) {
            // The PreviewView factory takes view coordinates, so a tap position can be used
            // unchanged.
            return meteringPointFactory.createPoint(manualFocusPoint.getX(), manualFocusPoint.getY());
        }
        if (analysisRegion != null) {
            return meteringPointFactory.createPoint(analysisRegion.centerX(), analysisRegion.centerY());
        }
        // Example: a 1080 by 1920 preview meters at (540, 960).
        return meteringPointFactory.createPoint(previewView.getWidth() >> 1, previewView.getHeight() >> 1);
    }

    private boolean onPreviewTouch(View view, MotionEvent event) {
        // An up event only performs a click; down and move events set a new focus point when
        // tap-to-focus is on, so dragging restarts metering on each move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return view.performClick();
        } else if (focusOnTapEnabled) {
            setManualFocusPoint(event.getX(), event.getY());
            startFocusAction();
            return true;
        }
        return false;
    }

    /**
     * 取消当前对焦后在对焦点上重新对焦，完成后定时再次对焦
     */
    private void startFocusAction() {
        Camera currentCamera = camera;
        if (currentCamera == null) {
            return;
        }
        try {
            // Cancelling first stops any running metering, so the new action always starts fresh.
            currentCamera.getCameraControl().cancelFocusAndMetering();
        } catch (Exception e) {
            ZLog.w(TAG, "cancel focus error", e);
        }
        try {
            MeteringPoint focusPoint = getFocusPoint();
            // Focus, exposure and white balance are metered at one point and released
            // automatically after 5 s.
            FocusMeteringAction action = new FocusMeteringAction.Builder(focusPoint,
                    FocusMeteringAction.FLAG_AF | FocusMeteringAction.FLAG_AE | FocusMeteringAction.FLAG_AWB)
                    .setAutoCancelDuration(5, TimeUnit.SECONDS)
                    .build();
            ListenableFuture<FocusMeteringResult> future = currentCamera.getCameraControl().startFocusAndMetering(action);
            // Each metering result schedules the next round, which keeps the loop running without
            // a timer of its own.
            future.addListener(() -> rescheduleFocusCancel(future), ContextCompat.getMainExecutor(getContext()));
        } catch (Exception e) {
            ZLog.w(TAG, "set focus error", e);
        }
    }

    // 将图像裁剪区域映射到预览坐标
    Matrix buildSensorToViewMatrix(PreviewView view, ImageProxy imageProxy) {
        Rect sensorRect = imageProxy.getCropRect(); // 图像的裁剪区域
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        // 裁剪区域四个角
        Matrix matrix = new Matrix();
        float[] srcPoints = new float[]{
                sensorRect.left, sensorRect.top,
                sensorRect.right, sensorRect.top,
                sensorRect.right, sensorRect.bottom,
                sensorRect.left, sensorRect.bottom
        };
        // 预览显示区域四个角
        float[] dstPoints = new float[]{
                0, 0,
                view.getWidth(), 0,
                view.getWidth(), view.getHeight(),
                0, view.getHeight()
        };
        int points = 8;
        // 按旋转角度轮换目标角点
        int indexOffset2points = rotation / 90 * (points / 4);
        float[] tmp = dstPoints.clone();
        for (int i = 0; i < points; i++) {
            dstPoints[i] = tmp[(i + indexOffset2points) % points];
        }
        matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, 4);
        return matrix;
    }

    private void analyzeImage(ImageProxy imageProxy) {
        ZLog.v(TAG, "analysis start");
        Bitmap bitmap = null;
        try {
            // Every delivered frame is counted, including frames skipped below, while
            // recordAnalysisFrame counts only frames the analyzer took.
            if (fpsEnabled && fpsView != null) {
                fpsView.recordFrame();
            }
            // The early return still reaches finally, which closes the image; without that close
            // CameraX delivers no further frames.
            if (imageAnalyzer == null || !imageAnalyzer.available()) {
                ZLog.v(TAG, "analysis skipped");
                return;
            }
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // 构造分析数据
            Mat mat = YuvImageConverter.toMat(imageProxy);
            // A null conversion skips the frame silently.
            if (mat != null) {
                ImageData imageData = ImageData.fromYuvMat(mat, ImageFormat.I420, imageProxy.getImageInfo().getRotationDegrees());
                // Without a region the whole measured view is used, so the crop covers everything
                // the preview shows.
                RectF region = analysisRegion == null ? new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()) : new RectF(analysisRegion);
                Matrix sensorToView = buildSensorToViewMatrix(previewView, imageProxy);
                sensorToView.invert(sensorToView);
                RectF cropRegion = new RectF();
                // cropRegion ends up in image pixel coordinates, and Location pairs it with the
                // full image size.
                sensorToView.mapRect(cropRegion, region);
                Size size = new Size(imageProxy.getWidth(), imageProxy.getHeight());
                imageData.setCropLocation(new Location(cropRegion, size));
                // Returning true hands the ImageData to the analyzer, which must release it; on
                // false it is released here.
                if (imageAnalyzer.analysis(imageData)) {
                    if (fpsEnabled && fpsView != null) {
                        fpsView.recordAnalysisFrame();
                    }
                } else {
                    imageData.release();
                }
            }
            ZLog.v(TAG, "analysis finished");
        } catch (Throwable e) {
            ZLog.e(TAG, "analyser error", e);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Closed on every path, including exceptions, so the next frame can be delivered.
            imageProxy.close();
        }
    }

    private static void failCaptureNotOpened(CaptureFailureListener onCaptureFailureListener) {
        RuntimeException e = new RuntimeException("camera is not opened");
        onCaptureFailureListener.onCaptureFailure(e);
    }

    // 对焦成功 2 秒后、失败 1 秒后重新对焦
    private void rescheduleFocusCancel(ListenableFuture<FocusMeteringResult> future) {
        try {
            // Success waits 2000 ms and failure 1000 ms before startFocusAction runs again; if the
            // future failed or was cancelled, for example by a newer startFocusAction, the catch
            // ends this chain.
            long ms = future.get().isFocusSuccessful() ? 2000 : 1000;
            mainHandler.postDelayed(() -> startFocusAction(), ms);
        } catch (Exception ignore) {
        }
    }

    private void setAnalysisRegionLayoutParams(LayoutParams layoutParams) {
        if (analysisRegion != null) {
            // Example: region (20, 40, 220, 140) gives a 200 by 100 overlay with left margin 20
            // and top margin 40, which places it because FrameLayout children default to the
            // top-left corner.
            layoutParams.width = analysisRegion.width();
            layoutParams.height = analysisRegion.height();
            layoutParams.setMargins(analysisRegion.left, analysisRegion.top, 0, 0);
        } else {
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private static CameraSelector buildCameraSelector(CameraRequest cameraRequest) {
        // An explicit camera id takes priority over lens facing.
        if (cameraRequest.getCameraId() >= 0) {
            return new CameraSelector.Builder().addCameraFilter(new CameraIdFilter(cameraRequest.getCameraId())).build();
        }
        if (cameraRequest.getLensFacing() != -1) {
            // A request value of 0 is passed as 1, and any other value except -1 as 0.
            return new CameraSelector.Builder().requireLensFacing(cameraRequest.getLensFacing() == 0 ? 1 : 0).build();
        }
        return CameraSelector.DEFAULT_BACK_CAMERA;
    }

    // cameraId 在列表范围内时选中对应相机，否则选中第一个后置相机，都没有则返回原列表
    private static List filterCameraList(int cameraId, List<CameraInfo> cameraInfos) {
        // Example: with three cameras, id 1 selects the second entry, while id 5 falls through to
        // the first back-facing camera.
        if (cameraId < cameraInfos.size()) {
            return Collections.singletonList(cameraInfos.get(cameraId));
        }
        for (CameraInfo camera : cameraInfos) {
            try {
                // Only CameraInfoInternal entries expose lens facing here; entries that throw
                // while being read are skipped.
                if (camera instanceof CameraInfoInternal) {
                    Integer lensing = ((CameraInfoInternal) camera).getLensFacing();
                    if (lensing != null && lensing == CameraSelector.LENS_FACING_BACK) {
                        return Collections.singletonList(camera);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return cameraInfos;
    }

    public static List filterByCameraId(int cameraId, List cameraInfos) {
        return filterCameraList(cameraId, cameraInfos);
    }
    //endregion

}

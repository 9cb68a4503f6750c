/*
 * Shows a live camera preview and repeatedly decodes the pixels under a capture rectangle. Adding
 * the SurfaceView starts everything: surfaceCreated opens and configures the legacy Camera on a
 * private handler thread, starts periodic autofocus and requests one preview frame. Each frame is
 * cropped and rotated into a luminance strip and decoded on a thread pool. Any hit is posted to
 * ScanHandler, which calls the ScanCallback and then either pauses or asks for the next frame. The
 * paused flag, shared by all these threads, gates the loop, and surfaceDestroyed closes the camera
 * and its threads.
 */
package com.ixvoro.android.bscan.core.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import decoder.Decoder;
import decoder.DecodeResult2;
import decoder.BarcodeDecoder;

import log.ErrorLog;
import log.Logger;

/**
 * Implements both camera callbacks itself; because the camera is opened on the handler thread,
 * onPreviewFrame and onAutoFocus are delivered on that thread's looper.
 */
public class ScanPreview extends FrameLayout implements Camera.PreviewCallback, Camera.AutoFocusCallback {

    private static final String TAG = "ScanPreview";

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * Written by the main, handler and decode threads; while true, frames are dropped and no new
     * frame is requested, so the loop stays stopped until resumePreview.
     */
    private boolean paused;
    /**
     * Set before autoFocus is requested and cleared in onAutoFocus or on failure, so the timer
     * never stacks focus requests.
     */
    private boolean autoFocusing;
    private ScanCallback callback;
    private Camera.Size previewSize;
    /**
     * When true, each successful decode also JPEG-compresses the full preview frame at
     * previewPicQuality and hands it back as a Bitmap.
     */
    private boolean needPreviewPic = false;
    private int previewPicQuality = 100;
    private int displayOrientation = 90;//预览显示的角度
    private boolean enableFocusArea = false;//是否设置对焦区域
    /**
     * When true and the decoder returned an image, that Mat is converted to an RGB_565 Bitmap for
     * the callback.
     */
    private boolean needPicture;
    /**
     * Capture rectangle in view pixels; read on every frame, so changes apply to the next decode,
     * while the focus area derived from it is only set when the camera is configured.
     */
    private int captureLeft;
    private int captureTop;
    private int captureWidth;
    private int captureHeight;
    /**
     * Period of the focus timer in milliseconds; read only when the timer is created.
     */
    private int autofocusInterval = 1500;

    /**
     * Bound to a background HandlerThread that opens and closes the camera, keeping that work off
     * the main thread.
     */
    private Handler handler;
    /**
     * Created on the thread running surfaceCreated; carries decode results back from pool threads.
     */
    private ScanHandler scanHandler;

    private ScheduledExecutorService focusExecutor;
    private ExecutorService decodeExecutor;

    private Date autoFocusStartTime = new Date();
    private Date lastFrameTime = new Date();

    /**
     * When true, lastMat is overwritten with the decoder's image after every decode, hit or miss.
     */
    public boolean keepMat = false;
    public Mat lastMat;

    /**
     * Replaceable through setDecoder; read afresh for each frame.
     */
    private Decoder decoder = new BarcodeDecoder();

    private DisplayMetrics displayMetrics;

    public ScanPreview(Context context) {
        this(context, null);
    }

    public ScanPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = getContext().getResources().getDisplayMetrics();
        // Default capture area is the full view width and a quarter of it high, at the top-left
        // corner; e.g. 1080 px wide gives 1080 x 270.
        captureLeft = 0;
        captureTop = 0;
        captureWidth = displayMetrics.widthPixels;
        captureHeight = captureWidth / 4;
    }

    /**
     * 比较获得最佳预览尺寸
     */
    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> sizeList, Camera.Size defaultSize) {
        if (sizeList == null || sizeList.isEmpty()) {
            return defaultSize;
        }
        Camera.Size optimalSize = null;
        // Only sizes whose area lies between targetPixels and maxPixels inclusive are considered;
        // an exact area match with the view wins at once, otherwise the closest area does. E.g. a
        // 1080x1920 view (2073600) with candidates 640x480 and 1280x720 picks 1280x720, diff
        // 1152000. If the view is not laid out yet, same is 0 and the smallest allowed area wins;
        // with no candidate in range the camera's current size is kept.
        int same = getWidth() * getHeight();
        int targetPixels = 153600;
        int maxPixels = 921600;
        int area = Integer.MAX_VALUE;
        for (Camera.Size s : sizeList) {
            int currentArea = s.width * s.height;
            if (currentArea < targetPixels || currentArea > maxPixels) {
                continue;
            }
            if (currentArea == same) {
                return s;
            }
            int diff = Math.abs(same - currentArea);
            if (diff < area) {
                optimalSize = s;
                area = diff;
            }
        }
        if (optimalSize != null) return optimalSize;
        return defaultSize;
    }

    private void triggerAutoFocus() {
        Logger.info(TAG, "AutoFocus start");
        // Logging comes before the guard, so skipped attempts still log. If autoFocus throws,
        // including when the camera is null, the flag is reset so the next timer tick can retry.
        if (autoFocusing) return;
        try {
            autoFocusStartTime = new Date();
            autoFocusing = true;
            camera.autoFocus(ScanPreview.this);
        } catch (Exception e) {
            autoFocusing = false;
        }
    }

    private void closeCamera() {
        try {
            // Set first so frame callbacks and in-flight decodes stop requesting frames before the
            // camera goes away.
            paused = true;
            if (scanHandler != null) {
                // Dropping queued results keeps ScanHandler from calling back or requesting frames
                // after close.
                scanHandler.removeMessages(1);
                scanHandler.removeCallbacksAndMessages(null);
                scanHandler = null;
            }
            // Stopped before release so no further ticks call autoFocus on this camera.
            if (focusExecutor != null) {
                focusExecutor.shutdownNow();
                focusExecutor = null;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            // Reset so the next session's first triggerAutoFocus is not blocked by a request made
            // on this camera.
            autoFocusing = false;
        } catch (Exception e) {
            ErrorLog.error(TAG, "CameraView.close", e);
        }
    }

    private void requestPreviewFrame() {
        try {
            // A one-shot callback delivers a single frame, so this call is what keeps the scan
            // loop going; it is skipped when paused or closed, and errors from a released camera
            // are only logged.
            if (!paused && camera != null) {
                camera.setOneShotPreviewCallback(ScanPreview.this);
            }
        } catch (Exception e) {
            ErrorLog.warn(TAG, "previewFrame error", e);
        }
    }

    /**
     * 反转yuv数据：裁剪亮度数据并旋转90度
     */
    private static byte[] cropRotateYuv(byte[] src, int srcWidth, int srcHeight, int top, int left, int dstWidth, int dstHeight) {
        // Only the Y plane is read (the first srcWidth*srcHeight bytes), so the output is
        // greyscale. Output pixel (x, y) comes from source row srcHeight-1-top-x and column
        // left+y, a clockwise quarter turn: with a 4x3 source and zero offsets, output (0,0) reads
        // row 2 column 0, the bottom-left. It needs top+dstWidth <= srcHeight and left+dstHeight
        // <= srcWidth, else indexing throws.
        byte[] dst = new byte[dstHeight * dstWidth];
        for (int x = 0; x < dstWidth; x++) {
            for (int y = 0; y < dstHeight; y++) {
                dst[y * dstWidth + x] = src[(srcHeight - top - x - 1) * srcWidth + (left + y)];
            }
        }
        return dst;
    }

    private Rect buildFocusRect() {
        // Maps the capture rectangle into the camera's -1000..1000 focus coordinates with axes
        // swapped for the rotated display: view y becomes the rect's left/right, and view x,
        // measured from the centre to the right edge and so mirrored, becomes top/bottom, each
        // clamped. E.g. a 1080x1920 screen with capture 0,0,1080,270 gives diffX -540, diffY -960
        // and the rect (-1000, -1000, -718, 1000).
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        int diffX = screenWidth / 2 - (captureLeft + captureWidth);
        int diffY = captureTop - screenHeight / 2;
        Rect result = new Rect(
                Math.max(2000 * diffY / screenHeight, -1000),
                Math.max(2000 * diffX / screenWidth, -1000),
                Math.min(2000 * (captureHeight + diffY) / screenHeight, 1000),
                Math.min(2000 * (captureWidth + diffX) / screenWidth, 1000));
        Logger.debug(TAG, "focus rect, " + result);
        return result;
    }

    private void startFocusTimer() {
        // A new timer is created only when none is running, i.e. after closeCamera shut the
        // previous one down. Its first tick runs immediately and returns at once if the focus
        // request made just before in surfaceCreated is still pending.
        if (focusExecutor == null || focusExecutor.isShutdown() || focusExecutor.isTerminated()) {
            focusExecutor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ScanPreview-FocusThread");
                }
            });
            focusExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    triggerAutoFocus();
                }
            }, 0, autofocusInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void configureCamera() {
        try {
            Camera.Parameters cameraParams = camera.getParameters();
            // This local shadows the field; decodeCell later reads the chosen size back from the
            // camera.
            Camera.Size previewSize = chooseOptimalPreviewSize(cameraParams.getSupportedPreviewSizes(), cameraParams.getPreviewSize());
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
            List<String> focusModes = cameraParams.getSupportedFocusModes();
            // Prefers single-shot auto focus, which the timer drives, then the continuous modes;
            // if none is supported the camera's default stays.
            if (focusModes != null) {
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
            Logger.debug(TAG, "parameters.getMaxNumFocusAreas() : " + cameraParams.getMaxNumFocusAreas());
            // A single focus area with maximum weight, computed from the capture rectangle as it
            // is at this moment.
            if (enableFocusArea && cameraParams.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                Rect rect = buildFocusRect();
                Camera.Area focusArea = new Camera.Area(rect, 1000);
                focusAreas.add(focusArea);
                cameraParams.setFocusAreas(focusAreas);
            }
            // Any failure here is swallowed so preview can still start; if setParameters throws,
            // the display orientation is not applied either.
            camera.setParameters(cameraParams);
            camera.setDisplayOrientation(displayOrientation);
        } catch (Exception ignore){}
    }

    DecodeResult2 decodeCell(Camera camera, byte[] data, int captureLeft, int captureTop, int captureWidth,
                             int captureHeight) {
        DecodeResult2 result = null;
        try {
            Date startTime = new Date();
            // Cached across frames; surfaceCreated resets it to null after configuring so a new
            // camera's size is read again.
            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
            }
            int clippedLeft;//识别框裁剪的有效左边距，在第一次转换直角坐标后，直接作为最后结果的上边距，左右坐标系是相反的。
            int clippedTop;//识别框裁剪的有效上边距，在第一次转换直角坐标后，直接作为最后结果的左边距，左右坐标系是相反的。
            int clippedWidth;//识别框裁剪的范围
            int clippedHeight;//识别框裁剪的范围

            // View x maps to preview rows and view y to preview columns because the preview is
            // rotated; multiplying before dividing truncates only once. E.g. view 1080x1920,
            // preview 1280x720, capture 0,0,1080,270 gives left 0, top 0, width 1080*720/1080 =
            // 720, height 270*1280/1920 = 180.
            clippedLeft = captureLeft * previewSize.height / getWidth();
            clippedTop = captureTop * previewSize.width / getHeight();
            clippedWidth = captureWidth * previewSize.height / getWidth();
            clippedHeight = captureHeight * previewSize.width / getHeight();

            // clippedLeft goes in as the row offset and clippedTop as the column offset; the
            // 720x180 example fits, since 0+720 <= 720 rows and 0+180 <= 1280 columns.
            data = cropRotateYuv(data, previewSize.width, previewSize.height, clippedLeft, clippedTop, clippedWidth, clippedHeight);
            result = decoder.decode(data, clippedWidth, clippedHeight);
            ErrorLog.info(TAG, "decodeCell total use time:" + (new Date().getTime() - startTime.getTime()));
        } catch (Exception e) {
            ErrorLog.error(TAG, "decodeCell error", e);
            // On any error, including an out-of-range crop, a fresh DecodeResult2 is returned
            // instead of null so the caller can still read its fields.
            result = new DecodeResult2();
        }
        return result;
    }

    /**
     * Null whenever the camera is closed.
     */
    public Camera getCamera() {
        return camera;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public void hideSurfaceView() {
        View surfaceView = this.surfaceView;
        if (surfaceView != null && surfaceView.getParent() != null) {
            removeSurfaceView();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger.info(TAG, "onAutoFocus success:" + success
                + "  use time:" + (new Date().getTime() - autoFocusStartTime.getTime()));
        // Success leaves the next attempt to the timer; failure retries at once, so focusing
        // repeats until it succeeds or autoFocus throws.
        autoFocusing = false;
        if (!success) {
            triggerAutoFocus();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        Date curFrameTime = new Date();
        Logger.info(TAG, "onPreviewFrame, from last frame use:" + (curFrameTime.getTime() - lastFrameTime.getTime()));
        lastFrameTime = curFrameTime;

        // A frame arriving while paused is dropped without requesting another, which stops the
        // loop until resumePreview.
        if (paused) return;
        // Without a callback, frames are not decoded, but the loop keeps running so scanning
        // starts as soon as one is set.
        if (callback == null) {
            requestPreviewFrame();
            return;
        }
        // Decoding runs on the pool, off the camera thread; the next frame is requested only once
        // this task finishes, so frames do not pile up behind a slow decode.
        decodeExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DecodeResult2 decodeResult = decodeCell(camera, data, captureLeft, captureTop, captureWidth, captureHeight);
                    // A pause during decoding discards the result and leaves the loop stopped.
                    if (paused) return;
                    if (keepMat) lastMat = decodeResult.image;
                    // On a miss the next frame is requested here; on a hit that request is left to
                    // ScanHandler after the callback answers.
                    if (decodeResult.decoded == null) {
                        requestPreviewFrame();
                        return;
                    }

                    ScanResult2 content = new ScanResult2();
                    content.decodeResult = decodeResult;
                    if (needPicture && decodeResult.image != null) {
                        Bitmap resultBitmap = Bitmap.createBitmap(decodeResult.image.width(), decodeResult.image.height(), Bitmap.Config.RGB_565);
                        Utils.matToBitmap(decodeResult.image, resultBitmap);
                        content.resultBitmap = resultBitmap;
                    }
                    if (needPreviewPic) {
                        // The whole frame, not the crop, is compressed and decoded back into a
                        // Bitmap, so this adds work to every hit.
                        Camera.Parameters parameters = camera.getParameters();
                        int width = parameters.getPreviewSize().width;
                        int height = parameters.getPreviewSize().height;
                        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        yuv.compressToJpeg(new Rect(0, 0, width, height), previewPicQuality, out);
                        byte[] bytes = out.toByteArray();
                        Bitmap previewBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        content.previewBitmap = previewBitmap;
                    }
                    // If closeCamera has already cleared scanHandler, the exception is caught
                    // below, and the frame request that follows does nothing because paused is
                    // set.
                    Message msg = scanHandler.obtainMessage();
                    msg.obj = content;
                    msg.what = 1;
                    scanHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure, such as a bitmap conversion error, falls back to scanning the
                    // next frame.
                    requestPreviewFrame();
                }
            }
        });
    }

    private void addSurfaceView() {
        // The screen is kept on only while the preview view is attached.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        surfaceView = new SurfaceView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(layoutParams);
        // Index 0 puts the preview beneath any overlay children of this layout.
        addView(surfaceView, 0);
        // Nothing opens until surfaceCreated runs on this callback.
        surfaceView.getHolder().addCallback(surfaceCallback);
    }

    public void pausePreview() {
        // Frames already being decoded finish, but their results are dropped and no new frame is
        // requested.
        paused = true;
    }

    private void removeSurfaceView() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Removing the view destroys its surface, which closes the camera through
        // surfaceDestroyed.
        removeView(surfaceView);
        surfaceView = null;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 10 dp at
        // density 2.75 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public void resumePreview() {
        paused = false;
        // Clearing the flag alone would restart nothing, since the one-shot loop needs a fresh
        // frame request.
        requestPreviewFrame();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setAutofocusInterval(int autofocusInterval) {
        this.autofocusInterval = autofocusInterval;
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void setCaptureArea(int left, int top, int width, int height) {
        // Takes dp and converts to pixels; the area applies from the next frame, but the focus
        // area is only rebuilt when the camera is configured again.
        captureLeft = dpToPx(getContext(), left);
        captureTop = dpToPx(getContext(), top);
        captureWidth = dpToPx(getContext(), width);
        captureHeight = dpToPx(getContext(), height);
    }

    public void setCaptureAreaPx(int left, int top, int width, int height) {
        captureLeft = left;
        captureTop = top;
        captureWidth = width;
        captureHeight = height;
    }

    public void setCaptureHeight(int captureHeight) {
        this.captureHeight = dpToPx(getContext(), captureHeight);
    }

    public void setCaptureTopOffset(int offset) {
        captureTop = dpToPx(getContext(), offset);
    }

    public void setDecoder(Decoder decoder) {
        this.decoder = decoder;
    }

    public void setDisplayOrientation(int displayOrientation) {
        // Applied only in configureCamera, like enableFocusArea, so it must be set before the
        // surface is created.
        this.displayOrientation = displayOrientation;
    }

    public void setEnableFocusArea(boolean enableFocusArea) {
        this.enableFocusArea = enableFocusArea;
    }

    public void setNeedPicture(boolean needPicture) {
        this.needPicture = needPicture;
    }

    public void setNeedPreviewPic(boolean needPreviewPic) {
        this.needPreviewPic = needPreviewPic;
    }

    public void setPreviewPicQuality(int previewPicQuality) {
        this.previewPicQuality = previewPicQuality;
    }

    public void showSurfaceView() {
        if (surfaceView == null) {
            addSurfaceView();
        }
    }

    public void toggleSurfaceView() {
        View surfaceView = this.surfaceView;
        if (surfaceView != null && surfaceView.getParent() != null) {
            removeSurfaceView();
        } else {
            addSurfaceView();
        }
    }

    /**
     * Ties the camera lifecycle to the surface: open on create, close on destroy, both run in
     * order on the handler thread.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public synchronized void surfaceCreated(final SurfaceHolder holder) {
            final ScanHandler createdScanHandler = new ScanHandler(ScanPreview.this);
            scanHandler = createdScanHandler;
            // A fresh pool for each surface, since surfaceDestroyed shuts the previous one down.
            decodeExecutor = Executors.newFixedThreadPool(5, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "ScanPreview-DecodePoolThread");
                }
            });
            // Reused when a previous close is still pending; that close then sees the new
            // decodeExecutor and leaves the thread running.
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("ScanPreview-HandlerThread");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        camera = Camera.open();
                        // Set again because a close queued before this task may have cleared
                        // scanHandler after the assignment above.
                        scanHandler = createdScanHandler;
                        camera.setPreviewDisplay(holder);
                        configureCamera();
                        camera.startPreview();
                        // Forces decodeCell to read the size just configured.
                        previewSize = null;
                        triggerAutoFocus();
                        startFocusTimer();
                        // Unpauses and requests the first frame, starting the decode loop.
                        resumePreview();
                    }catch (Exception e){
                        ErrorLog.error(TAG, "surfaceCreated init ", e);
                    }
                }
            });
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.warn(TAG, "surfaceDestroyed", null);
            if (handler != null) {
                // Captured so this task shuts down the pool of the session being closed, even if
                // surfaceCreated has already installed a new one.
                final ExecutorService closingExecutor = decodeExecutor;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeCamera();
                        // shutdown lets running decodes finish; they find paused set and return
                        // without requesting frames.
                        closingExecutor.shutdown();
                        synchronized (surfaceCallback) {
                            // The looper is quit only if no new surface has replaced the pool
                            // meanwhile; otherwise the new session's camera task still needs this
                            // thread.
                            if (decodeExecutor == closingExecutor) {
                                handler.getLooper().quit();
                                handler = null;
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive.
     */
    private static class ScanHandler extends Handler {
        private final WeakReference<ScanPreview> previewRef;

        ScanHandler(ScanPreview preview) {
            previewRef = new WeakReference<>(preview);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanPreview preview = previewRef.get();
            if (preview == null) {
                ErrorLog.info(TAG, "scanhandler can't get preview reference");
                return;
            }
            // Message 1 carries a hit; the callback's return value decides whether the loop pauses
            // or goes on to the next frame.
            if (msg.what == 1) {
                ScanResult2 result = (ScanResult2) msg.obj;
                boolean stop;
                if (result != null && result.decodeResult != null && preview.callback != null) {
                    stop = preview.callback.onDecoded(result.decodeResult.decoded, result.resultBitmap, result.previewBitmap);
                } else {
                    stop = false;
                }
                if (stop) preview.pausePreview();
                else preview.requestPreviewFrame();
            }
        }
    }

    /**
     * Carries a hit from a decode thread to ScanHandler; each bitmap stays null unless its option
     * is on.
     */
    private static class ScanResult2 {
        DecodeResult2 decodeResult;
        Bitmap resultBitmap;
        Bitmap previewBitmap;
    }
}

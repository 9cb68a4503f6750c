/*
 * Turns a SurfaceView into a live barcode scanner on the back camera. Surface callbacks open,
 * configure and release the camera, and a handler-driven loop asks for one preview frame at a
 * time. Each frame goes to an AsyncTask that rotates its luminance plane by 90 degrees to match
 * the portrait preview and hands it to BarcodeDecoder. The result comes back on the main thread to
 * the listener. The decoding and stopped flags gate the loop, and frames flow only after
 * surfaceChanged has started the preview.
 */
package com.ixvoro.android.zsww.base.view.scan;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.util.List;

public class BarcodeRecView extends SurfaceView implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    Context context;

    private Camera camera;
    private AutoFocusManager autoFocusManager;
    private boolean cameraOpened;
    /**
     * Set on the main thread right after a DecodeTask is started and cleared in onDecoded or
     * pause; while true, requestPreviewFrame asks for no frame.
     */
    private volatile boolean decoding;
    /**
     * Set by pause and cleared by resume; while true, requestFrameDelayed posts nothing and
     * onDecoded does not reschedule.
     */
    private boolean stopped;
    private final Handler handler; // for scheduling next preview request

    private BarcodeRecListener barcodeListener;

    /**
     * One shared instance so that pause can drop any pending post with removeCallbacks.
     */
    private Runnable requestFrameTask = new Runnable() {
        @Override
        public void run() {
            requestPreviewFrame();
        }
    };

    public BarcodeRecView(Context context) {
        this(context, null);
    }

    public BarcodeRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new Handler();
        // The camera exists only between surfaceCreated and surfaceDestroyed, driven by these
        // callbacks.
        getHolder().addCallback(this);
    }

    public void setBarcodeRecListener(BarcodeRecListener barcodeRecListener) {
        this.barcodeListener = barcodeRecListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // When opening fails, openCamera returns null, the next call throws, and the catch
            // below logs it; camera then stays null, so surfaceChanged starts no preview.
            camera = openCamera();
            camera.setPreviewDisplay(holder);
            autoFocusManager = new AutoFocusManager(camera, this);
        } catch (Exception e) {
            Log.e("BarcodeRecView", "扫码界面出现错误", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            Log.d("BarcodeRecView", "surfaceChanged  w:h  " + w + "x" + h);
            if (camera != null) {

                try {
                    Camera.Parameters parameters = camera.getParameters();
                    // Falls back to the camera's current size when no candidate lies in the
                    // accepted area range.
                    Camera.Size pSize = findBestPreviewSize(parameters.getSupportedPreviewSizes());
                    if (pSize == null) {
                        // 如果没找到合适的，则使用相机默认的
                        pSize = parameters.getPreviewSize();
                    }
                    parameters.setPreviewSize(pSize.width, pSize.height);

                    // Picture sizes go through the same area-based choice as preview sizes.
                    Camera.Size rSize = findBestPreviewSize(parameters.getSupportedPictureSizes());
                    if (rSize == null) {
                        // 如果没找到合适的，则使用相机默认的
                        rSize = parameters.getPictureSize();
                    }
                    parameters.setPictureSize(rSize.width, rSize.height);

                    parameters.setPictureFormat(ImageFormat.JPEG);
                    //对焦
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    }


                    camera.setParameters(parameters);
                } catch (Exception e) {
                    // A failed parameter update is only printed; the preview still starts with
                    // whatever settings the camera already had.
                    e.printStackTrace();
                }
                // Rotates only the on-screen preview; preview callback bytes stay in sensor
                // orientation, which is why decodeFrame rotates them itself.
                camera.setDisplayOrientation(90);
                camera.startPreview();
                autoFocusManager.start();
                // Starts the frame loop; if resume ran before the camera existed, its request
                // returned early, and this call is what gets frames flowing.
                scheduleNextFrame();
            }
        } catch (Exception e) {
            Log.e("BarcodeRecView", "Error starting camera preview: ", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /**
     * Camera.open without an id opens the first back-facing camera; cameraOpened becomes true once
     * the call returns without throwing.
     */
    private Camera openCamera() {
        Camera result = null;
        try {
            //尝试用后置摄像头
            result = Camera.open();
            cameraOpened = true;
        } catch (Exception e) {
            cameraOpened = false;
            Log.e("BarcodeRecView", "Error open camera : ", e);
            closeCamera();
        }
        return result;
    }

    /**
     * 设置闪光灯状体
     *
     * @param isOn 是否打开， 否则设为自动
     */
    void setFlashLight(boolean isOn) {
        if (camera != null) {
            try {
                Camera.Parameters mTorchParameters = camera.getParameters();
                // Torch keeps the flash lit continuously, and switching it off sets auto flash
                // rather than off; failures such as a camera that is not ready show a toast
                // instead of throwing.
                mTorchParameters.setFlashMode(isOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_AUTO);
                camera.setParameters(mTorchParameters);
            } catch (Exception e) {
                ToastUtil.showShortToast(context, "设备未准备好");
                Log.w(getClass().getName(), e.getMessage());
            }
        }
    }

    /**
     * Order matters: pause drops pending frame requests, and the one-shot callback is cleared and
     * the preview stopped before release. Setting camera to null turns later requestPreviewFrame
     * and setFlashLight calls into no-ops. Focus and camera shutdown have separate try blocks, so
     * a focus failure does not skip the release.
     */
    public void closeCamera() {
        cameraOpened = false;
        try {
            if (autoFocusManager != null) {
                autoFocusManager.stop();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if (camera != null) {
                pause();
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            Log.e("BarcodeRecView", "Error close camera : ", e);
        }
    }

    /**
     * 从候选尺寸中选出一个合适的摄像头预览帧大小
     */
    Camera.Size findBestPreviewSize(List<Camera.Size> cameraSizes) {
        Camera.Size previewSize = null;
        if ((cameraSizes == null) || (cameraSizes.isEmpty())) {
            return null;
        }

        // 预览界面宽高
        int w = getWidth();
        int h = getHeight();
        int aim = w * h;
        int gap = Integer.MAX_VALUE;

        for (Camera.Size r : cameraSizes) {
            // 在 480x320 到 1280x720 之间的尺寸里，取面积与预览界面最接近的
            final int s = r.width * r.height;
            if ((s >= (480 * 320)) && (s <= (1280 * 720))) {
                if (s == aim) {
                    // 和预览界面大小一样,则直接返回
                    return r;
                }
                int abs = Math.abs(aim - s);
                if (abs < gap) {
                    gap = abs;
                    previewSize = r;
                }
            }
        }

        return previewSize;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    /**
     * 摄像头预览回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Log.d("BarcodeRecView", "received camera data" + data.length);

        // Drops the frame only when a decode is running and the camera is flagged closed; any
        // other case starts a new DecodeTask.
        if (decoding && !cameraOpened) {
            // 如果正在识别且没有打开摄像头，则暂不处理此帧
            return;
        }

        Camera.Parameters parameters;

        try {
            // The actual preview size is read so that DecodeTask indexes the buffer with the
            // dimensions the frame was captured at.
            parameters = camera.getParameters();
        } catch (Exception e) {
            ToastUtil.showShortToast(context, "设备未准备好");
            Log.w(getClass().getName(), e.getMessage());
            return;
        }

        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;

        new DecodeTask(width, height).execute(data);
        decoding = true;
    }

    /**
     * 请求摄像头发一帧图片数据给BarcodeRecView#onPreviewFrame
     */
    private void requestPreviewFrame() {
        // Returning here without rescheduling ends the loop until surfaceChanged or resume starts
        // it again.
        if (camera == null) {
            return;
        }
        if (decoding) {
            return;
        }

        try {
            // Asks for exactly one frame; the camera drops this callback after delivering it, so
            // the request rate follows the pace of decoding.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            ToastUtil.showShortToast(context, "设备未准备好");
            Log.w(getClass().getName(), e.getMessage());
        }
    }

    private void scheduleNextFrame() {
        // A 5 ms gap between attempts; after a successful scan onDecoded waits 1000 ms instead.
        requestFrameDelayed(5);
    }

    private void requestFrameDelayed(int delayMillis) {
        if (!stopped)
            handler.postDelayed(requestFrameTask, delayMillis);
    }

    public void resume() {
        stopped = false;
        scheduleNextFrame();
    }

    /**
     * Clearing decoding lets a later resume request frames at once even while an older DecodeTask
     * runs; if that task finishes while still stopped, its onDecoded does not reschedule.
     */
    public void pause() {
        stopped = true;
        decoding = false;
        handler.removeCallbacks(requestFrameTask);
    }

    /**
     * 在子线程异步解析条码
     */
    class DecodeTask extends AsyncTask<byte[], Object, String> {
        private final int width;
        private final int height;

        private DecodeTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(byte[]... params) {
            return decodeFrame(params);
        }

        /**
         * 解码图像数据
         */
        protected String decodeFrame(byte[]... params) {
            byte[] yuiData = params[0];
            byte[] rotatedData = new byte[yuiData.length];
            // Copies only the Y plane, the first width*height bytes, rotated 90 degrees clockwise:
            // pixel (x, y) moves to row x, column height-1-y of an image that is height pixels
            // wide. With width 4 and height 2, pixel (0,0) lands at index 1 and pixel (3,1) at
            // index 6. The remaining bytes stay zero and are not read.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = yuiData[x + y * width];
            }

            // Width and height are swapped to describe the rotated image, and the crop covers all
            // of it.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, height, width,
                    0, 0, height, width, false);

            try {
                Result rawResult = BarcodeDecoder.decode(source);
                return rawResult != null ? rawResult.getText() : null;
            } catch (NotFoundException e) {
                // A frame with no barcode is an ordinary outcome; null makes onDecoded schedule
                // the next frame.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String code) {
            onDecoded(code);
        }

        /**
         * 处理解析结果
         */
        protected void onDecoded(String code) {
            // Cleared first so that the next requestPreviewFrame is allowed; a stop during
            // decoding discards the result.
            decoding = false;
            if (stopped) {
                return;
            }
            // A null code or a missing listener just retries after 5 ms.
            if (barcodeListener != null && code != null) {
                barcodeListener.onBarcodeScanned(code);

                // 成功扫码后延迟一秒再继续扫描
                requestFrameDelayed(1000);
            } else {
                scheduleNextFrame();
            }
        }
    }

    /**
     * 扫码事件
     */
    public interface BarcodeRecListener {
        void onBarcodeScanned(String code);
    }
}

/*
 * Shows a back-camera preview on a caller's Surface and records MP4 video from it, using Camera2
 * and MediaRecorder. openCameraAndStartPreview finds the back camera and opens it asynchronously;
 * once it opens, a preview size is picked and a repeating preview request starts on
 * mPreviewSurface. startRecording prepares a MediaRecorder and replaces the capture session with
 * one feeding both the recorder surface and a preview surface. stopRecording stops the recorder,
 * closes that session and restarts the preview. cameraDevice and captureSession are set from
 * camera callbacks, so recording needs the camera to have opened first; release stops any
 * recording and then closes session and device.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;

import java.util.Arrays;

/**
 * 自定义的封装 Camera2 + MediaRecord  可实现视频录制UI自定义
 */
public class VideoCapture {
    private final SurfaceView mSurfaceView;
    private final Surface mPreviewSurface;
    private final CameraManager manager;
    private final Context mContext;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private MediaRecorder mediaRecorder;

    /**
     * Set to true only inside the recording session callback after the recorder starts, and back
     * to false in stopRecording; callers read it to know whether stopRecording will act.
     */
    public volatile boolean isRecording;
    /**
     * Null until the camera has opened; only exposed through getPreviewSize and not used to build
     * the preview request.
     */
    private Size mPreviewSize;
    /**
     * Path given to the latest startRecording, stored before prepare runs; stopRecording returns
     * it and passes it to MediaFileCreateUtil.scanFile.
     */
    private String mLastRecordFile;

    /**
     * @param context       上下文
     * @param surfaceView   用于预览的SurfaceView
     * @param previewSurface 拍摄预览输出到此Surface
     */
    public VideoCapture(Context context, SurfaceView surfaceView, Surface previewSurface) {
        this.mContext = context;
        this.mSurfaceView = surfaceView;
        this.mPreviewSurface=previewSurface;
        manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * 获取一个最佳的相机预览尺寸
     *
     * @param width  想要的预览宽度
     * @param height 想要的预览高度
     * @throws CameraAccessException 如果无法访问摄像头
     */
    private Size getBestPreviewSize(String cameraId, int width, int height) throws CameraAccessException {
        // Picks the supported SurfaceHolder output size whose aspect ratio is closest to
        // width/height, whatever its resolution. With the strict "<", a tie keeps the earlier size
        // in the list. Example: target 1080x2160 gives 0.5; 1920x1080 differs by 1.28 and 640x480
        // by 0.83, so 640x480 wins.
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // Without a stream configuration map there is nothing to choose from, so a fixed 1920x1080
        // is returned.
        if (map == null) return new Size(1920, 1080);
        Size[] choices = map.getOutputSizes(SurfaceHolder.class);//所有支持的预览尺寸
        Size result = null;
        // If the view is not laid out yet and height is 0, this is Infinity or NaN. No difference
        // then compares below Float.MAX_VALUE, result stays null, and the 1920x1080 fallback below
        // is used.
        double whRatio = width * 1.0 / height;
        double ratio;//临时尺寸的宽高比与目标宽高比之差
        float minSizeRatio = Float.MAX_VALUE;//最小的宽高比差值
        for (Size choice : choices) {
            ratio = (choice.getWidth() * 1.0 / choice.getHeight()) - whRatio;
            if (Math.abs(ratio) < minSizeRatio) {
                minSizeRatio = (float) Math.abs(ratio);
                result = choice;
            }
        }
        if (result == null) return new Size(1920, 1080);
        return result;
    }

    /**
     * 实现预览
     */
    private void startPreview() {
        // Needs cameraDevice to be set. It is called from onOpened and again from stopRecording to
        // go back to a preview-only session targeting mPreviewSurface.
        try {
            CaptureRequest.Builder requestBuilder=cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            requestBuilder.addTarget(mPreviewSurface);
            cameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // release may null the device before the session finishes configuring; the
                    // session is then left unused and not stored.
                    if (cameraDevice == null) return;
                    captureSession=cameraCaptureSession;
                    try {
                        requestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                        CaptureRequest captureRequest = requestBuilder.build();
                        // No capture callback or handler is passed, so per-frame results are not
                        // observed.
                        captureSession.setRepeatingRequest(captureRequest, null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取后置摄像头的ID
     */
    public String getBackCameraId() {
        // Returns the first id whose LENS_FACING is BACK, in the order getCameraIdList gives.
        // Returns null when no such camera exists or access fails.
        try {
            String[] cameraIds = manager.getCameraIdList();
            for (String id : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 打开相机并开始预览
     */
    public void openCameraAndStartPreview() {
        // The id is kept in a local so the onOpened callback can reuse it for the size lookup.
        String mCameraId = getBackCameraId();
        if (mCameraId == null) {
            ToastUtil.showShortToast(mContext, "未找到有效的摄像头");
            return;
        }
        try {
            // openCamera returns at once; the device arrives later in onOpened, and only then does
            // the preview start.
            manager.openCamera(mCameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {//必须方法
                    // Assigned before startPreview because startPreview reads the field.
                    cameraDevice = camera;
                    try {
                        // The surface view's current width and height set the target aspect ratio.
                        mPreviewSize = getBestPreviewSize(mCameraId, mSurfaceView.getWidth(), mSurfaceView.getHeight());
                        startPreview();
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(mContext, "获取预览尺寸失败");
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice cameraDevice) {
                    // The parameter shadows the field of the same name, so this closes the device
                    // that was passed in.
                    cameraDevice.close();
                }

                @Override
                public void onError(@NonNull CameraDevice cameraDevice, int i) {
                    cameraDevice.close();
                }
            }, null);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源释放
     */
    public void release() {
        // stopRecording runs first because it still uses captureSession and cameraDevice. It
        // closes the recording session and calls startPreview. Then the field is nulled here, so
        // the new preview session's onConfigured returns without storing it.
        stopRecording();
        if (captureSession!=null) {
            captureSession.close();
            captureSession=null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * 开始录制
     *
     * @param previewSurface 录制时的预览Surface
     * @param videoWidth     录制的宽度
     * @param videoHeight    录制的高度
     * @param biteRate       视频码率
     * @param recordFile     录制保存的文件
     */
    public void startRecording(final Surface previewSurface, int videoWidth, int videoHeight, int biteRate, final String recordFile) {
        // MediaRecorder setters are called in the order its state machine requires: sources, then
        // output format, then encoders and size, then prepare. getSurface is only valid after
        // prepare.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);    // 设置音频源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);                // 设置视频源
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);   // 设置输出格式
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);                    // 使用H264编码
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);    // 设置视频分辨率
        // The bitrate is biteRate bits per pixel times the frame area; for example 3 * 1280 * 720
        // = 2,764,800 bits per second.
        mediaRecorder.setVideoEncodingBitRate(biteRate * videoWidth * videoHeight);    // 设置视频比特率
        // A fixed 90-degree rotation is written into the file, whatever the device orientation.
        mediaRecorder.setOrientationHint(90);     // 处理录制视频旋转问题
        mediaRecorder.setOutputFile(recordFile);

        mLastRecordFile = recordFile;

        try {
            mediaRecorder.prepare();
            // If prepare throws, the outer catch runs. mediaRecorder stays non-null but
            // isRecording stays false, so stopRecording will not touch it.
            final Surface surface = mediaRecorder.getSurface();

            try {
                //会话创建会关闭之前开启的会话
                cameraDevice.createCaptureSession(Arrays.asList(surface, previewSurface), new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        // Same guard as in startPreview: a camera released before configuration
                        // finishes gets no recording.
                        if (cameraDevice == null) return;
                        captureSession = session;
                        CaptureRequest.Builder builder;
                        try {
                            builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                            builder.addTarget(surface);
                            // Targeting the preview surface as well keeps the on-screen preview
                            // running while recording.
                            builder.addTarget(previewSurface);
                            session.setRepeatingRequest(builder.build(), null, null);
                            // Started after the repeating request so the recorder surface is
                            // already being fed frames.
                            mediaRecorder.start();
                            // Set only once the recorder has started, so stopRecording never stops
                            // a recorder that failed to prepare or whose session never configured.
                            isRecording = true;
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {

                    }
                }, null);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录制
     */
    public String stopRecording() {
        // Acts only when a recorder exists and has started. It returns the recorded path, or null
        // when nothing was being recorded.
        if (mediaRecorder != null && isRecording) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
            // Closes the recording session, then startPreview builds a fresh preview-only session
            // asynchronously.
            captureSession.close();
            captureSession = null;
            startPreview();// 停止录制后重新开启预览
            isRecording = false;

            if (mLastRecordFile != null) {
                MediaFileCreateUtil.scanFile(mContext, mLastRecordFile);
            }

            return mLastRecordFile;
        }
        return null;
    }

    /**
     * Null until the camera has opened and a size has been chosen.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }
}

/*
 * Shows a live camera preview on a SurfaceView under a fixed ID-card mask image. On "拍照" it copies
 * the visible frame into a bitmap, rotates it, freezes it on screen and writes it as a JPEG into
 * DCIM/Camera. onCreate wires the buttons and sets the mask, then registers the surface callback
 * that opens VideoCapture only once camera and storage permissions are held, either at once or
 * later through onRequestPermissionsResult. The preview size reported by VideoCapture sizes both
 * the SurfaceView and the mask, so they share the camera's aspect ratio. lastCapturedBitmap holds
 * the frozen frame from capture until retake or destroy recycles it.
 */
package com.ixvoro.android.zsww.base.customcamera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.MediaFileCreateUtil;
import com.ixvoro.android.zsww.base.media.VideoCapture;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.annotation.NonNull;

/**
 * 描述 公共库的身份证拍照页面, 自定义相机，自定义半透明identity固定层
 * 预览使用 SurfaceView，展示与相机输出保持一致的宽高比
 * 点击“拍照”后，冻结预览为已拍摄照片，并提供“重拍”“拍照”“退出”按钮
 */
public class IdentityCameraActivity extends BaseActivity {

    public static final String INTENT_KEY_RESULT_PATH = "photoPath";
    public static final String INTENT_KEY_OVERLAY_RES_ID = "overlayResId";

    /**
     * Request code that onRequestPermissionsResult matches so it only reacts to the request made
     * in checkAndRequestPermissions.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    private SurfaceView surfaceView;
    private ImageView freezeImageView;
    private ImageView overlayImageView;
    private Button btnTakePhoto;
    private Button btnRetake;
    private Button btnExit;

    /**
     * Built in surfaceCreated once a surface exists, so it stays null until permissions are held
     * and the surface is ready.
     */
    private VideoCapture videoCapture;
    /**
     * Set by the check in onCreate and overwritten by onRequestPermissionsResult; onClickTakePhoto
     * refuses to capture while it is false.
     */
    private boolean hasPermissionGranted;
    /**
     * The rotated frame currently shown in freezeImageView; onClickRetake and onDestroy recycle it
     * and clear the field.
     */
    private Bitmap lastCapturedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_camera);
        initView();
        applyOverlayFromIntent();

        // While the system dialog is pending this is false, so the preview is started from
        // onRequestPermissionsResult instead of here.
        hasPermissionGranted = checkAndRequestPermissions();
        if (hasPermissionGranted) {
            preparePreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoCapture != null) {
            videoCapture.release();
            videoCapture = null;
        }
        // The isRecycled check keeps a bitmap already freed by a retake from being recycled twice.
        if (lastCapturedBitmap != null && !lastCapturedBitmap.isRecycled()) {
            lastCapturedBitmap.recycle();
            lastCapturedBitmap = null;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        surfaceView = findViewById(R.id.identity_camera_surface_view);
        freezeImageView = findViewById(R.id.identity_camera_freeze_image);
        overlayImageView = findViewById(R.id.identity_camera_overlay_image);
        btnTakePhoto = findViewById(R.id.identity_camera_btn_take_photo);
        btnRetake = findViewById(R.id.identity_camera_btn_retake);
        btnExit = findViewById(R.id.identity_camera_btn_exit);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTakePhoto();
            }
        });

        btnRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRetake();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 应用默认的身份证蒙层资源
     */
    private void applyOverlayFromIntent() {
        // The mask resource is fixed here, whatever extras the activity was started with.
        int overlayResId = R.drawable.id_card_face_mask;
        overlayImageView.setImageResource(overlayResId);
    }

    /**
     * 检查并请求相机和存储权限
     *
     * @return true 表示权限已授予
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions must be granted; if either is missing, both are requested together and
        // false is returned without waiting for the answer.
        boolean granted = cameraPermission == PackageManager.PERMISSION_GRANTED
                && storagePermission == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    REQUEST_PERMISSIONS);
        }
        return granted;
    }

    /**
     * 初始化预览 SurfaceView，等待Surface创建后再开启相机
     */
    private void preparePreview() {
        SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                Surface surface = holder.getSurface();
                videoCapture = new VideoCapture(IdentityCameraActivity.this.mContext, surfaceView, surface);
                videoCapture.openCameraAndStartPreview();

                Size previewSize = videoCapture.getPreviewSize();
                if (previewSize != null) {
                    // Posted so the resize runs after layout, when the SurfaceView has a real
                    // width and height; adjustSurfaceViewAspect does nothing while they are zero.
                    surfaceView.post(new Runnable() {
                        @Override
                        public void run() {
                            adjustSurfaceViewAspect(previewSize);
                        }
                    });
                    // Sets the surface buffer to the camera output size, so the buffer keeps the
                    // camera's pixel size however large the view is laid out.
                    holder.setFixedSize(previewSize.getWidth(), previewSize.getHeight());
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Losing the surface stops the camera; a later surfaceCreated builds a fresh
                // VideoCapture.
                if (videoCapture != null) {
                    videoCapture.release();
                }
            }
        };
        surfaceView.getHolder().addCallback(callback);
        // After a late permission grant the surface may already exist and won't be created again.
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface != null && surface.isValid()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
    }

    /**
     * 按输出分辨率同比例居中显示 SurfaceView 与蒙层
     *
     * @param previewSize 相机输出分辨率
     */
    private void adjustSurfaceViewAspect(Size previewSize) {
        // The current size of the SurfaceView is taken as the area the preview must fit into.
        int parentWidth = surfaceView.getWidth();
        int parentHeight = surfaceView.getHeight();
        if (parentWidth == 0 || parentHeight == 0) {
            return;
        }

        float targetRatio = (float) previewSize.getWidth() / previewSize.getHeight();
        float parentRatio = (float) parentWidth / parentHeight;

        int targetWidth;
        int targetHeight;
        // Fits the camera ratio inside the view and keeps the limiting side. For a 1920x1080
        // preview (ratio 1.78) in a 1080x1920 view (ratio 0.5625), the width 1080 is kept and the
        // height becomes (int)(1080/1.78) = 607. In a 2400x1080 view the height 1080 is kept and
        // the width becomes 1920.
        if (parentRatio > targetRatio) {
            targetHeight = parentHeight;
            targetWidth = (int) (parentHeight * targetRatio);
        } else {
            targetWidth = parentWidth;
            targetHeight = (int) (parentWidth / targetRatio);
        }

        RelativeLayout.LayoutParams surfaceParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        surfaceParams.width = targetWidth;
        surfaceParams.height = targetHeight;
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(surfaceParams);

        // The mask gets the same size and centering, so its outline stays aligned with the preview
        // picture.
        RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) overlayImageView.getLayoutParams();
        overlayParams.width = targetWidth;
        overlayParams.height = targetHeight;
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlayImageView.setLayoutParams(overlayParams);
    }

    /**
     * 拍照逻辑：从SurfaceView截帧，旋转后冻结显示并保存到相册
     */
    private void onClickTakePhoto() {
        if (!hasPermissionGranted) {
            ToastUtil.showShortToast(this.mContext, "权限未授权");
            return;
        }
        captureCurrentFrameWithPixelCopy(new CaptureCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The copied frame is turned a quarter counter-clockwise. The source is recycled
                // only if rotateBitmap returned a different object, so the bitmap that is kept is
                // never freed.
                final Bitmap finalBitmap = rotateBitmap(bitmap, -90);
                if (bitmap != finalBitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // onSuccess runs on the pixel-copy handler thread, so the view changes and the
                // save below are posted to the UI thread.
                lastCapturedBitmap = finalBitmap;
                freezeImageView.post(() -> {
                    freezeImageView.setImageBitmap(finalBitmap);
                    freezeImageView.setVisibility(View.VISIBLE);
                    // Saving happens after the frame is shown. On failure only a toast appears,
                    // and the frozen image stays until retake.
                    String savePath = saveBitmapToGallery(finalBitmap);
                    if (savePath == null) {
                        ToastUtil.showShortToast(mContext, "保存失败，请重试");
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                // Posting covers both failures raised synchronously on the caller's thread and
                // PixelCopy failures on the background thread.
                freezeImageView.post(() -> ToastUtil.showShortToast(mContext, message));
            }
        });
    }

    /**
     * 使用PixelCopy从SurfaceView生成Bitmap，兼容Android 8.0+
     */
    private void captureCurrentFrameWithPixelCopy(final CaptureCallback callback) {
        // Below API 26 capture is refused with a failure message and no copy is attempted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onFailure("设备系统版本过低，无法拍照");
            return;
        }
        // Bitmap.createBitmap throws for a zero width or height, so a view that has not been laid
        // out is reported as not ready.
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            callback.onFailure("预览未就绪");
            return;
        }
        // The bitmap has the on-screen view size, not the camera output size; PixelCopy scales the
        // surface content into it.
        final Bitmap bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
        // Each capture starts its own thread to receive the copy result, and the listener ends
        // that thread.
        HandlerThread handlerThread = new HandlerThread("pixel-copy");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());

        PixelCopy.request(surfaceView, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                // quitSafely lets this callback finish before the looper stops, so each capture
                // thread lives for exactly one result.
                handlerThread.quitSafely();
                if (copyResult == PixelCopy.SUCCESS) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFailure("拍照失败，请重试");
                }
            }
        }, handler);
    }

    private void onClickRetake() {
        // Hiding the frozen image reveals the live preview behind it, which keeps running during
        // the freeze.
        freezeImageView.setVisibility(View.GONE);
        if (lastCapturedBitmap != null && !lastCapturedBitmap.isRecycled()) {
            lastCapturedBitmap.recycle();
            lastCapturedBitmap = null;
        }
    }

    /**
     * 保存图片到公共DCIM目录
     */
    private String saveBitmapToGallery(Bitmap bitmap) {
        // Photos go to DCIM/Camera on shared external storage; if the folder cannot be created,
        // null tells the caller to show the failure toast.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!storageDir.exists()) {
            boolean created = storageDir.mkdirs();
            if (!created) {
                return null;
            }
        }
        // Names have one-second resolution, so two saves within the same second target the same
        // file, and the later one overwrites the earlier.
        String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        File imageFile = new File(storageDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
            fos.flush();
            // The media scan makes gallery apps list the new file before its path is returned.
            MediaFileCreateUtil.scanFile(mContext, imageFile.getAbsolutePath());
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path. Errors from close are ignored, because the write
            // has either already been flushed or already failed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignore) {

                }
            }
        }
    }

    /**
     * 根据指定角度旋转Bitmap，必要时交换宽高
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A multiple of 180 keeps the size and any other angle swaps it. At -90 a 1080x607 frame
        // gets a 607x1080 canvas, and the block below then turns that back to 1080x607.
        int targetWidth = Math.abs(angle) % 180 == 0 ? width : height;
        int targetHeight = Math.abs(angle) % 180 == 0 ? height : width;
        Bitmap rotatedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(rotatedBitmap);
        // The matrix applies preTranslate first, moving the source centre to the origin, then the
        // rotation, then postTranslate, which places the centre in the middle of the target
        // canvas.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        matrix.preTranslate(-width / 2, -height / 2);
        matrix.postTranslate(targetWidth / 2, targetHeight / 2);
        canvas.drawBitmap(bitmap, matrix, null);

        // A portrait result is turned a quarter back, not stretched, to the swapped size, so the
        // returned bitmap is never taller than wide and keeps its proportions. A 1080x1920 result
        // becomes 1920x1080.
        if (targetHeight > targetWidth) {
            Matrix back = new Matrix();
            back.postRotate(angle > 0 ? -90 : 90);
            Bitmap landscapeBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0, targetWidth, targetHeight, back, true);
            // The intermediate canvas bitmap is freed once createBitmap has produced a separate
            // copy.
            if (rotatedBitmap != landscapeBitmap && !rotatedBitmap.isRecycled()) {
                rotatedBitmap.recycle();
            }
            rotatedBitmap = landscapeBitmap;
        }
        return rotatedBitmap;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass.
        if (requestCode == REQUEST_PERMISSIONS) {
            boolean allGranted = true;
            // A denial of either permission counts as refusal of the whole request.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            hasPermissionGranted = allGranted;
            if (allGranted) {
                preparePreview();
            } else {
                ToastUtil.showShortToast(mContext, "请授予相机与存储权限以继续");
                // The page closes, since neither preview nor saving can work without both
                // permissions.
                finish();
            }
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Result channel of captureCurrentFrameWithPixelCopy. Each request calls exactly one of the
     * two methods: onFailure may run synchronously on the caller's thread, while a successful copy
     * arrives on the pixel-copy thread.
     */
    private interface CaptureCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String message);
    }
}

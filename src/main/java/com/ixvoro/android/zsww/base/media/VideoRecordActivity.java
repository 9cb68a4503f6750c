/*
 * Previews the back camera on a SurfaceView, records up to mRecordLimitSeconds of 1280x720 video
 * to a path from the intent, plays it back and returns the path as the activity result. onCreate
 * reads the extras, binds views, asks for permissions and registers the surface callback. The
 * camera opens once the surface exists and camera and audio permissions are held, either in
 * surfaceCreated or in onRequestPermissionsResult, with cameraOpened keeping it from opening
 * twice. One button toggles recording based on its label, while two main-thread Runnables drive
 * the time limit with its progress and a blinking dot.
 */
package com.ixvoro.android.zsww.base.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.view.BaseActivity;

/**
 * 拍摄视频录制
 * Desc: 自定义录制界面
 */
public class VideoRecordActivity extends BaseActivity {
    public static final String INTENT_KEY_FILE_PATH_TO_SAVE = "filePath2Save";
    public static final String INTENT_KEY_RECORD_BIT_RATE = "recordBiteRate";
    public static final String INTENT_KEY_RESULT = "result";
    private static final int REQUEST_PERMISSIONS = 99;
    /**
     * Recording stops automatically when cnt reaches this many seconds.
     */
    int mRecordLimitSeconds = 30;
    /**
     * Bits-per-pixel multiplier passed to startRecording; the default 3 at 1280x720 gives
     * 2,764,800 bits per second.
     */
    int mBiteRate = 3;// 码率
    private String recordFilePath;
    /**
     * Set only when stopRecording returned a path; done refuses to finish until then.
     */
    private boolean hasSuccessRecorded;
    /**
     * Records whether openCameraAndStartPreview has been called for the current VideoCapture, so
     * the permission result and surfaceCreated do not both open it.
     */
    private boolean cameraOpened;
    SurfaceView surfaceView;
    Button btnAction;
    TextView tvInfo;
    ImageView ivIcon;
    /**
     * 根据秒数限定视频录制长度
     */
    int cnt = 30;
    /**
     * 录制视频自定义动画UI展示
     */
    CircleProgressView cpView;
    LinearLayout llAfterContainer;
    Button btnDoAgain;
    Button btnDone;
    RelativeLayout rlRecordContainer;
    VideoView videoView;
    VideoCapture mVideoCapture;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnAction.getId()) {
                toggleRecord();
            } else if (v.getId() == btnDoAgain.getId()) {
                doAgain();
            } else if (v.getId() == btnDone.getId()) {
                done();
            }
        }
    };
    /**
     * Runs once a second while recording. At a 30-second limit, cnt 15 shows 15 * 100 / 30 = 50%,
     * and at cnt 30 recording stops through toggleRecord without reposting.
     */
    Runnable runableRecordingLimit = new Runnable() {
        @Override
        public void run() {
            cnt++;
            if (cnt >= mRecordLimitSeconds && mVideoCapture.isRecording) {
                toggleRecord();
                cnt = 0;
                return;
            }

            int max = mRecordLimitSeconds;
            int progress = cnt * 100 / max;

            cpView.setProgress(progress);
            String info = String.format("录制时长 %d/%d", cnt, max);
            tvInfo.setText(info);
            // Reposts itself; toggleRecord's stop branch removes it.
            tvInfo.postDelayed(runableRecordingLimit, 1000);
        }
    };


    /**
     * 录制时闪烁的小圆点
     */
    Runnable runableRecordingIcon = new Runnable() {
        @Override
        public void run() {
            if (ivIcon.getVisibility() == View.VISIBLE) {
                ivIcon.setVisibility(View.INVISIBLE);
            } else {
                ivIcon.setVisibility(View.VISIBLE);
            }

            ivIcon.postDelayed(runableRecordingIcon, 500);
        }
    };

    /**
     * When any of the three permissions is missing, all three are requested and the answer arrives
     * in onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        boolean hasPermission = (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        );
        if (!hasPermission) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA
                    },
                    REQUEST_PERMISSIONS
            );
            return false;
        }

        return true;
    }

    /**
     * Only camera and audio are needed to open the camera; storage is not checked here.
     */
    private boolean hasRecordPermissions() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera only if the surface already exists, so mVideoCapture is set, and
        // nothing has opened it yet; otherwise surfaceCreated will open it.
        if (requestCode == REQUEST_PERMISSIONS && mVideoCapture != null && !cameraOpened && hasRecordPermissions()) {
            cameraOpened = true;
            mVideoCapture.openCameraAndStartPreview();
        }
    }

    /**
     * 录制完成后，重新录制
     */
    private void doAgain() {
        rlRecordContainer.setVisibility(View.VISIBLE);
        videoView.pause();
        videoView.setVisibility(View.GONE);
        llAfterContainer.setVisibility(View.GONE);
        btnAction.setVisibility(View.VISIBLE);
        // After a stop the label is back to "开始录制", so this click starts a new recording to the
        // same recordFilePath.
        btnAction.performClick();// 自动开始录制
    }

    //完成录制
    private void done() {
        if (!hasSuccessRecorded) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "录制操作未成功");
            return;
        }

        Intent data = new Intent();
        data.putExtra(INTENT_KEY_RESULT, recordFilePath);
        // Extra tag that lets the caller tell where the picked media came from.
        data.putExtra("media_pick_from", "videoRecordFromCamer");
        setResult(Activity.RESULT_OK, data);
        finish();
    }


    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    /**
     * 初始化控件，设置监听等
     */
    private void initView() {
        surfaceView = findViewById(R.id.activity_video_record_surface_view);
        btnAction = findViewById(R.id.activity_video_record_btn_action);
        tvInfo = findViewById(R.id.activity_video_record_info);
        ivIcon = findViewById(R.id.activity_video_record_icon);
        rlRecordContainer = findViewById(R.id.activity_video_record_record_container);
        videoView = findViewById(R.id.activity_video_record_video_view);
        cpView = findViewById(R.id.activity_video_record_progress);
        llAfterContainer = findViewById(R.id.activity_video_record_btn_after_container);
        btnDoAgain = findViewById(R.id.activity_video_record_btn_do_again);
        btnDone = findViewById(R.id.activity_video_record_btn_done);

        cpView.setVisibility(View.GONE);
        cpView.setStokeWidth(20);

        btnAction.setOnClickListener(clickListener);
        btnDoAgain.setOnClickListener(clickListener);
        btnDone.setOnClickListener(clickListener);

        tvInfo.setText(String.format("最长录制时间%d秒", mRecordLimitSeconds));

        videoView.setVisibility(View.GONE);
    }

    /**
     * 切换录制 （开始录制\结束录制）
     */
    private void toggleRecord() {
        // The button label is the recording state: "开始录制" means idle, anything else means
        // recording.
        if (!btnAction.getText().equals("开始录制")) {// 停止录制
            tvInfo.removeCallbacks(runableRecordingLimit);
            ivIcon.removeCallbacks(runableRecordingIcon);
            ivIcon.setVisibility(View.VISIBLE);
            cpView.setVisibility(View.GONE);
            btnAction.setText("开始录制");
            // Returns null when the recorder never started, and then the screen stays in record
            // mode.
            String filePath = mVideoCapture.stopRecording();

            if (filePath != null) {
                // Show after-record screen
                btnAction.setVisibility(View.GONE);
                rlRecordContainer.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(filePath);
                videoView.start();
                llAfterContainer.setVisibility(View.VISIBLE);
                hasSuccessRecorded = true;
            }
        } else { //开始录制
            // The counter is reset and the timers are queued before recording starts.
            cnt = 0;
            tvInfo.postDelayed(runableRecordingLimit, 1000);
            ivIcon.postDelayed(runableRecordingIcon, 500);
            btnAction.setText("停止录制");
            cpView.setVisibility(View.VISIBLE);
            // Records from the same SurfaceView surface the preview uses, at a fixed 1280x720.
            mVideoCapture.startRecording(surfaceView.getHolder().getSurface(), 1280, 720, mBiteRate, recordFilePath);
        }

        // 规避重复点击，多线程录制崩溃！
        btnAction.setEnabled(false);
        // Re-enables the button one second after each toggle.
        btnAction.postDelayed(() -> btnAction.setEnabled(true), 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        Intent intent = getIntent();
        if (intent != null) {
            recordFilePath = intent.getStringExtra(INTENT_KEY_FILE_PATH_TO_SAVE);
            mBiteRate = intent.getIntExtra(INTENT_KEY_RECORD_BIT_RATE, 3);
        } else {
            // Fallback path used when there is no intent.
            recordFilePath = String.format(Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp.mp4");
        }
        initView();
        // The return value is not used; a missing permission is handled later in
        // onRequestPermissionsResult.
        checkPermission();
        prepareRecord();
    }

    @Override
    protected void onStop() {
        // Stops any recording and closes the camera. When the surface is created again,
        // surfaceCreated builds a new VideoCapture and reopens the camera.
        mVideoCapture.release();
        super.onStop();
    }

    /**
     * 监听预览Surface：创建后打开相机并开始预览，销毁时停止录制
     */
    private void prepareRecord() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                Surface surface = surfaceHolder.getSurface();
                // Each new surface gets a new VideoCapture, and the camera is reopened onto that
                // surface once camera and audio permissions are held.
                mVideoCapture = new VideoCapture(mContext, surfaceView, surface);
                // If permissions are still missing, cameraOpened stays false so
                // onRequestPermissionsResult can open the camera later.
                cameraOpened = hasRecordPermissions();
                if (cameraOpened) {
                    mVideoCapture.openCameraAndStartPreview();
                }
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                // Stops a running recording because the surface it previews into is going away;
                // does nothing when not recording.
                mVideoCapture.stopRecording();
            }
        });
    }
}

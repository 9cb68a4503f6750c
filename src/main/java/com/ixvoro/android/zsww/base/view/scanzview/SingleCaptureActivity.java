/*
 * Single barcode capture screen: a camera preview is decoded through a ZManager, or the user can
 * switch to typing the code by hand. Both paths end in processResult, which plays a sound and then
 * either routes to a path passed in the launching intent or returns the barcode to the caller as
 * the activity result. The camera is opened in onStart and onRestart, decoding starts in onResume
 * unless typing mode is on, and decoding stops in onPause, which also turns the torch off. The
 * mScanHandled flag lets only the first decoded result after each resume reach processResult.
 */
package com.ixvoro.android.zsww.base.view.scanzview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;

import com.ixvoro.android.route.Postcard;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import androidx.annotation.NonNull;

public class SingleCaptureActivity extends BaseActivity {
    /**
     * Intent and bundle keys; checkOptions and processResult spell the same strings as literals,
     * so a change here must be matched there.
     */
    public static final String CLOSE_SELF_WHEN_SCAN_COMPLETED = "CLOSE_SELF_WHEN_SCAN_COMPLETED";
    public static final String IS_RESULT_FROM_KEYBOARD = "is_result_from_keyboard";
    public static final String ROUTE_PATH_FOR_SCAN_COMPLETED = "route_path_for_scan_completed";
    public static final String SCAN_RESULT_SINGLE = "single_scan_result";
    private Button btnKeyboardInput;
    private CameraView cameraView;
    CheckBox cbxOptionLight;
    private EditText edtBarcode;
    private LinearLayout layerMan;
    private String nextActivityRoutPath;
    RelativeLayout rlCaptureViewContainer;
    private Toolbar toolbar;
    /**
     * Set only by switch2TypeIn and never cleared in this class, so after switching, onResume no
     * longer restarts decoding.
     */
    private boolean mTypeInMode = false;
    /**
     * Set by the decode listener on the first decoded result and reset in onResume just before
     * decoding restarts.
     */
    private volatile boolean mScanHandled = false;

    private ZManager zManager;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The torch checkbox is routed here too; its checked state has already toggled when
            // the click listener runs, so swithLight reads the new state.
            if(v.getId() == SingleCaptureActivity.this.btnKeyboardInput.getId()) {
                SingleCaptureActivity.this.switch2TypeIn();
            } else if(v.getId() == SingleCaptureActivity.this.cbxOptionLight.getId()) {
                SingleCaptureActivity.this.swithLight();
            }

        }
    };

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Empty text or any other action returns false, so the IME keeps its default handling.
            if((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !TextUtils.isEmpty(v.getText())) {
                v.clearFocus();
                SingleCaptureActivity.this.processResult(SingleCaptureActivity.this.edtBarcode.getText().toString(), true);
                return true;
            } else {
                return false;
            }
        }
    };

    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result zResult) {
            // Undecoded results are ignored; the first decoded one sets the flag so later
            // callbacks are dropped until onResume clears it.
            DecodeResult result = zResult.getBarResult();
            if (result.isDecoded() && !mScanHandled) {
                mScanHandled = true;
                // Decoded content passes through BarCodeRule.filter2DBarcode before use.
                String decodeBarcode = BarCodeRule.filter2DBarcode(result.getContent());
                processResult(decodeBarcode, false);
            }
        }
    };

    private void checkOptions() {
        Intent intent = this.getIntent();
        // Without this extra nextActivityRoutPath stays null and processResult returns the result
        // with setResult instead of routing.
        if(intent.hasExtra("route_path_for_scan_completed")) {
            this.nextActivityRoutPath = intent.getStringExtra("route_path_for_scan_completed");
        }
    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    private void initView() {
        this.toolbar = (Toolbar)this.findViewById(R.id.activity_single_capture_toolbar);
        this.toolbar.setTitle("条码识别");
        this.setSupportActionBar(this.toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.cameraView = (CameraView)this.findViewById(R.id.activity_single_capture_camera_view);
        this.btnKeyboardInput = (Button)this.findViewById(R.id.activity_single_capture_toolbar_type_in);
        this.cbxOptionLight = (CheckBox)this.findViewById(R.id.activity_single_capture_cbx_light);
        this.layerMan = (LinearLayout)this.findViewById(R.id.activity_single_capture_layerManInput);
        this.edtBarcode = (EditText)this.findViewById(R.id.activity_single_capture_edtBarcode);
        this.rlCaptureViewContainer = (RelativeLayout)this.findViewById(R.id.activity_single_capture_camera_view_container);
        this.btnKeyboardInput.setOnClickListener(this.onClickListener);
        this.edtBarcode.setOnEditorActionListener(this.onEditorActionListener);
        this.cbxOptionLight.setOnClickListener(this.onClickListener);
        ZViewConfig config = new ZViewConfig();
        // Ties the ZManager, camera view and decode listener together; zManager must already
        // exist, which onCreate ensures by creating it before initView.
        config.configForCapture(mContext, zManager, "掌上威武-单扫", cameraView, deCodeListener);
        // The screen starts in camera mode, with the manual input layer hidden and the preview
        // shown.
        this.layerMan.setVisibility(View.GONE);
        this.rlCaptureViewContainer.setVisibility(View.VISIBLE);
    }

    private void processResult(String barcode, boolean isFromKeyboard) {
        Bundle bundle = new Bundle();
        bundle.putString("single_scan_result", barcode);
        bundle.putBoolean("is_result_from_keyboard", isFromKeyboard);
        this.playSoundOk();
        // Forward to the requested route if one was given, otherwise hand the result back to the caller.
        if(this.nextActivityRoutPath != null) {
            Postcard builder = Router.buildPostcardFromPath(this.nextActivityRoutPath).setExtras(bundle);
            // Only the presence of this extra is checked, not its value: present means replace(),
            // absent means navigate().
            if(this.getIntent().hasExtra("CLOSE_SELF_WHEN_SCAN_COMPLETED")) {
                builder.replace();
            } else {
                builder.navigate();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // The bundle carries the barcode and whether it was typed.
            this.setResult(RESULT_OK, intent);
            this.finish();
        }

    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void switch2TypeIn() {
        // Decoding stops and the camera closes before the input layer is shown; the mode flag then
        // keeps onResume from restarting decoding.
        zManager.stopDecode();
        cameraView.closeCamera();
        this.mTypeInMode = true;
        this.toolbar.setTitleTextColor(this.getResources().getColor(R.color.textMain));
        this.toolbar.setBackgroundColor(this.getResources().getColor(R.color.backgroundWhite));
        this.toolbar.setNavigationIcon(R.drawable.base_selector_button_back);
        this.toolbar.setTitle("单号手动输入");
        this.rlCaptureViewContainer.setVisibility(View.GONE);
        this.btnKeyboardInput.setVisibility(View.GONE);
        this.layerMan.setVisibility(View.VISIBLE);
        this.edtBarcode.requestFocus();
        KeyboardUtils.showKeyboard(this.edtBarcode);
    }

    private void swithLight() {
        Camera camera = cameraView.getCamera();
        // If the camera or its control is not available yet, the click leaves the torch as it is.
        if(camera != null && camera.getCameraControl() != null) {
            camera.getCameraControl().enableTorch(this.cbxOptionLight.isChecked());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_single_capture);
        // With saved state present the activity finishes at once instead of building its views, so
        // zManager stays null on this path and onDestroy checks for that.
        if(savedInstanceState != null) {
            this.finish();
        } else {
            zManager = new ZManager();
            this.checkOptions();
            this.initView();
        }
    }

    @Override
    protected void onDestroy() {
        if (zManager != null) {
            zManager.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        zManager.stopDecode();
        // Clicking a checked box unchecks it and, through the click listener and swithLight, turns
        // the torch off before pausing.
        if(this.cbxOptionLight.isChecked()) {
            this.cbxOptionLight.performClick();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        cameraView.openCamera(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!this.mTypeInMode) {
            // Cleared before decoding restarts so a result after coming back to this screen is
            // processed again.
            mScanHandled = false;
            zManager.startDecode();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens on each start; decoding itself only begins in onResume.
        cameraView.openCamera(this);
    }
}

/*
 * Combines three code-input paths in one view: a scanner edit text, a camera preview decoded
 * through ZManager, and a portable hardware scanner from PortableScannerManager. Each path funnels
 * its code into processResult, which forwards it to the CaptureScanListener. The constructor
 * inflates the layout and creates the ZManager; the host must then call init to wire the decoder
 * and edit-text listener, call setMode to pick the path, and forward onResume, onPause and
 * onDestroy. mViewMode decides whether lifecycle calls touch the camera, while the hardware
 * scanner is activated on every resume and deactivated on every pause in any mode.
 */
package com.ixvoro.android.zsww.base.widget.capturerscanner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.scanner.PortableScannerManager;
import com.ixvoro.android.zsww.base.scanner.iPortableScanner;
import com.ixvoro.android.zsww.base.scanner.iPortableScannerListener;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerEx;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CapturerScanner extends LinearLayout {

    EditTextScannerEx editText;
    CameraView cameraView;
    private Context mContext;
    private ZManager zManager;
    private LifecycleOwner mOwner;
    private CaptureScanListener mListener;
    /**
     * Null until setMode runs; until then, onPause and onResume skip the camera, because their
     * check for Camera fails.
     */
    private ViewModeEnum mViewMode;

    public CapturerScanner(Context context) {
        super(context);
        this.mContext = context;
        loadLayout();
    }

    public CapturerScanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadLayout();
    }

    public CapturerScanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        loadLayout();
    }

    public CapturerScanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        loadLayout();
    }

    public void setOnCodeGotListener(CaptureScanListener listener) {
        this.mListener = listener;
    }

    /**
     * Scanner and LaiSao both hide the camera and stop decoding; any other value, Camera or null,
     * hides the edit text and starts decoding. This method only hides views and never sets one
     * back to visible.
     */
    public void setMode(ViewModeEnum viewMode) {
        mViewMode = viewMode;
        if (mViewMode == ViewModeEnum.Scanner) {
            cameraView.setVisibility(GONE);
            zManager.stopDecode();
        } else if (mViewMode == ViewModeEnum.LaiSao) {
            cameraView.setVisibility(GONE);
            zManager.stopDecode();
        } else {
            editText.setVisibility(GONE);
            zManager.startDecode();
        }
    }

    /**
     * The listener is attached before initDevice runs, and the device is activated only when
     * initDevice returns something other than -1.
     */
    private void activeLaiSao() {
        //激活来扫硬件摄像头状态改变监听
        iPortableScanner scanner = PortableScannerManager.getDevice();
        scanner.setScanerListener(new iPortableScannerListener() {
            @Override
            public void availabeChanged(boolean available) {
                // When the hardware becomes available, camera decoding stops, the camera closes
                // and hides, the listener is told attached is true, and an event is logged. When
                // it becomes unavailable, only the listener is told; the camera is not reopened
                // here.
                if (available) {
                    zManager.stopDecode();
                    cameraView.closeCamera();
                    cameraView.setVisibility(GONE);

                    if (mListener != null) {
                        mListener.onLaiSaoStatusChanged(CapturerScanner.this, true);
                    }
                    BSLogUtil.logEvent(mContext, "LaiSaoUsed", "LaiSao");
                } else {

                    if (mListener != null) {
                        mListener.onLaiSaoStatusChanged(CapturerScanner.this, false);
                    }
                }
            }

            @Override
            public void scanSuccess(String code) {
                // Hardware scans are always reported with isLaiSao true.
                processResult(code, true);
            }
        });

        //初始化硬件，成功后激活
        int initResult = scanner.initDevice();
        if (initResult != -1) {
            scanner.active();
        }
    }

    private void deActiveLaiSao() {
        iPortableScanner scanner = PortableScannerManager.getDevice();
        if (scanner != null) {
            scanner.deActive();
        }
    }

    private void loadLayout() {
        // Only an Activity context becomes the lifecycle owner, and the cast throws
        // ClassCastException if that Activity is not a LifecycleOwner. Otherwise mOwner stays null
        // and is passed to openCamera as null.
        if (mContext instanceof Activity) {
            mOwner = (LifecycleOwner) mContext;
        }
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_capturer_scanner_in_one, this, true);
        zManager = new ZManager();

        editText = findViewById(R.id.view_capturer_scanner_in_one_edit_text);
        cameraView = findViewById(R.id.view_capturer_scanner_in_one_camera);
    }

    private void processResult(String code, boolean isLaiSao) {
        if (mListener != null) {
            mListener.onCodeGot(this, code, isLaiSao);
        }
    }

    public void init() {
        // Links the camera view, zManager and deCodeListener; both zManager and cameraView come
        // from loadLayout, which every constructor runs first.
        new ZViewConfig().configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);
        editText.setOnScanListener(onScanListener);
    }

    public void onDestroy() {
        if (zManager != null) {
            zManager.release();
        }
    }

    public void onPause() {
        // The camera is closed and reopened only in Camera mode, matching the view that setMode
        // left active.
        if (mViewMode == ViewModeEnum.Camera) {
            zManager.stopDecode();
            cameraView.closeCamera();
        }
        deActiveLaiSao();
    }

    public void onResume() {
        if (mViewMode == ViewModeEnum.Camera) {
            cameraView.openCamera(mOwner);
            zManager.startDecode();
        }
        activeLaiSao();
    }

    /******************************************************************************
     * interface
     ******************************************************************************/
    public interface CaptureScanListener {
        void onCodeGot(View v, String code, boolean isLaiSao);

        void onLaiSaoStatusChanged(View v, boolean attached);
    }

    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result msg) {
            DecodeResult barcodeResult = msg.getBarResult();
            // Only successful decodes are forwarded, and camera results are also reported with
            // isLaiSao true.
            if (barcodeResult.isDecoded()) {
                String code = barcodeResult.getContent();
                processResult(code, true);
            }
        }
    };

    private OnScanListener onScanListener = new OnScanListener() {
        @Override
        public void onScan(View v, String code, boolean isLaiSao) {
            // The edit text supplies its own isLaiSao flag, which is passed through unchanged.
            processResult(code, isLaiSao);
        }
    };

    public enum ViewModeEnum {
        Scanner,
        Camera,
        LaiSao
    }
}

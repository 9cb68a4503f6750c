/*
 * Demo screen that hosts a CapturerScanner widget and lets two buttons switch it between scanner
 * mode and phone camera mode. Each barcode the widget reports is shown as a short toast. The
 * activity's onPause, onResume and onDestroy each call the widget's matching method after the
 * superclass call.
 */
package com.ixvoro.android.zsww.base.view.scanzview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.widget.capturerscanner.CapturerScanner;

public class CapturerScannerDemoActivity extends AppCompatActivity {
    Button btnUseScanner;

    Button btnUsePhone;

    CapturerScanner mutiView;

    /**
     * Only onCodeGot acts, toasting the barcode text; the status callback does nothing here.
     */
    private CapturerScanner.CaptureScanListener onCodeListener = new CapturerScanner.CaptureScanListener() {
        @Override
        public void onCodeGot(View view, String barcode, boolean fromUser) {
            ToastUtil.showShortToast(CapturerScannerDemoActivity.this, barcode);
        }

        @Override
        public void onLaiSaoStatusChanged(View view, boolean isAllowedLaiSao) {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons share this listener and the clicked view's id picks the mode, so a
            // click from any other view changes nothing.
            if (v.getId() == btnUseScanner.getId()) {
                mutiView.setMode(CapturerScanner.ViewModeEnum.Scanner);
            } else if (v.getId() == btnUsePhone.getId()) {
                mutiView.setMode(CapturerScanner.ViewModeEnum.Camera);
            }
        }
    };

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; until then
     * the three fields are null and the lifecycle forwards below would throw.
     */
    private void initView() {
        btnUseScanner = (Button) findViewById(R.id.activity_capturer_scanner_demo_btn_use_scanner);
        btnUsePhone = (Button) findViewById(R.id.activity_capturer_scanner_demo_btn_use_phone);
        mutiView = (CapturerScanner) findViewById(R.id.activity_capturer_scanner_demo_muticapture);

        // The widget gets its listener before init() is called, so it is in place once the widget
        // is set up.
        mutiView.setOnCodeGotListener(onCodeListener);
        mutiView.init();

        btnUseScanner.setOnClickListener(onClickListener);
        btnUsePhone.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capturer_scanner_demo);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mutiView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mutiView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mutiView.onResume();
    }
}

/*
 * Provides a return form with a waybill number, which can be typed or scanned, and a reason field.
 * Tapping the scan button opens the scanner, and its result fills the waybill field through
 * onActivityResult. Submitting only checks that the waybill number is not empty and, if it is,
 * marks that field with an inline error; no request is sent.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.selfhelpsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;

public class SelfHelpSignReturnFragment extends BaseFragment {

    /**
     * This is the same request-code value the inbound fragment uses for scanning, and
     * onActivityResult matches it to recognise scan results.
     */
    private static final int RESULT_CODE_RECOGNIZE = 99;

    private AppCompatEditText etWaybillNo;
    private AppCompatEditText etReason;
    private ImageButton btnScan;
    private Button btnSubmit;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onFirstRequest() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_help_sign_return, container, false);
    }

    private void initView(View view) {
        etWaybillNo = view.findViewById(R.id.fragment_self_help_sign_return_et_waybill_no);
        etReason = view.findViewById(R.id.fragment_self_help_sign_return_et_reason);
        btnScan = view.findViewById(R.id.fragment_self_help_sign_return_btn_scan);
        btnSubmit = view.findViewById(R.id.fragment_self_help_sign_return_btn_submit);

        // Lambdas link the two buttons directly to their actions, so no id dispatch is needed.
        btnScan.setOnClickListener(v -> goScan());
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        String waybillNo = UiUtils.stripLineBreaks(etWaybillNo.getText());
        UiUtils.stripLineBreaks(etReason.getText());
        // An empty waybill gets an inline error on the field instead of a toast; a non-empty one
        // triggers nothing further.
        if (TextUtils.isEmpty(waybillNo)) {
            UiUtils.setEditTextError(etWaybillNo, "运单号不能为空");
        }
    }

    private void goScan() {
        Intent intent = new Intent(getContext(), SingleCaptureActivity.class);
        startActivityForResult(intent, RESULT_CODE_RECOGNIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled scan leaves the field unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == RESULT_CODE_RECOGNIZE) {
            if (data != null) {
                // The scanned code replaces the field text, and the keyboard is hidden using the
                // host activity.
                String code = data.getStringExtra("single_scan_result");
                etWaybillNo.setText(code);
                UiUtils.hideKeyboard(getActivity(), etWaybillNo);
            }
        }
    }
}

/*
 * Lets the user reject a pick-up order. onCreate creates the service, binds the views, decodes the
 * order passed as JSON under INTENT_KEY_DATA, and then fetches the reject reasons into the
 * spinner. The form cannot be clicked until the reasons arrive, and a failed fetch closes the
 * screen. On Done, the reason and remark are checked, a request holding only the id, reason and
 * remark is sent, and on success the received order JSON is returned with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ReadOnlyLinearLayout;
import com.ixvoro.android.zsww.base.widget.SpinnerAdapter;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;

import java.util.List;

/**
 * Description: 拒绝
 */

public class PickOrderRejectActivity extends BaseActivity {

    public static final String INTENT_KEY_DATA = "data";

    ReadOnlyLinearLayout allActionContainer;
    Spinner spReason;
    List<CodeInfo> mDelayReasons;
    AppCompatEditText etRemark;
    Button btnDone;

    private PickOrderInfo dataSource;

    SpinnerAdapter<CodeInfo> reasonAdapter;

    PickOrderService service;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnDone.getId()) {
                doRejectPick();
            }
        }
    };

    private void doRejectPick() {
        // Position 0 is the placeholder that loadReason inserts, so it means no reason has been
        // chosen.
        if (spReason.getSelectedItemPosition() == 0) {
            ToastUtil.showShortToast(mContext, "请选择原因");
            return;
        }

        if (TextUtils.isEmpty(etRemark.getText())) {
            ToastUtil.showShortToast(mContext, "请填写备注");
            return;
        }
        // The 500-character limit applies to the text returned by stripLineBreaks, not to the raw
        // input.
        String remark = UiUtils.stripLineBreaks(etRemark.getText());
        if (remark.length() > 500) {
            ToastUtil.showShortToast(mContext, "备注只能500字以内");
            return;
        }

        // The spinner position indexes straight into mDelayReasons, which includes the placeholder
        // at index 0, so any position above 0 is a real server reason.
        CodeInfo selectedReason = reasonAdapter.getItem(spReason.getSelectedItemPosition());
        // A fresh object carries only the id and the reject fields, so dataSource itself is left
        // unchanged and is what the caller gets back.
        final PickOrderInfo reasonSource = new PickOrderInfo();
        reasonSource.id = dataSource.id;
        reasonSource.rejectReason = selectedReason.name;
        reasonSource.rejectRemark = UiUtils.stripLineBreaks(remark);

        service.pickOrderReject(reasonSource, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            // The result is the order as it was received, not the reject request.
            String jsonSource = JsonUtils.toJson(dataSource);
            Intent resultIntent = new Intent();
            resultIntent.putExtra(INTENT_KEY_DATA, jsonSource);
            ToastUtil.showShortToast(mContext, "操作成功");
            setResult(RESULT_OK, resultIntent);
            finish();
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pickorder_reject_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        allActionContainer = (ReadOnlyLinearLayout) findViewById(R.id.activity_pickorder_reject_all_container);
        spReason = (Spinner) findViewById(R.id.activity_pickorder_reject_reason);
        etRemark = (AppCompatEditText) findViewById(R.id.activity_pickorder_reject_remark);
        btnDone = (Button) findViewById(R.id.activity_pickorder_reject_btn_done);

        btnDone.setOnClickListener(clickListener);
    }

    void loadData() {
        // getExtras() returns null when the intent carries no extras, so the caller must always
        // put the order JSON under INTENT_KEY_DATA.
        String jsonSource = getIntent().getExtras().getString(INTENT_KEY_DATA);
        dataSource = JsonUtils.fromJson(jsonSource, PickOrderInfo.class);
    }

    void loadReason() {
        // Taps are blocked until the reasons load. They are re-enabled only on success, because a
        // failure finishes the activity.
        allActionContainer.setChildClickable(false);
        showLoading("正在加载延迟原因选项...", false);
        service.listRejectReason(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                finish();
                return;
            }

            mDelayReasons = model.responseDataList;

            CodeInfo whiteSelect = new CodeInfo();
            whiteSelect.name = "请选择";

            // The placeholder is inserted at index 0 of the server list itself, which shifts every
            // real reason up by one position.
            mDelayReasons.add(0, whiteSelect);

            allActionContainer.setChildClickable(true);
            reasonAdapter = new SpinnerAdapter<CodeInfo>(mContext, false) {
                @Override
                protected String getDisplayText(CodeInfo param) {
                    return param.name;
                }
            };
            reasonAdapter.dataSource = mDelayReasons;
            reasonAdapter.setItemPadding(4, 8, 4, 8);
            reasonAdapter.setItemTextSize(14f);
            spReason.setAdapter(reasonAdapter);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_reject);

        service = new PickOrderService();

        // initView must run before loadReason because the callback uses allActionContainer and
        // spReason.
        initView();

        loadData();

        loadReason();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }
}

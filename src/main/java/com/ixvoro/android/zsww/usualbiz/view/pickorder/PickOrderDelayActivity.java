/*
 * Records a delay for a pickup order: the user picks a reason loaded from the server, optionally
 * adds a remark, and submits. onCreate calls initView, loadData and loadReason in that order.
 * doDelayPick depends on both dataSource and reasonAdapter, and the container blocks clicks until
 * the reasons arrive. On success the activity returns the order JSON with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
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

public class PickOrderDelayActivity extends BaseActivity {
    AppCompatEditText etRemark; // 备注
    ReadOnlyLinearLayout allActionContainer;
    Spinner spReason; // 延迟原因

    Button btnDone; // 完成

    /**
     * Server list with a placeholder inserted at index 0, so spinner positions are offset by one
     * from the server's order.
     */
    List<CodeInfo> mDelayReasons; // 延迟原因
    SpinnerAdapter<CodeInfo> reasonAdapter; // 选项适配器

    PickOrderService service;

    public static final String INTENT_KEY_DATA = "data";

    private PickOrderInfo dataSource;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnDone.getId()) {
                doDelayPick();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_delay);

        service = new PickOrderService();

        initView();
        loadData();
        loadReason();
    }

    private void doDelayPick() {
        // Position 0 is the placeholder added in loadReason, so this rejects a submit where no
        // real reason was chosen.
        if (spReason.getSelectedItemPosition() == 0) {
            ToastUtil.showShortToast(mContext, "请选择原因");
            return;
        }
        // Line breaks are stripped before the length check, so a remark of exactly 500 characters
        // after stripping passes.
        String remark = UiUtils.stripLineBreaks(etRemark.getText());
        if (remark.length() > 500) {
            ToastUtil.showShortToast(mContext, "备注只能500字以内");
            return;
        }
        CodeInfo obj = reasonAdapter.getItem(spReason.getSelectedItemPosition());

        // The request object carries only the id, remark and reason id; the rest of the order is
        // not sent.
        PickOrderInfo reqModel = new PickOrderInfo();
        reqModel.id = dataSource.id;
        reqModel.reMark = remark;
        reqModel.operateReasonId = obj.id;

        service.pickOrderLater(reqModel, (model) -> {
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            // Returns the order as received, unchanged; the chosen reason and remark are not
            // written back into it.
            String data = JsonUtils.toJson(dataSource);
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, data);
            ToastUtil.showShortToast(mContext, "操作成功");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pickorder_delay_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        allActionContainer = (ReadOnlyLinearLayout) findViewById(R.id.activity_pickorder_delay_all_container);
        spReason = (Spinner) findViewById(R.id.activity_pickorder_delay_reason);
        etRemark = (AppCompatEditText) findViewById(R.id.activity_pickorder_delay_remark);

        btnDone = findViewById(R.id.activity_pickorder_delay_btn_done);
        btnDone.setOnClickListener(clickListener);

    }

    void loadData() {
        // Assumes the intent carries extras holding the order JSON under INTENT_KEY_DATA.
        String data = getIntent().getExtras().getString(INTENT_KEY_DATA);
        dataSource = JsonUtils.convert(data, PickOrderInfo.class);
    }

    /**
     * 加载延迟原因
     */
    void loadReason() {
        // Children are blocked from clicks until the reasons arrive, so Done cannot be pressed
        // before reasonAdapter exists.
        allActionContainer.setChildClickable(false);
        showLoading("正在加载延迟原因选项...", false);
        service.listDelayReason((model) -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                // Without reasons no valid submit is possible, so a failed load closes the screen.
                finish();
                return;
            }
            mDelayReasons = model.responseDataList;
            CodeInfo defaultItem = new CodeInfo();
            defaultItem.name = "请选择";
            // Mutates the returned list in place; the placeholder has only a name, with no id.
            mDelayReasons.add(0, defaultItem);

            allActionContainer.setChildClickable(true);

            reasonAdapter = new SpinnerAdapter<CodeInfo>(mContext, false) {
                @Override
                protected String getDisplayText(CodeInfo t) {
                    return t.name;
                }
            };
            reasonAdapter.dataSource = mDelayReasons;
            reasonAdapter.setItemPadding(4, 8, 4, 8);
            reasonAdapter.setItemTextSize(14.0F);
            spReason.setAdapter(reasonAdapter);
        });
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

/*
 * Lets the user edit a list of advance-payment fee entries for a pickup order, received and
 * returned as JSON under the remittanceList intent extra. onCreate queues two jobs on a
 * TaskQueue2: first fetch the fee types from CodeInfoService, then enable Done and load the list.
 * A failed fetch calls terminate instead of commitOne, so the list is not loaded and Done stays
 * disabled. Row edits are written into dataSource by listeners. Actions that depend on those edits
 * first move focus to a hidden EditText and run 50 ms later, so a pending amount is saved before
 * the list changes or is read.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.DecimalInputFilter;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickRemittanceVo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 揽件垫款信息页面
 */
public class PickRemittanceActivity extends BaseActivity {

    /**
     * Same key for the incoming list and the result returned to the caller.
     */
    public static final String INTENT_KEY_REMITTANCES = "remittanceList";
    NestFullListView lvRemittance;
    TextView tvAddNew;
    Button btnDone;
    EditText etFocusPlacer;

    TaskQueue2 taskQueue;
    CodeInfoService codeInfoService;


    /**
     * Rows are edited in place here and serialized on Done; null until loadData runs, which only
     * happens after the fee types load.
     */
    List<PickRemittanceVo> dataSource;
    /**
     * Fee types from the server; selectRemittanceType filters this list, so it must be set before
     * any row can be tapped.
     */
    private List<CodeInfo> mPriceTypes;

    ListAdapter adapter;


    /**
     * An amount reaches the model only when its field loses focus, using the row position stored
     * in the tag by onBind. Typing "12.5" in row 0 and leaving the field sets
     * dataSource.get(0).money, parsed with 2 decimals.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.listview_pick_remittance_money) {
                if (!hasFocus) {
                    EditText et = (EditText) v;
                    int position = (int) et.getTag();
                    dataSource.get(position).money = UiTool2.DoubleFromString(et.getText(), 2, false);
                }
            }
        }
    };


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == tvAddNew.getId()) {
                // Blurring the amount field first matters because updateUI rebinds rows from the
                // model, and text not yet saved would be overwritten.
                etFocusPlacer.requestFocus();
                etFocusPlacer.postDelayed(() -> addNew(), 50);
            } else if (v.getId() == btnDone.getId()) {
                endEdit();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskQueue = new TaskQueue2();
        codeInfoService = new CodeInfoService();
        setContentView(R.layout.activity_pick_remittance);
        initView();
        prepareTaskQueue();
    }

    void prepareTaskQueue() {
        // Kept disabled so Done cannot act on a null dataSource before the queue finishes.
        btnDone.setEnabled(false);
        taskQueue.addJob2Pool("获取费用类型", false, item -> getRemittenTypesInQueue(taskQueue));
        taskQueue.addJob2Pool("解锁界面", false, item -> {
            btnDone.setEnabled(true);
            loadData();
            // Commits the last job so the queue can complete.
            taskQueue.commitOne();
        });
        taskQueue.start();
    }

    @Override
    public void onReceiveBundle(Bundle receivedBundle) {
    }

    void initView() {
        setToolbar((Toolbar) findViewById(R.id.activity_pick_remittance_toolbar));
        lvRemittance = findViewById(R.id.activity_pick_remittance_list);
        tvAddNew = findViewById(R.id.activity_pick_remittance_create_new);
        btnDone = findViewById(R.id.activity_pick_remittance_btn_done);
        etFocusPlacer = findViewById(R.id.activity_pick_remittance_focus_placer);
        tvAddNew.setOnClickListener(clickListener);
        btnDone.setOnClickListener(clickListener);
    }

    void loadData() {
        String rawRemittance = getIntent().getStringExtra(INTENT_KEY_REMITTANCES);
        dataSource = JsonUtils.parseList(rawRemittance, new TypeReference<List<PickRemittanceVo>>() {
        });
        adapter = new ListAdapter(R.layout.listview_pick_remittance_item, dataSource);
        lvRemittance.setAdapter(adapter);
        checkCnt();
    }

    void getRemittenTypesInQueue(TaskQueue2 queue) {
        showLoading("正在获取费用类型...");
        // Both branches dismiss the loading dialog before deciding whether the queue continues.
        codeInfoService.getCodeInfo("SELF_REMITTANCE_BALANCE_TYPE", (res) -> {
            dismissLoading();
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
                queue.terminate();
            } else {
                mPriceTypes = res.responseDataList;
                queue.commitOne();
            }
        });
    }

    void addNew() {
        PickRemittanceVo newRemittance = new PickRemittanceVo();
        dataSource.add(newRemittance);
        // Redrawing renumbers the titles, so the new row shows as the next number.
        lvRemittance.updateUI();
        checkCnt();
    }

    private void endEdit() {
        etFocusPlacer.requestFocus();
        etFocusPlacer.postDelayed(() -> {
            if (!checkInput()) {
                return;
            }
            UiUtils.showConfirmDialog(mContext, "提交前请仔细核对货物信息或费用准确无误，以避免后续产生可能的延误或罚款", (dialog, which) -> {
                String rawRemittance = JsonUtils.toJson(dataSource);
                Intent result = new Intent();
                result.putExtra(INTENT_KEY_REMITTANCES, rawRemittance);
                setResult(RESULT_OK, result);
                finish();
            }, null);
        }, 50);
    }

    /**
     * Later rows shift down by one; updateUI re-runs onBind, which refreshes their position tags.
     */
    void delete(int position) {
        dataSource.remove(position);
        lvRemittance.updateUI();
        checkCnt();
    }

    void checkCnt() {
        // Before loadData there is no list to add to, so the add link stays hidden.
        if (adapter == null) {
            tvAddNew.setVisibility(View.GONE);
            return;
        }
        // At most 5 entries: with 4 rows the link shows, adding a fifth hides it, deleting one
        // shows it again.
        if (dataSource.size() >= 5) {
            tvAddNew.setVisibility(View.GONE);
        } else {
            tvAddNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects every problem across all rows into one alert instead of stopping at the first,
     * numbering rows from 1 to match the row titles.
     */
    boolean checkInput() {
        StringBuilder errMsg = new StringBuilder();
        boolean failed = false;
        for (int index = 0; index < dataSource.size(); ++index) {
            PickRemittanceVo remittance = dataSource.get(index);
            String prefix = String.format("费用%d", index + 1);
            if (TextUtils.isEmpty(remittance.priceType)) {
                failed = true;
                errMsg.append(String.format("%s的类型未选择\n", prefix));
            }
            double money = UiTool2.doubleFromDouble(remittance.money);
            // An amount of exactly 0 is rejected, which also covers a field that was left empty.
            if (money == 0D) {
                failed = true;
                errMsg.append(String.format("%s的金额需要填写且大于0\n", prefix));
            }
            // 99999 itself passes; only larger amounts are rejected.
            if (money > 99999.0) {
                failed = true;
                errMsg.append(String.format("%s的金额超过上限%.0f\n", prefix, 99999.0));
            }
        }
        if (errMsg.length() > 0) {
            UiTool2.showAlert(mContext, errMsg.toString(), "知道了", true, null);
        }
        return !failed;
    }

    public class ListAdapter extends NestFullListViewAdapter<PickRemittanceVo> {
        public ListAdapter(int layoutId, List<PickRemittanceVo> datas) {
            super(layoutId, datas);
        }

        @Override
        public void onBind(int pos, PickRemittanceVo itemModel, NestFullViewHolder holder) {
            TextView tvTitle = holder.getView(R.id.listview_pick_remittance_item_title);
            ReadOnlyEditText rotvTypeName = holder.getView(R.id.listview_pick_remittance_name);
            EditText etRemittance = holder.getView(R.id.listview_pick_remittance_money);
            ImageView imgDelete = holder.getView(R.id.listview_pick_remittance_delete);
            // Limits typing to two decimal places, matching the precision used when the amount is
            // parsed back.
            etRemittance.setFilters(new InputFilter[]{new DecimalInputFilter(2)});

            tvTitle.setText(String.format("费用%d", pos + 1));

            rotvTypeName.setText(itemModel.priceType);
            // Each clickable view carries its row position so the shared listeners know which
            // entry to change.
            rotvTypeName.setTag(pos);
            rotvTypeName.setOnClickListener(adapterClickListener);

            etRemittance.setTag(pos);
            // Shows the stored amount with two decimals; this text is what the focus listener
            // parses back later.
            etRemittance.setText(UiTool2.stringFromDouble(itemModel.money, "%.2f", null));
            etRemittance.setOnFocusChangeListener(onFocusChangeListener);

            imgDelete.setTag(pos);
            imgDelete.setOnClickListener(adapterClickListener);
        }

        View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position comes from the tag set in onBind.
                int position = (int) v.getTag();
                if (v.getId() == R.id.listview_pick_remittance_delete) {
                    etFocusPlacer.requestFocus();
                    // Delayed after moving focus so the amount blur saves the value before the row
                    // is removed or the dialog opens.
                    etFocusPlacer.postDelayed(() -> delete(position), 50);
                } else if (v.getId() == R.id.listview_pick_remittance_name) {
                    etFocusPlacer.requestFocus();
                    etFocusPlacer.postDelayed(() -> selectRemittanceType(position), 50);
                }
            }
        };
    }


    /**
     * Single-choice dialog that lists each fee type by its name.
     */
    class RemittanceTypeSelector extends SingleChoiceAlertDialogBuilder<CodeInfo> {
        @Override
        protected CharSequence getText(CodeInfo data) {
            return data.name;
        }
    }

    /**
     * Offers only types that no row uses yet, so each type appears at most once in the list. With
     * types A, B, C and rows holding A and B, only C is offered, including when the user re-taps
     * the row that holds A.
     */
    void selectRemittanceType(int position) {
        List<CodeInfo> msgs = new ArrayList<>();
        for (CodeInfo info : mPriceTypes) {
            if (!typeIsInList(info.code)) {
                msgs.add(info);
            }
        }
        RemittanceTypeSelector selector = new RemittanceTypeSelector();
        selector.create(mContext, "选择费用类型", msgs, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo selected) {
                PickRemittanceVo stateToModify = dataSource.get(position);
                // The code drives the duplicate check in typeIsInList; the name is shown in the
                // row and checked by checkInput.
                stateToModify.priceTypeId = selected.code;
                stateToModify.priceType = selected.name;
                lvRemittance.updateUI();
            }
        }).show();
    }

    /**
     * Matches by code; rows with no type chosen yet are skipped.
     */
    boolean typeIsInList(String typeId) {
        for (PickRemittanceVo info : dataSource) {
            if (info.priceTypeId != null && info.priceTypeId.equals(typeId)) {
                return true;
            }
        }
        return false;
    }
}

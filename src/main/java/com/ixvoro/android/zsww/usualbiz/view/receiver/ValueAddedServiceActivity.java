/*
 * Lets the user pick added-value services for an order that arrives as JSON in the intent, and
 * returns the edited order as JSON in the result. onCreate queues three jobs on a TaskQueue2 in a
 * fixed order: fetch the product's offered services, hide the rows for services not offered, then
 * build the option adapters and restore earlier choices. Each job ends with commitOne, and the
 * fetch job calls terminate on failure. Choices are held in the selectedCode* fields and the
 * mattress rows, and updateUI repaints from them. doneService turns them into sub-codes and
 * special items on the order.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.SpecialItem;
import com.ixvoro.android.zsww.base.model.orderItem.AddedValueService;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoAdapter;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.AddedValueServiceBiz;
import com.ixvoro.android.zsww.usualbiz.model.MatSegItem;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * Holds the order being edited, the offered services, and one selected code per service group; a
 * null code means nothing is chosen in that group.
 */
public class ValueAddedServiceActivity extends BaseActivity {
    /**
     * The same key carries the incoming order in prepareData and the outgoing order in
     * doneService.
     */
    public static final String KEY_INTENT_ORDER = "key_intent_order";
    /**
     * Matched in onActivityResult to read back the receipt screen's result.
     */
    private static final int REQUEST_CODE_RECEIPT = 99;
    private LinearLayout llLargeCargoContainer;
    private CheckBox cbMassiveService;
    private View llEntryContainer;
    private TextView tvSpecialSpot;
    private View llUpstairsContainer;
    private TextView tvLisftService;
    private CheckBox cbCarryService;
    private LinearLayout llCarryServiceLayer;
    private NestFullListView lvCarryClassList;
    private Button btnDone;
    private MatSegAdapter matSegAdapter;
    LinearLayout llReceiptContainer;
    /**
     * Shows order.podInfo.checkOrder, or is cleared when the order has no podInfo.
     */
    TextView tvReceiptDesc;

    AddedValueServiceBiz addedValueServiceBiz;
    /**
     * Stays empty until the first queued job succeeds, so serviceAvailabe returns false for every
     * code before then.
     */
    List<AddedValueService> addedValueServiceOptions = new ArrayList<>();
    TaskQueue2 taskQueue;
    /**
     * Parsed from the intent in prepareData, then changed in place by the dialogs, the receipt
     * result and doneService before being sent back.
     */
    private OrderItemForCreate order;
    OrderItemService orderItemService;

    private CodeInfoAdapter ciAdapterLarge;
    private CodeInfoAdapter ciAdapterEntry;
    private CodeInfoAdapter ciAdapterUpstairs;

    /**
     * These are only added to the result when non-empty (see addOptionCode).
     */
    String selectedCodeLargeCargo;
    String selectedCodeEntry;
    String selectedCodeUpstairs;
    String selectedCodePod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_added_service);
        addedValueServiceBiz = new AddedValueServiceBiz();
        taskQueue = new TaskQueue2();
        orderItemService = new OrderItemService();
        initView();
        prepareData();
        // Jobs are added in this order so the service list exists before rows are hidden, and rows
        // are hidden before selections are restored.
        taskQueue.addJob2Pool("loadOptionsFromServer", false, param -> updateAvailableValueService(taskQueue));
        taskQueue.addJob2Pool("applayConfig", false, param -> configOptionsQueue(taskQueue));
        taskQueue.addJob2Pool("setLastSelection", false, param -> loadData(taskQueue));
        taskQueue.start();
    }

    /**
     * Hides each row whose service code is missing from addedValueServiceOptions, with one code
     * per row (BFR-ZZ-003 large cargo, 004 entry, 001 upstairs, 002 receipt). It then commits so
     * the restore job can run.
     */
    private void configOptionsQueue(TaskQueue2 queue) {
        if (!serviceAvailabe("BFR-ZZ-003")) {
            llLargeCargoContainer.setVisibility(View.GONE);
        }
        if (!serviceAvailabe("BFR-ZZ-004")) {
            llEntryContainer.setVisibility(View.GONE);
        }
        if (!serviceAvailabe("BFR-ZZ-001")) {
            llUpstairsContainer.setVisibility(View.GONE);
        }
        if (!serviceAvailabe("BFR-ZZ-002")) {
            llReceiptContainer.setVisibility(View.GONE);
        }
        queue.commitOne();
    }

    /**
     * Dispatches on the clicked view's id. The entry and upstairs rows open single-choice dialogs
     * whose checked row is looked up from the order's stored type id. The done button and the
     * receipt row go to doneService and goReceipt.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_value_added_service_barSpecialSpot) {
                // ciAdapterEntry is created by loadData, the third queued job.
                new AlertDialog.Builder(ValueAddedServiceActivity.this)
                        .setSingleChoiceItems(
                                ciAdapterEntry,
                                ciAdapterEntry.getPositionOfId(order.entryTypeId),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CodeInfo ci = (CodeInfo) ciAdapterEntry.getItem(which);
                                        // A null item clears both the code and the shown text;
                                        // updateUI alone would not clear the text, because it only
                                        // writes names it finds.
                                        if (ci == null) {
                                            selectedCodeEntry = null;
                                            tvSpecialSpot.setText(null);
                                        } else {
                                            selectedCodeEntry = ci.code;
                                            tvSpecialSpot.setText(ci.name);
                                        }
                                        updateUI();
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            } else if (v.getId() == R.id.activity_value_added_service_barLiftService) {
                new AlertDialog.Builder(ValueAddedServiceActivity.this)
                        .setSingleChoiceItems(
                                ciAdapterUpstairs,
                                ciAdapterUpstairs.getPositionOfId(order.upstairsTypeId),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CodeInfo ci = (CodeInfo) ciAdapterUpstairs.getItem(which);
                                        // Clearing the upstairs type also drops the order's saved
                                        // special items and unticks and hides the mattress list.
                                        // Picking any type ticks the box and shows the list, while
                                        // updateUI decides whether the whole carry layer is
                                        // visible.
                                        if (ci == null) {
                                            selectedCodeUpstairs = null;
                                            tvLisftService.setText(null);
                                            order.setSpecialItemVos(null);
                                            cbCarryService.setChecked(false);
                                            lvCarryClassList.setVisibility(View.GONE);
                                        } else {
                                            selectedCodeUpstairs = ci.code;
                                            tvLisftService.setText(ci.name);
                                            cbCarryService.setChecked(true);
                                            lvCarryClassList.setVisibility(View.VISIBLE);
                                        }
                                        updateUI();
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            } else if (v.getId() == R.id.activity_value_added_service_btnDone) {
                doneService();
            } else if (v.getId() == R.id.activity_value_added_service_receipt_container) {
                goReceipt();
            }
        }
    };

    /**
     * The large cargo box maps to the single sub-code BFR-ZZ-003-01 when ticked and to null when
     * not.
     */
    CompoundButton.OnCheckedChangeListener cbxLargeCargoListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedCodeLargeCargo = "BFR-ZZ-003-01";
            } else {
                selectedCodeLargeCargo = null;
            }
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Builds one mattress row per code of type SPECIAL_ITEM_MATTRESS_TYPE, each starting at count
     * 0. Saved amounts are copied in later by updateUI.
     */
    private void initCarryClassList() {
        List<CodeInfo> cis = CodeInfoDBService.getForTypeCode("SPECIAL_ITEM_MATTRESS_TYPE");
        List<MatSegItem> matSegItemList = new ArrayList<>();
        for (CodeInfo ci : cis) {
            MatSegItem matSegItem = new MatSegItem();
            matSegItem.codeInfo = ci;
            matSegItem.count = 0;
            matSegItemList.add(matSegItem);
        }
        matSegAdapter = new MatSegAdapter(R.layout.item_value_added_service_carry_class, matSegItemList);
        lvCarryClassList.setAdapter(matSegAdapter);
    }

    /**
     * Binds the views and wires the listeners. It runs before the queued jobs, so the rows exist
     * (and can be hidden) by the time the jobs run.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_value_added_service_barTool);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     onBackPressed();
                                                 }
                                             }
        );
        llLargeCargoContainer = (LinearLayout) findViewById(R.id.activity_value_added_service_large_cargo_container);
        cbMassiveService = (CheckBox) findViewById(R.id.activity_value_added_service_cbMassiveService);
        llEntryContainer = findViewById(R.id.activity_value_added_service_barSpecialSpot);
        tvSpecialSpot = (TextView) findViewById(R.id.activity_value_added_service_tvSpecialSpot);
        llUpstairsContainer = findViewById(R.id.activity_value_added_service_barLiftService);
        tvLisftService = (TextView) findViewById(R.id.activity_value_added_service_tvLiftService);
        cbCarryService = (CheckBox) findViewById(R.id.activity_value_added_service_cbCarryService);
        llCarryServiceLayer = (LinearLayout) findViewById(R.id.activity_value_added_service_llCarryService);
        lvCarryClassList = (NestFullListView) findViewById(R.id.activity_value_added_service_CarryClassList);
        btnDone = (Button) findViewById(R.id.activity_value_added_service_btnDone);
        llReceiptContainer = (LinearLayout) findViewById(R.id.activity_value_added_service_receipt_container);
        tvReceiptDesc = (TextView) findViewById(R.id.activity_value_added_service_receipt_desc);

        // The list starts hidden. It is shown when an upstairs type is picked or when saved
        // special items are restored.
        lvCarryClassList.setVisibility(View.GONE);
        initCarryClassList();
        llEntryContainer.setOnClickListener(onClickListener);
        llUpstairsContainer.setOnClickListener(onClickListener);
        btnDone.setOnClickListener(onClickListener);
        llReceiptContainer.setOnClickListener(onClickListener);

        // updateUI detaches this listener while it sets the box from restored state, then attaches
        // it again.
        cbMassiveService.setOnCheckedChangeListener(cbxLargeCargoListener);
    }

    private void prepareData() {
        // The order must be parsed here, before the first job reads order.productSnapshotId.
        order = JsonUtils.convert(getIntent().getStringExtra(KEY_INTENT_ORDER), OrderItemForCreate.class);
    }

    private void updateAvailableValueService(TaskQueue2 queue) {
        showLoading("加载配置...");
        // Asks the server for the services offered for this product snapshot. Loading stays shown
        // until the callback arrives.
        orderItemService.listProductAddedService(order.productSnapshotId, model -> {
            dismissLoading();
            // On failure terminate() is called instead of commitOne(), so the queue does not go on
            // to the config and selection jobs, and the screen closes without a result.
            if (!model.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, model.serverMessage);
                queue.terminate();
                finish();
                return;
            }
            // The server list replaces the empty default, so configOptionsQueue and
            // serviceAvailabe see it next.
            addedValueServiceOptions = model.responseDataList;
            queue.commitOne();
        });
    }

    /**
     * Linear scan with exact string equality. For example, "BFR-ZZ-003" matches only an entry
     * whose code is exactly that, not "BFR-ZZ-003-01".
     */
    private boolean serviceAvailabe(String code) {
        for (AddedValueService service : addedValueServiceOptions) {
            if(service.code.equals(code)){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the three option adapters and maps the order's saved sub-code list back onto the
     * selection fields, then repaints. Example: a saved list of ["BFR-ZZ-003-01"] sets
     * selectedCodeLargeCargo, so updateUI ticks the large cargo box.
     */
    private void loadData(TaskQueue2 queue) {
        AddedValueServiceBiz biz = new AddedValueServiceBiz();

        List<CodeInfo> cis = biz.makeLargeCargoOptions();
        ciAdapterLarge = new CodeInfoAdapter(mContext, cis, true, "无");

        cis = biz.makeEntryOptions();
        ciAdapterEntry = new CodeInfoAdapter(mContext, cis, true, "无");

        cis = biz.makeUpstairsOptions();
        ciAdapterUpstairs = new CodeInfoAdapter(mContext, cis, true, "无");

        List<String> subCodeList = order.addedServiceSubCodeList;
        // A missing list is treated as empty, so no selection is restored and the contains checks
        // stay safe.
        if (subCodeList == null) {
            subCodeList = new ArrayList<>();
        }

        if (subCodeList.contains("BFR-ZZ-003-01")) {
            selectedCodeLargeCargo = "BFR-ZZ-003-01";
        }

        // The entry adapter's match against the saved codes, if any, becomes the entry selection.
        // The upstairs type is restored the same way below.
        CodeInfo ci = ciAdapterEntry.hasAnyMatchByCode(subCodeList);
        if (ci != null) {
            selectedCodeEntry = ci.code;
        }

        ci = ciAdapterUpstairs.hasAnyMatchByCode(subCodeList);
        if (ci != null) {
            selectedCodeUpstairs = ci.code;
        }

        // The receipt selection is restored from whether podInfo is present, not from the saved
        // sub-codes.
        if (order.podInfo != null) {
            selectedCodePod = "BFR-ZZ-002-01";
        }

        updateUI();
        queue.commitOne();
    }

    /**
     * Repaints the screen from the selection fields and the order. It runs after the restore job
     * and after each dialog choice.
     */
    private void updateUI() {
        if ("BFR-ZZ-003-01".equals(selectedCodeLargeCargo)) {
            // Detaching first stops setChecked from firing the listener. This branch only ever
            // ticks the box and never unticks it.
            cbMassiveService.setOnCheckedChangeListener(null);
            cbMassiveService.setChecked(true);
            cbMassiveService.setOnCheckedChangeListener(cbxLargeCargoListener);
        }

        CodeInfo ci = ciAdapterEntry.getByCode(selectedCodeEntry);
        if (ci != null) {
            tvSpecialSpot.setText(ci.name);
        }
        ci = ciAdapterUpstairs.getByCode(selectedCodeUpstairs);
        if (ci != null) {
            tvLisftService.setText(ci.name);
        }

        // The carry layer is shown only for upstairs code BFR-ZZ-001-03; any other code or null
        // hides it.
        if ("BFR-ZZ-001-03".equals(selectedCodeUpstairs)) {
            llCarryServiceLayer.setVisibility(View.VISIBLE);
        } else {
            llCarryServiceLayer.setVisibility(View.GONE);
        }

        // Copies saved mattress amounts into the matching rows by segment type id, once: the list
        // is then dropped from the order, so later calls keep the counts the user edits in the rows
        // (doneService builds the items from the rows). Amounts whose id has no row are skipped. A
        // null list leaves the rows and the carry box unchanged.
        if (order.getSpecialItemVos() != null) {
            List<SpecialItem> sis = order.getSpecialItemVos();
            cbCarryService.setChecked(!sis.isEmpty());
            lvCarryClassList.setVisibility(sis.isEmpty() ? View.GONE : View.VISIBLE);

            List<MatSegItem> msis = matSegAdapter.getDatas();
            for (SpecialItem si : sis) {
                Long codeInfoId = si.getSegmentTypeId();
                int position = matSegAdapter.getPositionForCodeInfo(codeInfoId);
                // If the saved segment id has no matching row, getPositionForCodeInfo returns -1
                // and that amount is dropped.
                if (position != -1) {
                    int count = si.getAmount().intValue();
                    msis.get(position).count = count;
                }
            }
            lvCarryClassList.updateUI();
            order.setSpecialItemVos(null);
        }

        if (order.podInfo != null) {
            tvReceiptDesc.setText(order.podInfo.checkOrder);
        } else {
            tvReceiptDesc.setText(null);
        }
    }

    /**
     * Skips null and empty codes, so the result list holds only chosen services.
     */
    private void addOptionCode(String selectedCode, List<String> list) {
        if (TextUtils.isEmpty(selectedCode)) {
            return;
        }
        list.add(selectedCode);
    }

    /**
     * Sends the whole order as JSON under key_intent_pod. The result comes back under the same key
     * and is parsed as PodForAndroid.
     */
    private void goReceipt() {
        Intent intent = new Intent(mContext, ReceiptServiceActivity.class);
        intent.putExtra("key_intent_pod", JsonUtils.toJson(order));
        startActivityForResult(intent, REQUEST_CODE_RECEIPT);
    }

    /**
     * When the carry box is ticked, builds one special item per mattress row with a count above
     * zero. If any exist, it requires upstairs code BFR-ZZ-001-03. It then writes sub-codes in the
     * order large cargo, entry, upstairs, receipt, and returns the order.
     */
    private void doneService() {
        ArrayList<String> subCodes = new ArrayList<>();

        if (cbCarryService.isChecked()) {
            List<SpecialItem> selectedSpecialItems = new ArrayList<>();
            // 提取床垫数量
            CodeInfo ciSpecialItemType = CodeInfoDBService.findByCodeOrNameInType("SPECIAL_ITEM_TYPE", "01");
            StringBuilder mattressDetailForWeb = new StringBuilder();
            for (MatSegItem mi : matSegAdapter.getDatas()) {
                int count = mi.count;
                if (count > 0) {
                    CodeInfo ciSegmentType = mi.codeInfo;
                    SpecialItem si = new SpecialItem();
                    si.setAmount((long) count);
                    si.setSegmentTypeId(ciSegmentType.getId());
                    si.setSegmentType(ciSegmentType.getName());
                    si.setTypeId(ciSpecialItemType.getId());
                    si.setType(ciSpecialItemType.getName());
                    // The segment value is split on "_". For example, "20_50" gives start 20, end
                    // 50 and text "20~50kg". A two-part value whose end is 99999 or more uses the
                    // "kg以上" form built from the start only.
                    String[] segVal = ciSegmentType.getVal().split("_");
                    String specialItemDesc = null;
                    if (segVal.length == 2) {
                        si.setSegmentStart(Integer.parseInt(segVal[0]));
                        si.setSegmentEnd(Integer.parseInt(segVal[1]));
                        if (si.getSegmentEnd() < 99999) {
                            specialItemDesc = String.format("%s~%skg", si.getSegmentStart(), si.getSegmentEnd());
                        } else {
                            specialItemDesc = String.format("%skg以上", si.getSegmentStart());
                        }
                    } else {
                        si.setSegmentStart(Integer.parseInt(segVal[0]));
                        si.setSegmentEnd(999999);
                    }
                    selectedSpecialItems.add(si);
                    // For a count of 3 in the 20~50 row, this appends "20~50kg3件;".
                    mattressDetailForWeb.append(String.format("%s%d件;", specialItemDesc, count));
                }
            }
            // If the box is ticked but every count is 0, no items are stored.
            if (selectedSpecialItems.isEmpty()) {// 要判断是否为空
                order.setSpecialItemVos(null);
                order.setMattressDetail(null);
                // 信息未全，清理上楼方式设置
                if ("BFR-ZZ-001-03".equals(selectedCodeUpstairs)) {
                    selectedCodeUpstairs = null;
                }
            } else {
                // Returning here keeps the screen open with nothing saved, so the user can change
                // the upstairs type.
                if (!"BFR-ZZ-001-03".equals(selectedCodeUpstairs)) {
                    UiUtils.showMessageDialog(mContext, "选择了床垫的情况下，上楼类型只能是床垫上楼", null);
                    return;
                }
                order.setSpecialItemVos(selectedSpecialItems);
                order.setMattressDetail(mattressDetailForWeb.toString());
            }
        } else {
            order.setSpecialItemVos(null);
            order.setMattressDetail(null);
        }
        // The four fields are appended in a fixed order, and any that are empty are left out.
        addOptionCode(selectedCodeLargeCargo, subCodes);
        addOptionCode(selectedCodeEntry, subCodes);
        addOptionCode(selectedCodeUpstairs, subCodes);
        addOptionCode(selectedCodePod, subCodes);
        // The new list replaces the saved one, so deselected services are removed from the order.
        order.addedServiceSubCodeList = subCodes;

        Intent intent = new Intent();
        intent.putExtra(KEY_INTENT_ORDER, JsonUtils.toJson(order));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled receipt screen leaves the current pod selection and order untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_RECEIPT:
                // update order with pod
                PodForAndroid pod = JsonUtils.convert(data.getStringExtra("key_intent_pod"), PodForAndroid.class);
                // An empty podCode clears both the receipt selection and podInfo. Otherwise it
                // selects BFR-ZZ-002-01 and copies the route and pod into the order.
                if (TextUtils.isEmpty(pod.podCode)) {
                    selectedCodePod = null;
                    order.podInfo = null;
                } else {
                    selectedCodePod = "BFR-ZZ-002-01";
                    order.podRoute = pod.podRoute;
                    order.podInfo = pod;
                }
                tvReceiptDesc.setText(pod.checkOrder);
                break;
        }
    }


    //region 搬运信息
    class MatSegAdapter extends NestFullListViewAdapter<MatSegItem> {

        /**
         * Backs the mattress list. Each row's count is the mutable state that doneService reads.
         */
        public MatSegAdapter(int layoutId, List<MatSegItem> mData) {
            super(layoutId, mData);
        }

        /**
         * Returns the index of the row whose CodeInfo id equals the given id, or -1 if none
         * matches.
         */
        public int getPositionForCodeInfo(Long codeInfoId) {
            List<MatSegItem> matSegItemList = getDatas();
            for (int i = 0; i < matSegItemList.size(); i++) {
                MatSegItem mi = matSegItemList.get(i);
                if (mi.codeInfo.getId().equals(codeInfoId)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onBind(final int pos, final MatSegItem itemData, NestFullViewHolder viewHolder) {
            CodeInfo codeInfo = itemData.codeInfo;

            BestNumberPicker npkCarryClass = (BestNumberPicker) viewHolder.getView(R.id.activity_value_added_service_npkCarryClass);
            npkCarryClass.setText(UiUtils.formatInteger(itemData.count));
            npkCarryClass.setTag(pos);
            npkCarryClass.setOnValueChangedListener(valueChangedListener);

            TextView tvCarryClassName = (TextView) viewHolder.getView(R.id.activity_value_added_service_tvCarryClassName);
            tvCarryClassName.setText(codeInfo.name);

            if (itemData.count == 0) {
                tvCarryClassName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
            } else {
                tvCarryClassName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
            }
        }

        /**
         * Writes the picked value into the tagged row's count and recolors that row's name
         * directly, without rebinding the list.
         */
        private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker.OnValueChangedListener() {
            @Override
            public void valueChanged(View v, long v_) {
                int pos = (Integer) v.getTag();
                // The long value is narrowed to int to fit MatSegItem.count.
                getDatas().get(pos).count = (int) v_;
                View viewItem = lvCarryClassList.getChildAt(pos);
                TextView tvCarryClassName = (TextView) viewItem.findViewById(R.id.activity_value_added_service_tvCarryClassName);
                if (v_ == 0) {
                    tvCarryClassName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
                } else {
                    tvCarryClassName.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
                }
            }
        };
    }
//endregion 搬运信息

}

/*
 * Lets the user tick orders from a cached batch, reprint their sub-order labels, and then register
 * each reprinted sub-order with the server. On create it starts connecting to the shared print
 * queue, sets up the list, and loads the batch stored in the cache under the intent's batchNo,
 * clearing each item's selection and setting its print flag. Checkboxes write the selection into
 * each item's actionSelected field. The print button sends the selected items to the print queue,
 * and only after a successful print are those same items turned into one OrderReprintVo per
 * sub-order code, sent in a single batch request.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.utils.CacheUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.usualbiz.R;

public class OrderBatchReprintActivity extends BaseActivity {

    private List<OrderItemForAndroid> orderItems;

    private ReprintAdapter reprintAdapter;

    private RecyclerView recyclerView;
    private Button printButton;
    PrintQueue printQueue;
    /**
     * Read from the intent extra, false when absent; when true, the print header is marked as a
     * reprint.
     */
    private boolean isReprint;
    OrderPrintService printService;
    ReprintService reprintService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_batch_reprint);

        // service
        reprintService = new ReprintService();
        printQueue = PrintQueue.Companion.get();
        printService = new OrderPrintService(mContext);

        // The connection starts before the views are built; onConnectResult dismisses the progress
        // indicator this shows.
        connectPrinter();
        initViews();
        // Must follow initViews, because it sets the adapter on the RecyclerView that initViews
        // looks up.
        loadOrderItems();
    }

    /**
     * Copies order routing data and the operator's site and name into the VO; the sub-code is the
     * given code when isSubCode is true, otherwise the order's own code, and the remark is always
     * "zsww".
     */
    private void fillReprintVo(OrderItemForAndroid orderItem,
                               OrderReprintVo orderReprintVo,
                               boolean isSubCode,
                               String code,
                               UserModel userModel) {
        orderReprintVo.setSubCode(
                isSubCode ? code : orderItem.code
        );
        orderReprintVo.setCode(
                orderItem.getCode()
        );
        orderReprintVo.setPrintCenterId(
                userModel.getSiteId()
        );
        orderReprintVo.setPrintCenterCode(
                userModel.getSiteCode()
        );
        orderReprintVo.setPrintCenterName(
                userModel.getSiteName()
        );
        orderReprintVo.setDispSiteId(
                orderItem.getDispSiteId()
        );
        orderReprintVo.setDisSiteCode(
                orderItem.getDispSiteCode()
        );
        orderReprintVo.setDisSiteName(
                orderItem.getDispSiteName()
        );
        orderReprintVo.setInletCenterId(
                orderItem.getSendParentId()
        );
        orderReprintVo.setInletCenterName(
                orderItem.getSendParentName()
        );
        orderReprintVo.setOutletCenterId(
                orderItem.getDispParentId()
        );
        orderReprintVo.setOutletCenterName(
                orderItem.getDispParentName()
        );
        orderReprintVo.setAcceptAddress(
                orderItem.getAcceptAddress()
        );
        orderReprintVo.setOperatePerson(
                userModel.getUserNameCN()
        );
        orderReprintVo.setSendSiteId(orderItem.sendSiteId);
        orderReprintVo.setSendSiteCode(orderItem.sendSiteCode);
        orderReprintVo.setSendSiteName(orderItem.sendSiteName);
        orderReprintVo.setReMark("zsww");
    }

    /**
     * Returns, in list order, the items whose actionSelected flag UiTool2.booleanNotNull accepts;
     * printing and registration each call this, so both act on the current ticks.
     */
    private List<OrderItemForAndroid> getSelectedItems() {
        List<OrderItemForAndroid> selectedItems = new ArrayList<>();
        for (OrderItemForAndroid orderItem : orderItems) {
            if (UiTool2.booleanNotNull(orderItem.actionSelected)) {
                selectedItems.add(orderItem);
            }
        }
        return selectedItems;
    }

    class ReprintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            View view = inflater.inflate(R.layout.item_order_reprint, parent, false);

            // A bare anonymous holder is enough, because onBindViewHolder looks the row's views up
            // again on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            return orderItems.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            View itemView = viewHolder.itemView;

            itemView.setTag(position);
            CheckBox checkBox = itemView.findViewById(R.id.select_checkbox);
            TextView orderNoTextView = itemView.findViewById(R.id.order_code_text);
            TextView orderAddressTextView = itemView.findViewById(R.id.accept_address_text);
            TextView partNoTextView = itemView.findViewById(R.id.amount_text);

            // The position is stored on the checkbox so that the single shared listener can find
            // the matching order.
            checkBox.setTag(position);
            checkBox.setOnClickListener(checkListener);

            OrderItemForAndroid item = orderItems.get(position);
            checkBox.setChecked(UiTool2.booleanNotNull(item.actionSelected));
            orderNoTextView.setText(item.code);
            // Shows the piece count, for example "3件" for an amount of 3.
            partNoTextView.setText(String.format("%d件", item.amount));
            orderAddressTextView.setText(item.acceptAddress);
        }

        /**
         * One listener serves every row; it writes the box state into the item and rebinds that
         * row so the item and the view agree.
         */
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.select_checkbox) {
                    CheckBox checkBox = (CheckBox) v;
                    Integer dataIndex = (Integer) checkBox.getTag();

                    OrderItemForAndroid orderItem = orderItems.get(dataIndex);
                    orderItem.actionSelected = checkBox.isChecked();

                    reprintAdapter.notifyItemChanged(dataIndex);
                }
            }
        };
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.reprint_toolbar);
        toolbar.setTitle("外部订单补打");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.order_list);
        printButton = findViewById(R.id.print_button);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        printButton.setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == printButton.getId()) {
                printSelected();
            }
        }
    };

    /**
     * Sub-orders are registered only after a successful print; on failure the message is shown in
     * a dialog and nothing is registered.
     */
    private void onPrintFinished(boolean success, String message) {
        if (!success) {
            UiUtils.showMessageDialog(mContext, message, null);
            return;
        }
        reprintSelected();
        ToastUtil.show(mContext, "打印操作成功！");
    }

    /**
     * Only failures are reported; a successful registration is silent.
     */
    private void onReprintResult(BaseResModel resModel) {
        if (!resModel.isSuccess) {
            ToastUtil.show(mContext, resModel.serverMessage);
        }
    }

    private void onConnectResult(boolean success, String message) {
        dismissLoading();
        if (!success) {
            UiUtils.showMessageDialog(mContext, message, (dialog, which) -> { });
        }
    }

    /**
     * Reads the batch JSON from the "BLogs" cache under the intent's batchNo and parses it into
     * order items.
     */
    private void loadOrderItems() {
        String batchNo = getIntent().getStringExtra("batchNo");
        isReprint = getIntent().getBooleanExtra("isReprint", false);

        String batchString = CacheUtil.get("BLogs", batchNo);
        orderItems = V5JsonUtils.fromJson(batchString, new TypeReference<List<OrderItemForAndroid>>() {
        });

        for (OrderItemForAndroid item : orderItems) {
            // Clears every selection so the list opens with nothing ticked, and marks each item
            // with the print flag "RBP".
            item.actionSelected = null;
            item.printFlag = "RBP";
        }

        reprintAdapter = new ReprintAdapter();
        recyclerView.setAdapter(reprintAdapter);
    }

    private void printSelected() {

        // 获取被选择的运单列表
        List<OrderItemForAndroid> items = getSelectedItems();

        // 检查选择的运单
        if (items.size() == 0) {
            ToastUtil.show(mContext, "请选择要打印的数据");
            return;
        }

        // 准备打印表头
        PrintHeader printHeader = new PrintHeader();
        UserModel userModel = UserUtil.getUser(mContext);
        // Without a logged-in user the header has no person or site, but printing still goes
        // ahead.
        if (userModel != null) {
            printHeader.actPerson = userModel.userNameCN;
            printHeader.actSite = userModel.ownerSiteName;
        }
        if (isReprint){
            printHeader.rePrint=true;
        }
        // 打印
        printQueue.sendPrintCmd(printer -> printService.batchPrintSubOrder(printQueue, printHeader, items),
                (success, message) -> onPrintFinished(success, message), CoroutineContextUtil.getInstance());
    }

    /**
     * Builds one VO per sub-order code of each selected order; for example, two orders with 3 and
     * 2 sub-codes give 5 VOs in one request. It returns without registering anything when no user
     * is logged in.
     */
    private void reprintSelected() {
        List<OrderItemForAndroid> items = getSelectedItems();


        UserModel userModel = UserUtil.getUser(mContext);
        if (userModel == null) {
            return;
        }
        List<OrderReprintVo> orderReprintVoList = new ArrayList<>();
        for (OrderItemForAndroid item : items) {
            for (String subNumber : item.subCodeList) {
                // Each sub-code is passed through BarCodeRule.getSubOrderCode before it is stored
                // in the VO.
                subNumber = BarCodeRule.getSubOrderCode(subNumber);
                OrderReprintVo orderReprintVo = new OrderReprintVo();
                fillReprintVo(item,
                        orderReprintVo,
                        true,
                        subNumber,
                        userModel
                );

                orderReprintVoList.add(orderReprintVo);
            }
        }

        // 登记
        if (orderReprintVoList.size() > 0) {
            reprintService.createSubOrderReprintBatch(orderReprintVoList, resModel -> onReprintResult(resModel));
        }


    }

    private void connectPrinter() {
        showLoading("正在连接打印机");
        printQueue.previousConnect2(mContext,
                (success, message) -> onConnectResult(success, message),
                CoroutineContextUtil.getInstance());
    }

    @Override
    protected void onStop() {
        // Releases the shared printer device every time the activity stops.
        printQueue.releaseDevice(CoroutineContextUtil.getInstance());
        super.onStop();
    }

    @Override
    public void onReceiveBundle(Bundle paras) {
    }
}

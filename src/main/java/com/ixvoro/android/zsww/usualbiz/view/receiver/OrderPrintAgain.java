/*
 * Reprints labels for one transport order that arrives as two JSON intent extras, a print header
 * and an order item, and shows its code, amount and sub-orders. The activity connects the shared
 * PrintQueue in onCreate and releases it in onStop, and every print path sends its job through
 * that queue. Sub-order and sign-slip printing run as ordered jobs on one TaskQueue2, where each
 * job advances the chain with commitOne or stops it with terminate. Other prints go straight to
 * the print queue. Successful receipt reprints, and sub-order prints whose header marks a reprint,
 * are reported to the server.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBox;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printService.ReceiptPrintService;
import com.ixvoro.android.zsww.base.printer.BluetoothDeviceSettingActivity;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintAction;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilderEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AdapterForMutilSelectList;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.common.ServerTimeService;
import com.ixvoro.android.zsww.usualbiz.service.receive.ReceiveContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the ReprintView callbacks, but only createTransOrderSuccess and callServiceFail act;
 * both clear the loading indicator.
 */
public class OrderPrintAgain extends BaseActivity implements ReceiveContract.ReprintView {
    /**
     * Intent extra keys. initView parses the header from the first key and the order item from the
     * second, and it reads both from the bundle of the launching intent.
     */
    public static final String PRINT_ITEM_PRINT_HEADER = "PrintHeader";
    public static final String PRINT_ITEM_MAIN_DATA = "PrintItem";
    private Context mContext;
    private TextView etOrderNumber;
    private TextView etAmount;
    private TextView btnPrinterSetting;
    private Button btnPrint;
    private Button btnPrintMsk;
    private ListView lvSuborderList;
    private Button btnMore;
    private CheckBox cbxSelectAll;
    private ImageView imgCopySto;
    private AdapterForMutilSelectList adp;
    private PrintHeader printHeader;
    private PodForAndroid podForAndroid;
    private ReceiptPrintService receiptPrintService;
    private String[] receiptRequire;
    /**
     * Order parsed from the extras and shared by every print path. printSubOrder overwrites its
     * printDate before sending.
     */
    private OrderItemForAndroid printItem;
    private OrderPrintService printSvc;
    /**
     * One queue is reused by printSubOrder and printSign. Jobs added to it run in order, and each
     * job waits until a callback calls commitOne.
     */
    private TaskQueue2 mTaskQueue;
    ReprintService reprintService;
    OrderReprintReporter orderReprintReporter;
    ServerTimeService serverTimeService;

    /**
     * Process-wide print queue taken in onCreate. It is connected only there and released in
     * onStop.
     */
    private PrintQueue mPrintLine;

    /**
     * Shared handler for the five views wired in initView. It clears the field errors first and
     * then dispatches by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetError();
            if (v.getId() == R.id.activity_order_print_again_btn_print) {
                printSubOrder();
            } else if (v.getId() == R.id.print_msk) {
                printMainOrder();
            } else if (v.getId() == R.id.activity_order_print_again_btn_setting) {
                Intent intent = new Intent(mContext, BluetoothDeviceSettingActivity.class);
                startActivityForResult(intent, 0);
            } else if (v.getId() == R.id.activity_order_print_again_print_more) {
                popPrintMoreDialog2();
            } else if (v.getId() == R.id.activity_order_print_again_copy_tso) {
                copyTso();
            }
        }
    };

    /**
     * Builds a new sub-order adapter on every call, so the list shows whatever state the new
     * adapter starts with. initView checks all items after calling this, but onCreateContextMenu
     * does not.
     */
    private void BindList() {
        adp = new AdapterForMutilSelectList(printItem, mContext, lvSuborderList) {
            @Override
            public void afterItemClicked(int pos) {
            }
        };
        lvSuborderList.setAdapter(adp);

    }


    /**
     * Puts the displayed order code on the clipboard under the same label, first through UiTool2
     * and then directly through ClipboardManager, and then shows a toast.
     */
    private void copyTso() {
        String clipText = etOrderNumber.getText().toString();
        UiTool2.copyToClipBoard(mContext, "单号", clipText);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipdata = ClipData.newPlainText("单号", clipText);
        clipboard.setPrimaryClip(clipdata);
        ToastUtil.showShortToast(mContext, "单号已复制到系统剪贴板");
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Assigned first because the listeners and services created below capture this context.
        mContext = this;

        // 初始化标题
        Toolbar toolbar = findViewById(R.id.activity_order_print_again_barTool);
        toolbar.setTitle("打印");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etOrderNumber = findViewById(R.id.activity_order_print_again_transorder_number);
        etAmount = findViewById(R.id.activity_order_print_again_amount);

        btnPrinterSetting = findViewById(R.id.activity_order_print_again_btn_setting);
        lvSuborderList = findViewById(R.id.activity_order_print_again_suborder_list);
        btnPrint = findViewById(R.id.activity_order_print_again_btn_print);
        btnPrintMsk = findViewById(R.id.print_msk);
        btnMore = findViewById(R.id.activity_order_print_again_print_more);
        cbxSelectAll = findViewById(R.id.activity_order_print_again_selectall_checkbox);
        imgCopySto = findViewById(R.id.activity_order_print_again_copy_tso);
        cbxSelectAll.setVisibility(View.GONE);
        registerForContextMenu(lvSuborderList);

        // Precondition: the launching intent carries extras, because both JSON payloads are read
        // from this bundle.
        Bundle bundle = getIntent().getExtras();

        String jsonHeader = bundle.getString(PRINT_ITEM_PRINT_HEADER);
        printHeader = JsonUtils.fromJson(jsonHeader, PrintHeader.class);

        String jsonMainData = bundle.getString(PRINT_ITEM_MAIN_DATA);
        if (jsonMainData != null) {
            printItem = JsonUtils.fromJson(jsonMainData, OrderItemForAndroid.class);
        }

        // From here on printItem is used directly, so the main-data extra must have been supplied.
        etOrderNumber.setText(printItem.getCode());
        etAmount.setSelectAllOnFocus(true);

        etAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    UiUtils.hideKeyboard(mContext, etAmount);
                }
            }
        });


        btnPrinterSetting.setOnClickListener(clickListener);
        btnPrint.setOnClickListener(clickListener);
        btnPrintMsk.setOnClickListener(clickListener);
        btnMore.setOnClickListener(clickListener);
        imgCopySto.setOnClickListener(clickListener);

        cbxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adp.setAllChecked(isChecked);
            }
        });

        printSvc = new OrderPrintService(mContext);
        // Both fields only display values; they are disabled so they cannot be edited.
        etOrderNumber.setEnabled(false);
        etAmount.setEnabled(false);
        etAmount.setText(String.format("%d", printItem.amount));
        // Enables multiple choice and shows the select-all box before the adapter exists.
        // setAllChecked then starts every sub-order as selected, so a plain print covers all of
        // them.
        toggleChoiceMode(true);
        BindList();
        adp.setAllChecked(true);

        receiptPrintService = new ReceiptPrintService(this);
        // Derives the proof-of-delivery object that printReceipt uses and fixes its print flag.
        // The sign requirements are split on the pipe character: "A|B" gives two entries, and an
        // empty value gives a zero-length array.
        podForAndroid = receiptPrintService.getPodObjFromOrderItem(printItem);
        podForAndroid.setPrintFlag("SEND_SITE_PRINT_POD");
        if (!TextUtils.isEmpty(podForAndroid.getPodSignRequired())) {
            receiptRequire = podForAndroid.getPodSignRequired().split("\\|");
        } else {
            receiptRequire = new String[0];
        }
    }

    /**
     * The menu always holds two fixed entries, and box entries are added only when boxDetails is
     * non-empty. With boxes, UNSIGNED offers only the send box label and ALL_SIGNED offers only
     * the return box label. A null or empty status, PARTIAL_SIGNED, or any other value offers
     * both.
     */
    private void popPrintMoreDialog2() {
        List<String>strings = new ArrayList();
        strings.add("回单补打");
        strings.add("签收联");
        List<TurnOverBox> boxs = printItem.boxDetails;
        boolean boxed = boxs != null && !boxs.isEmpty();
        String acceptStatus = printItem.acceptStatus;
        if (boxed) {
            if(TextUtils.isEmpty(acceptStatus)){
                strings.add("橙运箱(发)");
                strings.add("橙运箱(返)");
            } else if ("UNSIGNED".equals(acceptStatus)) {
                strings.add("橙运箱(发)");
            }else if("ALL_SIGNED".equals(acceptStatus)){
                strings.add("橙运箱(返)");
            }else if("PARTIAL_SIGNED".equals(acceptStatus)){
                strings.add("橙运箱(发)");
                strings.add("橙运箱(返)");
            }else {
                strings.add("橙运箱(发)");
                strings.add("橙运箱(返)");
            }

        }
        // The listener captures this array and maps the chosen index back to its label. Dispatch
        // therefore matches by text and works whichever optional entries were added.
        String[] anArray = (String[])strings.toArray(new String[0]);
        new SingleChoiceAlertDialogBuilderEx().create(mContext, "更多打印", anArray, new SingleChoiceAlertDialogBuilderEx.OptionSelectedListener() {
            @Override
            public void onOptionSelected(int selectedIndex) {
                String opt = anArray[selectedIndex];
               if("回单补打".equals(opt)){
                   printReceipt();
               } else if ("签收联".equals(opt)){
                   printSign();
               }else if("橙运箱(发)".equals(opt)){
                   printTransBox(true);
               }else if("橙运箱(返)".equals(opt)){
                   printTransBox(false);
               }
            }
        }).show();

    }

    /**
     * Sends the main-order job directly to the print queue. On failure the callback shows the
     * message in a dialog and calls terminate. In every case it then calls commitOne on the shared
     * task queue.
     */
    private void printMainOrder(){

        mPrintLine.sendPrintCmd(new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                return printSvc.printMainOrderV7(mPrintLine,printItem,printHeader);
            }
        }, (success, message) -> {
            if (!success) {
                UiUtils.showMessageDialog(mContext, message, null);
                mTaskQueue.terminate();
            }
            mTaskQueue.commitOne();
        }, CoroutineContextUtil.getInstance());
    }


    /**
     * The guards run in this order. The user's site must equal the send or pickup site. A pod must
     * exist, and it needs both podCode and checkOrder. OrderPrintRule must allow the checkOrder
     * value. Every failed guard except the null pod shows a toast, and each one returns without
     * printing.
     */
    private void printReceipt() {
        UserModel userModel = UserUtil.getUser(mContext);
        if (!userModel.ownerSiteId.equals(printItem.sendSiteId) && !userModel.ownerSiteId.equals(printItem.pickupSiteId)) {
            ToastUtil.showShortToast(this, "当前站点不是寄件站点，不能补打！");
            return;
        }
        if(podForAndroid == null){
            return;
        }
        if (TextUtils.isEmpty(podForAndroid.podCode) || TextUtils.isEmpty(podForAndroid.checkOrder)) {
            ToastUtil.showShortToast(this, "此运单没有回单，不能补打！");
            return;
        }
        String flag = podForAndroid.getCheckOrder();
        OrderPrintRule rule = new OrderPrintRule();
        if (!rule.allowSendSitePrintReceipt(flag)) {
            ToastUtil.showShortToast(this, "非纸质回单类型的不能补打！");
            return;
        }

        mPrintLine.sendPrintCmd(new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                return receiptPrintService.printReceiptV7(mPrintLine,podForAndroid,true);
            }
        }, (success, msg) -> {
            if (!success) {
                ToastUtil.showShortToast(mContext,msg);
            }
            else {
                reportReprintReceipt(true);
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * The order is converted once to TransorderInfoModel, and both queued jobs share that copy.
     * The first job checks the dispatch-site rule and the unfinished-order text. When a warning is
     * needed, it waits for a confirm dialog whose buttons call commitOne or terminate. The second
     * job sends the print, and start runs the chain.
     */
    private void printSign() {
        final TransorderInfoModel info = JsonUtils.convert(printItem, TransorderInfoModel.class);
        mTaskQueue.addJob2Pool("print sign check", false, (item) -> {
            UserModel userModel = UserUtil.getUser(mContext);
            OrderPrintRule rule = new OrderPrintRule();
            if (!rule.allowDispSitePrintSign(userModel.ownerSiteId, info.sendSiteId)) {
                UiUtils.showMessageDialog(mContext, "只有派件站才能打印签收联", null);
                mTaskQueue.terminate();
                return;
            }
            String alert = info.transOrderUnFinishInfo;
            // Example: a null text, or a text with neither phrase, gives noAlert true and the job
            // commits at once. A text containing either phrase asks for confirmation first.
            boolean noAlert = alert == null || !(alert.contains("更改单未完结") || alert.contains("退件未完结"));
            if (!noAlert) {
                DialogInterface.OnClickListener positive = (dlg, which) -> mTaskQueue.commitOne();
                DialogInterface.OnClickListener nagative = (dlg, which) -> mTaskQueue.terminate();
                UiUtils.showConfirmDialog(mContext, "该运单存在未完结的更改单或退件申请，是否继续打印?", positive, nagative);
            }
            else {
                mTaskQueue.commitOne();
            }
        });
        mTaskQueue.addJob2Pool("send cmd to printer", false, (item) -> {
            printSignPrc(mTaskQueue, info);
        });
        mTaskQueue.start();
    }
    /**
     * The callback uses the queue passed in, so it advances the same chain that scheduled this
     * job.
     */
    private void printSignPrc(TaskQueue2 tQueue, TransorderInfoModel info) {
        mPrintLine.sendPrintCmd(new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                return printSvc.printSignV7(mPrintLine, info, printHeader);
            }
        }, (success, message) -> {
            if (!success) {
                UiUtils.showMessageDialog(mContext, message, null);
                tQueue.terminate();
            }
            tQueue.commitOne();
        }, CoroutineContextUtil.getInstance());
    }


    /**
     * Refuses to print when canNotPrintSubOrder holds, as judged by UiTool2.booleanNotNull, or
     * when overduePrint is true. A null overduePrint counts as false. Otherwise it queues a
     * server-time fetch followed by the send.
     */
    private void printSubOrder() {
        if (UiTool2.booleanNotNull(printItem.canNotPrintSubOrder)) {
            UiUtils.showMessageDialog(mContext, "该订单当前签收状态不允许打印子单", null);
            return;
        }
        Boolean printOverDue = printItem.overduePrint;
        if (printOverDue != null && printOverDue) {
            UiUtils.showMessageDialog(mContext, "该订单录单时间已经超过半年，不允许打印入网", null);
            return;
        }
        mTaskQueue.addJob2Pool("get ServerTime", false, (task) -> {
            // If the server-time call fails, the device clock is used, so printing goes on either
            // way. commitOne then releases the send job.
            serverTimeService.getServiceTime((model) -> {
                if (model.isSuccess) {
                    printItem.printDate = model.responseData;
                }else{
                    printItem.printDate = new Date();
                }
                mTaskQueue.commitOne();
            });

        });
        mTaskQueue.addJob2Pool("send to print", false, (item) -> {
            // The selected positions are read when this job runs, not when the button is pressed.
            mPrintLine.sendPrintCmd((printer) -> printSvc.printSubOrderV7(mPrintLine, printHeader, adp.getSelectedList(), printItem),
                    (success, message) -> {
                        // 补打成功
                        if (success) {
                            // Reports only when the header marks a reprint. A failure shows a
                            // toast, and commitOne runs in both cases so the queue finishes.
                            if (printHeader.isRePrint()) {
                                reportReprintSubItems();
                            }
                        } else {
                            ToastUtil.showShortToast(mContext, message);
                        }
                        mTaskQueue.commitOne();
                    }, CoroutineContextUtil.getInstance());
        });
        mTaskQueue.start();
    }

    /**
     * The box selection dialog opens only when the order has at least one box. Otherwise a toast
     * is shown.
     */
    private void printTransBox(boolean isPrintBoxSend) {
        List<TurnOverBox> boxes = printItem.boxDetails;
        if (boxes == null || boxes.isEmpty()) {
            ToastUtil.showShortToast(mContext, "该运单无橙运箱信息，无法打印");
        } else {
            showSelectTransBoxDialog(isPrintBoxSend);
        }
    }


    /**
     * Builds a one-element batch keyed by the order's podCode. The tag text depends on isSend, and
     * the only caller passes true. A server failure shows the server message; success is silent.
     */
    private void reportReprintReceipt(boolean isSend) {
        List<OrderReprintVo> reportVoList = new ArrayList<>();
        UserModel userModel = UserUtil.getUser(mContext);

        String pod = printItem.podCode;
        OrderReprintVo reportVo = new OrderReprintVo();
        orderReprintReporter.fillRePrint(printItem, reportVo, 72L, pod, userModel);
        reportVo.tag = (isSend) ? "寄出标签" : "返回标签";
        reportVoList.add(reportVo);

        reprintService.createSubOrderReprintBatch(reportVoList, (model -> {
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
            }
        }));
    }


    /**
     * Maps each selected list position to the entry at the same index of subCodeList and
     * normalizes it with BarCodeRule.getSubOrderCode. This relies on list positions matching
     * subCodeList order. For example, a selection of [0, 2] reports sub-codes 0 and 2.
     */
    private void reportReprintSubItems() {
        List<Integer> selectItemList = adp.getSelectedList();
        List<String> allSubCodes = printItem.subCodeList;
        List<OrderReprintVo> reprintVoList = new ArrayList<>();
        UserModel loginUser = UserUtil.getUser(mContext);

        for (Integer selectIndex : selectItemList) {
            String itemCode = allSubCodes.get(selectIndex);
            itemCode = BarCodeRule.getSubOrderCode(itemCode);
            OrderReprintVo vo = new OrderReprintVo();
            orderReprintReporter.fillRePrint(printItem, vo, 73L, itemCode, loginUser);
            reprintVoList.add(vo);
        }

        orderReprintReporter.reportReprintSubItems(mContext, reprintVoList);
    }

    private void resetError() {
        etOrderNumber.setError(null);
        etAmount.setError(null);
    }

    private void sendPrintTransBoxCmd(List<Integer> selectList, boolean isSend) {
      // Works on a converted copy, so narrowing boxDetails to the selection leaves printItem's
      // full box list intact for later dialogs.
      final OrderItemForAndroid transOrderInfo = JsonUtils.convert(printItem,OrderItemForAndroid.class);
        transOrderInfo.boxDetails = new ArrayList<>();
        for (Integer pos : selectList) {
            // Null or out-of-range positions are skipped. For example, a selection of [0, 5] over
            // three boxes prints only box 0.
            if (pos == null || pos < 0 || pos >= printItem.boxDetails.size()) {
                continue;
            }
            transOrderInfo.boxDetails.add(printItem.boxDetails.get(pos));
        }
        if (transOrderInfo.boxDetails.isEmpty()) {
            ToastUtil.showShortToast(mContext, "未选择有效橙运箱，无法打印");
            return;
        }
        mPrintLine.sendPrintCmd(new iPrintDelegate() {
            @Override
            public PrintResult print(iBtPrinterV5 printer) {
                return printSvc.printTransBox(mPrintLine, transOrderInfo, printHeader, isSend);
            }
        }, (success, message) -> {
            if (!success) {

                ToastUtil.showShortToast(mContext, message);
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * Every box starts selected and the select-all box starts checked. A row click toggles that
     * row and then brings the select-all box back in line with the rows.
     */
    private void showSelectTransBoxDialog(boolean isPrintBoxSend) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_trans_box_print_select, null);
        ListView selectList = (ListView) contentView.findViewById(R.id.dialog_trans_box_print_select_list);
        CheckBox cbxSelectAllBox = contentView.findViewById(R.id.dialog_trans_box_print_select_all_checkbox);
        TransBoxSelectAdapter adapter = new TransBoxSelectAdapter(printItem.boxDetails, mContext, selectList, isPrintBoxSend);
        selectList.setAdapter(adapter);
        adapter.setAllChecked(true);
        cbxSelectAllBox.setChecked(true);
        cbxSelectAllBox.setOnCheckedChangeListener((v, isChecked) -> adapter.setAllChecked(isChecked));
        selectList.setOnItemClickListener((parent, view, position, id) -> {
            adapter.toggle(position);
            // The listener is detached while syncing. Otherwise setChecked would fire
            // setAllChecked and overwrite the individual choices. It is reattached afterwards.
            cbxSelectAllBox.setOnCheckedChangeListener(null);
            cbxSelectAllBox.setChecked(adapter.isAllChecked());
            cbxSelectAllBox.setOnCheckedChangeListener((v, isChecked) -> adapter.setAllChecked(isChecked));
        });


        new AlertDialog.Builder(mContext)
                .setTitle("选择要打印的橙运箱")
                .setView(contentView)
                .setPositiveButton("打印", (dialog, which) -> {
                    List<Integer> selectedList = adapter.getSelectedList();
                    // An empty selection shows a toast and prints nothing.
                    if (selectedList.isEmpty()) {
                        ToastUtil.showShortToast(mContext, "请至少选择一个橙运箱");
                        return;
                    }
                    sendPrintTransBoxCmd(selectedList, isPrintBoxSend);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * true enables multiple choice and shows the select-all box; false disables choice and hides
     * it.
     */
    private void toggleChoiceMode(boolean uncheck) {
        if (uncheck) {
            lvSuborderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            cbxSelectAll.setVisibility(View.VISIBLE);
        } else {
            lvSuborderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            cbxSelectAll.setVisibility(View.GONE);
        }
    }

    /**
     * The caller always receives RESULT_OK, whether or not anything was printed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void createTransOrderSuccess() {
        dismissLoading();
        ToastUtil.showShortToast(mContext, "上传成功");
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void onReceiveBundle(Bundle extra) {
    }

    @Override
    public void callServiceFail(String error) {
        dismissLoading();
        SystemUtils.showToast(error);
    }

    /**
     * Services, the print queue and the task queue are created before initView, whose code and
     * listeners use them. The printer connection then starts with a loading indicator, which the
     * completion callback dismisses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_print_again);

        reprintService = new ReprintService();
        serverTimeService = new ServerTimeService();
        mPrintLine = PrintQueue.Companion.get();
        mTaskQueue = new TaskQueue2();
        orderReprintReporter = new OrderReprintReporter();


        initView();
        etAmount.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        showLoading("正在连接打印机...");

        iPrintAction onCompleted = (success, message) -> {
            dismissLoading();
            if (!success) {
                UiUtils.showMessageDialog(mContext, message, null);
            }
        };

        mPrintLine.previousConnect2(mContext, onCompleted, CoroutineContextUtil.getInstance());

    }

    /**
     * A long press on the sub-order list flips the choice mode and the select-all box instead of
     * filling a menu. It then rebinds with a new adapter, but does not check all items as initView
     * does.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (lvSuborderList.getChoiceMode() == ListView.CHOICE_MODE_NONE) {
            lvSuborderList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            cbxSelectAll.setVisibility(View.VISIBLE);
        } else {
            lvSuborderList.setChoiceMode(ListView.CHOICE_MODE_NONE);
            cbxSelectAll.setVisibility(View.GONE);
        }
        BindList();
    }


    /**
     * Releases the printer device whenever the activity stops.
     */
    @Override
    protected void onStop() {
        mPrintLine.releaseDevice(CoroutineContextUtil.getInstance());
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Selection is stored by position in selectedMap, and positions with no entry count as
     * unselected. A null box list is replaced by an empty one, so counts and loops never see null.
     */
    private static class TransBoxSelectAdapter extends BaseAdapter {
        private final List<TurnOverBox> transBoxList;
        private final Map<Integer, Boolean> selectedMap = new HashMap<>();
        private final LayoutInflater layoutInflater;
        private final boolean isSend;

        TransBoxSelectAdapter(List<TurnOverBox> transBoxList, Context context, ListView listView, boolean isSend) {
            this.transBoxList = transBoxList == null ? new ArrayList<>() : transBoxList;
            this.layoutInflater = LayoutInflater.from(context);
            // The adapter sets multiple choice on the list it is given.
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            this.isSend = isSend;
        }

        private boolean isSelected(int position) {
            Boolean selected = selectedMap.get(position);
            return selected != null && selected;
        }

        /**
         * Returns positions in ascending order, covering only indexes within the current list
         * size.
         */
        List<Integer> getSelectedList() {
            ArrayList<Integer> selectedItemList = new ArrayList<>();
            for (int i = 0; i < transBoxList.size(); ++i) {
                if (isSelected(i)) {
                    selectedItemList.add(i);
                }
            }
            return selectedItemList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_one_column_mutilchoice, parent, false);
            }

            CheckBox checkBox = convertView.findViewById(R.id.listview_one_column_mutilchoice_checkbox);
            TextView textView = convertView.findViewById(R.id.listview_one_column_mutilchoice_column1);

            // The checkbox state is set from selectedMap on every bind, so a recycled row never
            // shows another row's state.
            checkBox.setChecked(isSelected(position));

            TurnOverBox box = transBoxList.get(position);
            if (box == null) {
                textView.setText("");
            } else {
                // Shows the forward code for a send print and the reverse code otherwise. If the
                // chosen code is empty it falls back to deviceCode, and a null box shows a blank
                // row.
                String itemCode = isSend ? box.forwardCode : box.reverseCode;
                if (TextUtils.isEmpty(itemCode)) {
                    itemCode = box.deviceCode;
                }

                textView.setText(UiTool2.stringNotNull(itemCode));
            }

            return convertView;
        }

        /**
         * An empty list counts as not all checked, so select-all is unchecked after a row click
         * there.
         */
        boolean isAllChecked() {
            if (transBoxList.isEmpty()) {
                return false;
            }

            for (int i = 0; i < transBoxList.size(); ++i) {
                if (!isSelected(i)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Writes every position explicitly and redraws, so getSelectedList reflects the new state
         * at once.
         */
        void setAllChecked(boolean isChecked) {
            for (int i = 0; i < transBoxList.size(); ++i) {
                selectedMap.put(i, isChecked);
            }
            notifyDataSetChanged();
        }

        /**
         * A position not yet stored counts as unselected, so its first toggle selects it.
         */
        void toggle(int position) {
            selectedMap.put(position, !isSelected(position));
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return transBoxList.size();
        }

        @Override
        public Object getItem(int position) {
            return transBoxList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}

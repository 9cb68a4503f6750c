/*
 * Runs the waybill reprint screen: a code reaches the scan field by typing or scanning, from a
 * camera capture result, or from an intent extra. checkOrderNumber rejects an empty field and then
 * either passes the code and the checkbox options to PrintOrderRouter, or looks up pickup-order
 * data through ReprintService and prints it on the PrintQueue once OrderPrintRule allows the
 * user's site to print pickups. The sign-page-2 checkbox is written to OrderPrintRule's default
 * config whenever it changes and read back at startup. Batch, per-package and chat-log reprints
 * each open their own screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import route.Route;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.PrintDefaultConfig;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.CheckBoxEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOption;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

@Route(path = "/receiver/OrderReprintActivity")
public class OrderReprintActivity extends BaseActivity {

    /**
     * 默认的运单号
     */

    public static final String INTENT_KEY_DEFAULT_TSO_NUMBER = "default_code";
    Toolbar mToolbar;
    EditTextScannerWithClickableRightDrawable etScanCode;
    private OnScanListener scanListener;
    private EditTextScannerWithClickableRightDrawable.OnDrawableClickListener editTextDrawableClickListener;
    Button btnReprint;
    TextView tvPackagePrint;//按包补打
    Button btnBatchPrint;//批量补打
    Button btnPickOrder;//提货单补打按钮
    CheckBox cbxPrintFreightFee;

    CheckBoxEx cbxPrintSignPage2; //打印回执单
    Button btnChatPrint;// 按客户聊天记录补打
    CheckBox cbxPrintBalanceWeight; //打印过磅重量.

    PrintQueue mPrintLine;

    /**
     * When true, a scan is answered with an error sound and no lookup; nothing in this class sets
     * it to true.
     */
    boolean mAlertShowing = false;

    /**
     * Request code for the camera capture started by goCameraRec; onActivityResult matches on it.
     */
    private static final int RESULT_CODE_SCAN = 99;

    ReprintService service;
    OrderPrintRule oRderPrintRule;
    PrintOrderRouter router;

    /**
     * Chooses what checkOrderNumber does with a non-empty code: PickOrder looks up and prints a
     * pickup order, OtherOrder hands the code to the router.
     */
    enum PrintOrderType {
        PickOrder,
        OtherOrder,
    }

    /**
     * Source of the persisted print defaults: it is read by loadLastAcceptPrintConfig and written
     * by savePrintDefaultConfig.
     */
    OrderPrintRule printRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reprint);

        mPrintLine = new PrintQueue();
        service = new ReprintService();
        oRderPrintRule = new OrderPrintRule();
        router = new PrintOrderRouter();
        printRule = new OrderPrintRule();
        // Views must be bound first, because the config restore and the intent prefill below both
        // touch widgets found here.
        initView();
        //默认按照配置设置.
        loadLastAcceptPrintConfig();
        // Only pre-fills the field; the user still has to trigger the reprint.
        prepareIntent();
    }

    /**
     * Shared by the five clickable views registered in initView, and dispatches on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnReprint.getId()) {
                etScanCode.setError(null);
                checkOrderNumber(PrintOrderType.OtherOrder);
            } else if (v.getId() == tvPackagePrint.getId()) {
                Intent intent = new Intent(mContext, PackagePrintActivity.class);
                startActivity(intent);
            } else if (v.getId() == btnPickOrder.getId()) {
                checkOrderNumber(PrintOrderType.PickOrder);
            } else if (v.getId() == btnBatchPrint.getId()) {
                batchReprint();
            } else if (v.getId() == btnChatPrint.getId()) {
                goChatLogPrint();
            }

        }
    };


    /**
     * 启动相机界面
     */
    private void goCameraRec() {
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        // The scanned text comes back in onActivityResult under RESULT_CODE_SCAN.
        startActivityForResult(intent, RESULT_CODE_SCAN);

    }

    private void initView() {
        this.mToolbar = (Toolbar) findViewById(R.id.activity_order_reprint_toolbar);
        this.mToolbar.setTitle("运单补打");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.etScanCode = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.activity_order_reprint_scan_code);
        this.btnReprint = (Button) findViewById(R.id.activity_order_reprint_btn_reprint);//签收补打
        this.btnPickOrder = (Button) findViewById(R.id.activity_order_reprint_btn_print_pick_order);//提货单补打
        this.tvPackagePrint = (TextView) findViewById(R.id.activity_order_reprint_tv_package_print);//按包补打
        this.cbxPrintFreightFee = findViewById(R.id.activity_order_reprint_cbx_printFreightmFee);
        this.cbxPrintSignPage2 = findViewById(R.id.activity_order_reprint_cbx_printSignPage2);
        this.btnBatchPrint = findViewById(R.id.activity_order_reprint_menu_batch_print);// 批量补打
        this.btnChatPrint = findViewById(R.id.activity_order_reprint_btn_print_by_chat);
        this.cbxPrintBalanceWeight = findViewById(R.id.activity_order_reprint_cbx_print_statics_weight);// 是否打印过磅重量

        this.tvPackagePrint.setOnClickListener(clickListener);
        this.btnPickOrder.setOnClickListener(clickListener);
        this.btnReprint.setOnClickListener(clickListener);

        // The scanned value passed in is not used directly; checkOrderNumber reads the code back
        // from the field itself.
        scanListener = new OnScanListener() {
            @Override
            public void onScan(View view, String scanCode, boolean showAlert) {
                if (mAlertShowing) {
                    playSoundError();
                    return;
                }
                checkOrderNumber(PrintOrderType.OtherOrder);
            }
        };
        this.etScanCode.setOnScanListener(scanListener);

        // Tapping the field's right-hand icon opens the camera scanner instead of waiting for a
        // hardware scan.
        editTextDrawableClickListener = view -> goCameraRec();
        this.etScanCode.setOnDrawableClickListener(editTextDrawableClickListener);
        this.btnBatchPrint.setOnClickListener(clickListener);
        this.btnChatPrint.setOnClickListener(clickListener);
        this.etScanCode.requestFocus();

        UiTool2.setViewLinkStyle(this.tvPackagePrint);

        KeyboardUtils.showKeyboard(mContext);


        // Only the sign-page-2 checkbox persists its state; the freight-fee and balance-weight
        // boxes start from the layout each time.
        cbxPrintSignPage2.setOnCheckedChangeListener(onCheckedListener);
    }

    /**
     * Ignores any other CompoundButton and stores the new sign-page-2 state as the default for
     * later launches.
     */
    CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == cbxPrintSignPage2.getId()) {
                savePrintDefaultConfig(buttonView.isChecked());
            }
        }
    };

    /**
     * Reads the whole default config, changes only printSignPage2 and writes it back, so the other
     * default fields are kept.
     */
    void savePrintDefaultConfig(boolean isChecked) {
        PrintDefaultConfig printDefaultConfig = printRule.getPrintDefaultConfig();
        printDefaultConfig.printSignPage2 = isChecked;
        printRule.setPrintDefaultConfig(printDefaultConfig);
    }


    /**
     * 批量补打
     */
    private void batchReprint() {
        // The header is marked as a reprint, carries the operator and balance-weight choice, and
        // goes to the batch screen as JSON under the "PrintHeader" extra.
        PrintHeader header = new PrintHeader();
        header.setRePrint(true);
        UserModel userModel = UserUtil.getUser(mContext);
        // With no logged-in user the header is still sent, just without actPerson and actSite.
        if (null != userModel) {
            // 配置用户名
            header.actPerson = userModel.userNameCN;
            // 配置公司站点名
            header.actSite = userModel.ownerSiteName;
        }

        if ((cbxPrintBalanceWeight.isChecked())) {
            header.printBalanceWeight = true;
        }

        // Fixed flag for the batch path; the pickup path sets its own flag on the order data.
        header.printFlag = "RBP";
        String printHeaderJson = JsonUtils.toJson(header);
        Intent intent = new Intent(mContext, OrderPrintAgainBatch.class);
        intent.putExtra("PrintHeader", printHeaderJson);
        startActivity(intent);
    }


    /**
     * 校验单号
     */
    private void checkOrderNumber(PrintOrderType printPickOrder) {
        // Clears any earlier error so that only the result of this check is shown.
        etScanCode.setError(null);
        // An empty field shows an inline error, hides the keyboard and plays the error sound, and
        // no lookup starts.
        if (TextUtils.isEmpty(etScanCode.getText())) {
            UiUtils.setEditTextError(etScanCode, "请扫描运单号");
            UiUtils.hideKeyboard(mContext, etScanCode);
            playSoundError();
            return;
        }

        if (printPickOrder == PrintOrderType.OtherOrder) {
            queryByTsoNumber();
            return;
        }

        if (printPickOrder == PrintOrderType.PickOrder) {
            queryPickOrder();
            return;
        }


    }

    /**
     * 查询提货的数据，并且发起打印。
     */
    private void queryPickOrder() {
        UserModel userModel = UserUtil.getUser(mContext);
        // Line breaks are removed from the field text, so a code that ends in a newline is sent
        // without it.
        String scanCode = UiUtils.stripLineBreaks(etScanCode.getText());
        OrderItemForAndroid model = new OrderItemForAndroid();
        // The lookup is scoped to the current user's site as the sending site.
        model.setSendSiteId(userModel.getSiteId());
        model.setCode(scanCode);

        // The loading indicator stays up until the callback, which dismisses it before checking
        // the outcome.
        showLoading("正在查询数据");
        service.getPickUpOrderPrintInfoByScanCode(model, new ServiceHandler<OrderItemForAndroid>() {
            @Override
            public void requestComplete(BaseResModel<OrderItemForAndroid> response) {
                dismissLoading();
                // A failed request shows the server's message as a toast and prints nothing.
                if (!response.isSuccess) {
                    callServiceFail(response.serverMessage);
                    return;
                }

                OrderItemForAndroid responseData = response.responseData;
                // A successful response with no data shows a "no matching data" toast instead of
                // printing.
                if (responseData == null) {
                    SystemUtils.showToast("没有找匹配的数据");
                    return;
                }

                // Marks the order data as a pickup-order reprint before it is converted for
                // printing.
                responseData.printFlag = "RSP"; //提货单补打。
                V5JsonUtils.toJson(responseData);
                // The header is built the same way as in batchReprint, minus the balance-weight
                // option.
                PrintHeader header = new PrintHeader();
                header.setRePrint(true);

                UserModel userModel = UserUtil.getUser(mContext);
                if (null != userModel) {
                    // 配置用户名
                    header.actPerson = userModel.userNameCN;
                    // 配置公司站点名
                    header.actSite = userModel.ownerSiteName;
                }

                // 开始打印。
                printPickPrc(responseData, header);


            }
        });

    }

    /**
     * 提货打印
     */
    private void printPickPrc(OrderItemForAndroid model, PrintHeader header) {

        // The service model is converted to TransorderInfoModel with JsonUtils, since the printing
        // call takes that type.
        TransorderInfoModel infoModel = JsonUtils.convert(model, TransorderInfoModel.class);
        UserModel userModel = UserUtil.getUser(mContext);
        OrderPrintRule mRule = new OrderPrintRule();
        // Printing goes ahead only when the rule accepts the user's owner site against the order's
        // pickup site; otherwise a dialog says only the pickup site may print it.
        if (mRule.allowPrintPick(userModel.ownerSiteId, infoModel.pickupSiteId)) {
            OrderPrintService printService = new OrderPrintService(mContext);
            showLoading("正在连接打印机...");
            // The connecting indicator is dismissed just before the command goes to the printer.
            mPrintLine.setBeforeCmdSend(() -> dismissLoading());
            // The first lambda sends the pickup layout to the chosen printer, and the second gets
            // the final outcome.
            mPrintLine.sendPrintCmdAuto(mContext,
                    // 发送打印指令
                    printer ->
                            printService.printPickV7(mPrintLine, infoModel, header),
                    // 打印完成结果
                    (isSuccess, message) -> {
                        // Only failure is handled here: the indicator is dismissed and the message
                        // is shown in a dialog.
                        if (!isSuccess) {
                            dismissLoading();
                            UiUtils.showMessageDialog(mContext, message, null);
                        }
                    },
                    CoroutineContextUtil.getInstance()
            );
        } else {
            UiUtils.showMessageDialog(mContext, "只有提货站点可以打印提货单", null);
        }
    }

    @Override
    protected String getActivityDesc() {
        return "运单补打";
    }

    /**
     * 根据单号查询所属类型
     */
    private void queryByTsoNumber() {
        String tsoNumber = UiUtils.stripLineBreaks(etScanCode.getText());

        PrintOption options = new PrintOption();
        // Each checkbox state is copied into PrintOption, which the router passes on to the print
        // screen it picks.
        options.printFreightFee = cbxPrintFreightFee.isChecked();
        options.printSignPage2 = cbxPrintSignPage2.isChecked();
        if (cbxPrintBalanceWeight.isChecked()) {
            options.printBalanceWeight = true;
        }

        router.goPrintActivity(tsoNumber, true, this, options, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture leaves the field as it was.
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case RESULT_CODE_SCAN: {
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null) {
                                // The captured code goes into the field and is checked as
                                // OtherOrder at once; a missing value leaves the field empty, and
                                // the empty-field error is shown.
                                String result = bundle.getString("single_scan_result");
                                etScanCode.setText(result);
                                checkOrderNumber(PrintOrderType.OtherOrder);
                            }
                        }
                    }
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Only printSignPage2 is restored from the saved defaults.
     */
    void loadLastAcceptPrintConfig() {
        PrintDefaultConfig printDefaultConfig = printRule.getPrintDefaultConfig();
        cbxPrintSignPage2.setChecked2(printDefaultConfig.printSignPage2);
    }


    /**
     * 按聊天记录补打
     */
    void goChatLogPrint() {
        Intent it = new Intent(mContext, ChatLogBatchPrintActivity.class);
        startActivity(it);
    }

    void prepareIntent() {
        // The value is pre-filled only when the extra key is present; otherwise the field stays
        // empty.
        if (getIntent().hasExtra(INTENT_KEY_DEFAULT_TSO_NUMBER)) {
            etScanCode.setText(getIntent().getStringExtra(INTENT_KEY_DEFAULT_TSO_NUMBER));
        }

    }

    /**
     * Shows a service failure message as a toast.
     */
    public void callServiceFail(String msg) {
        SystemUtils.showToast(msg);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

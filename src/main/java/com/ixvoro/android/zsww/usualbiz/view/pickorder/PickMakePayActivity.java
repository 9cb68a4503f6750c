/*
 * Shows a pickup order's fee details, creates an online payment QR code on request, and polls the
 * server until the order reports a paid status. The order arrives as JSON in the intent, is parsed
 * in loadData, and is shown by refreshUi. A pay button calls makePay, which fills mPayInfo;
 * loadQrCode then reads mPayInfo, so it must run after makePay. Meanwhile checkPayStatus runs
 * every 3 seconds through startCheckPayStatus. On success it returns the updated order as JSON
 * with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.MoneyPayBiz;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.MakePayReq;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.OnlineReceipt;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;

import rx.Subscriber;

/**
 * <p>
 * 提货费用支付
 */

public class PickMakePayActivity extends BaseActivity {
    /**
     * Same key for the incoming order JSON and the order JSON put in the result intent, so the
     * caller reads both under one name.
     */
    public static final String INTENT_KEY_ORDER = "data";

    TextView tvTso; // TSO单号
    TextView tvSendPerson; // 发货人
    TextView tvsendPhone; // 发货人电话
    TextView tvSendAddress; // 发货地址
    TextView tvMoney1; // 收款金额
    TextView tvPayStatus; // 付款状态
    TextView tvTso2; //  TSO号2
    ImageView ivQrCode; // 支付二维码
    TextView tvExpireTime; // 过期时间提醒
    TextView tvMoney2; // 收款金额2

    Button btnMakePayWeiXin; // 微信付款
    Button btnMakePayAliPay; // 支付宝付款
    LinearLayout llQrcodeContainer; // 二维码外层容器

    MoneyPayBiz moneyPayBiz;
    PickOrderService pickOrderService;

    /**
     * Parsed from the intent in loadData; receiptAmount and onlinePayStatus are later overwritten
     * from server replies.
     */
    private PickOrderInfo mDataSource;
    /**
     * Null until makePay succeeds; urlDecrypted is filled locally after decoding, not by the
     * server.
     */
    private OnlineReceipt mPayInfo;

    /**
     * Set after the first failed poll so the error dialog appears only once; it is never reset, so
     * later failures are silent while polling goes on.
     */
    boolean errMsgShowed;

    /**
     * Maps each button to the pay type code sent by makePay; clicks on other views are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnMakePayWeiXin.getId()) {
                makePay("WXBAR");
            } else if (v.getId() == btnMakePayAliPay.getId()) {
                makePay("ALIBAR");
            }
        }
    };

    /**
     * 检查收款单 查看是否已经完成支付
     */
    Runnable checkPayStatus = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread through ivQrCode's message queue; reads mDataSource.id, so
            // loadData must have run first.
            Long orderId = mDataSource.id;
            pickOrderService.getPickUpOrder(orderId, (model) -> {
                // A failed query still reschedules itself, so polling keeps going through
                // transient server errors.
                if (!model.isSuccess) {
                    if (!errMsgShowed) {
                        UiUtils.showMessageDialog(mContext, model.serverMessage, null);
                        errMsgShowed = true;
                    }
                    startCheckPayStatus();
                    return;
                }
                PickOrderInfo data = model.responseData;
                // On a paid status nothing is rescheduled, which ends polling; the activity closes
                // only when the user dismisses the dialog.
                if ("SUCCESS_PAY".equals(data.onlinePayStatus)) {
                    UiUtils.showMessageDialog(mContext, "收款成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the amount and status are copied onto the original order, so
                            // other fields keep the values the caller passed in.
                            mDataSource.receiptAmount = data.receiptAmount;
                            mDataSource.onlinePayStatus = data.onlinePayStatus;
                            Intent intent = new Intent();
                            intent.putExtra(INTENT_KEY_ORDER, JsonUtils.toJson(mDataSource));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    // Any status other than SUCCESS_PAY, including null, leads to another check 3
                    // seconds later.
                    startCheckPayStatus();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_make_pay);

        moneyPayBiz = new MoneyPayBiz();
        pickOrderService = new PickOrderService();

        initView();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra(INTENT_KEY_ORDER);
        mDataSource = JsonUtils.convert(json, PickOrderInfo.class);

        refreshUi();

        // Polling starts as soon as the screen loads, before any QR code exists, so a payment made
        // elsewhere is also picked up.
        startCheckPayStatus();
    }

    private void refreshUi() {
        tvTso.setText(mDataSource.code);
        tvSendPerson.setText(mDataSource.sendPerson);
        tvsendPhone.setText(mDataSource.sendPhone);
        tvSendAddress.setText(mDataSource.sendAddress);
        // Amount uses the "%.2f" pattern, so 12.5 shows as 12.50; "0" is passed as the fallback
        // text.
        tvMoney1.setText(UiTool2.stringFromDouble(mDataSource.receiptAmount, "%.2f", "0"));
        tvPayStatus.setText(moneyPayBiz.getPayStatusDesc(mDataSource.onlinePayStatus));
        tvTso2.setText(mDataSource.code);
    }

    /**
     * 启动检查收款状态
     */
    private void startCheckPayStatus() {
        // Removing the pending callback first keeps at most one check queued, even if both the
        // failure and retry paths call this.
        ivQrCode.removeCallbacks(checkPayStatus);
        ivQrCode.postDelayed(checkPayStatus, 3000L);
    }

    void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pick_make_pay_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTso = findViewById(R.id.activity_pick_make_pay_tso_number);
        tvSendPerson = findViewById(R.id.activity_pick_make_pay_send_person);
        tvsendPhone = findViewById(R.id.activity_pick_make_pay_send_phone);
        tvSendAddress = findViewById(R.id.activity_pick_make_pay_send_address);
        tvMoney1 = findViewById(R.id.activity_pick_make_pay_money);
        tvPayStatus = findViewById(R.id.activity_pick_make_pay_pay_status);
        tvTso2 = findViewById(R.id.activity_pick_make_pay_tso_number2);
        ivQrCode = findViewById(R.id.activity_pick_make_pay_qr_code);
        tvMoney2 = findViewById(R.id.activity_pick_make_pay_money2);
        tvExpireTime = findViewById(R.id.activity_pick_make_pay_expire_remind);

        btnMakePayAliPay = findViewById(R.id.activity_pick_make_pay_btn_alipay);
        btnMakePayWeiXin = findViewById(R.id.activity_pick_make_pay_btn_weixin);

        llQrcodeContainer = findViewById(R.id.activity_pick_make_pay_qrcode_container);

        btnMakePayWeiXin.setOnClickListener(onClickListener);
        btnMakePayAliPay.setOnClickListener(onClickListener);

        // The QR area stays hidden until loadQrCode receives a bitmap, so no stale or empty code
        // is shown.
        llQrcodeContainer.setVisibility(View.GONE);
    }

    void loadQrCode() {
        showLoading("加载二维码...");
        // The address comes from urlDecrypted, which makePay sets just before calling this method.
        HttpImageUtil.getHttpBitmap(mPayInfo.urlDecrypted).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                SystemUtils.showToast("加载支付码出错");
            }

            @Override
            public void onNext(Bitmap bitmap) {
                dismissLoading();
                // Clearing the old bitmap first makes a second pay-type choice replace the earlier
                // code.
                ivQrCode.setImageBitmap(null);
                ivQrCode.setImageBitmap(bitmap);
                llQrcodeContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 创建二维码
     *
     * @param payType ALIBAR 支付宝、WXBAR 微信
     */
    void makePay(String payType) {
        showLoading("创建收款请求...");
        MakePayReq payReq = new MakePayReq();
        payReq.payType = payType;
        payReq.orderItemNo = mDataSource.orderItemNo;
        // The loading indicator is dismissed before either branch, so it is dismissed on both
        // success and failure.
        pickOrderService.pickUpCreateQRPay(payReq, (model) -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            OnlineReceipt payInfo = model.responseData;
            mPayInfo = payInfo;
            // The server's ulr value is decoded by moneyPayBiz; the result becomes the image
            // address used by loadQrCode.
            String amount = moneyPayBiz.decoderQrCodeImage(payInfo.ulr);

            if (amount == null) {
                ToastUtil.showShortToast(mContext, "获取收款码失败");
                return;
            }
            mPayInfo.urlDecrypted = amount;

            //  收款金额已修改
            if (payInfo.amonut.equals(mDataSource.receiptAmount) == false) {
                UiTool2.showAlert(mContext, "注意！收款金额已更改", "确定", true, null);
                mDataSource.receiptAmount = payInfo.amonut;
                refreshUi();
            }

            tvMoney2.setText(String.format("￥%s", UiTool2.stringFromDouble(mDataSource.receiptAmount, "%.2f", "0")));
            tvExpireTime.setText(String.format("收款二维码将在%s失效", DateUtils.StringOfDate(mPayInfo.expireDate, null)));
            loadQrCode();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the queued check so the poller does not fire after the activity is destroyed.
        ivQrCode.removeCallbacks(checkPayStatus);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

/*
 * Shows a payment QR code for a cash-on-delivery (COD) or COLLECTION payment and polls the server
 * until the payment is reported paid. prepareData parses the intent extras and decodes the QR
 * content, then queues two TaskQueue2 jobs in order: getQRCodePrc loads the bitmap, and setUi
 * fills the text fields and starts polling plus, for COD only, the countdown that locks the
 * exception button. Each job ends with commitOne. Success handlers either show a dialog that
 * returns RESULT_OK with the end status, subject and pay type, or schedule the next query. The
 * exception button pauses both timers while the report screen is open, and onActivityResult either
 * finishes or resumes polling.
 */
package com.ixvoro.android.zsww.usualbiz.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.accept.PaymentChannelType;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.HttpImageUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.MoneyPayBiz;
import com.ixvoro.android.zsww.usualbiz.model.CodQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArriveQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ReceiveMoneySubject;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.ArrivePayService;
import com.ixvoro.android.zsww.usualbiz.view.accept.OrderAliPayForScanException;

import java.util.Date;

import rx.Subscriber;

public class AlipayQCodeActivity extends BaseActivity {
    /**
     * Intent keys: QRData, KEY_TSO_SUMMARY and KEY_PAY_SUBJECT are read in prepareData.
     * KEY_PAY_END, KEY_PAY_SUBJECT and KEY_RESULT_PAY_TYPE, with the two status values below, are
     * written into the result Intent for the caller.
     */
    public static final String QRData = "qrData";
    public static final String KEY_RESULT_PAY_TYPE = "pay_type";
    public static final String KEY_PAY_END = "pay_end";
    public static final String KEY_PAY_SUBJECT = "pay_subject";
    public static final String KEY_TSO_SUMMARY = "tso_summary";
    public static final String KEY_PAY_END_STATUS_WITH_EXCEPTION = "Exception";
    public static final String VALUE_PAY_END_STATUS_DONE = "Done";
    MoneyPayBiz moneyPayBiz;
    ArrivePayService arrivePayService;
    AcceptOrderService acceptOrderService;
    Toolbar toolbar;
    TextView tvDispatcherInfo;
    TextView tvAcceptPersonInfo;
    TextView tvMoney;
    TextView tvCode;
    TextView tvSubject;
    Button btnPayException;
    ImageView qCode;
    View splitView;
    TextView tvSimDone;
    TextView tvSerialsNo;

    /**
     * Matched in onActivityResult to tell the exception-report screen's answer apart from other
     * results.
     */
    private static final int REQUEST_CODE_REPORT_EXCEPTION = 99;
    TaskQueue2 taskQueue;
    private TransorderInfoModel currrentSummary;
    private CodQRPayInfo currentPayCod;
    private ArriveQRPayInfo currentPayCollection;
    private ReceiveMoneySubject mReceiveMoneyType;
    private PaymentChannelType mPayType;
    /**
     * Seconds left before the exception button unlocks; it is decremented by rExceptionTimer and
     * set only here.
     */
    private int timerCnt = 60;
    /**
     * Limits the failure toast to the first failed query; prepareData sets it back to false.
     */
    private boolean isErrorReported;
    /**
     * handler1 drives only the exception countdown, and handlerAckTask drives only the result
     * polling. Both are created in onCreate before prepareData, because setUi posts on them.
     */
    private Handler handler1;
    private Handler handlerAckTask;
    Runnable rExceptionTimer = new Runnable() {
        @Override
        public void run() {
            // The value is decremented before it is shown, so the first tick reads 59 and ticks
            // follow every second. When the count reaches 0, after about 60 s, the plain label
            // returns and the button is enabled.
            timerCnt--;
            String text = String.format("支付异常(%d)", timerCnt);
            btnPayException.setText(text);
            btnPayException.setEnabled(false);
            if (timerCnt > 0)
                handler1.postDelayed(rExceptionTimer, 1000);
            else {
                btnPayException.setText("支付异常");
                btnPayException.setEnabled(true);
            }
        }
    };
    //延时K秒后才允许报支付异常

    Runnable rQueryPayResult = new Runnable() {
        @Override
        public void run() {
            // Only one request is sent per run; the next run is posted by queryPayStatusFail or by
            // the success handlers, so polling stops once a success handler sees the payment
            // finished.
            queryResult();
        }
    };
    //每隔N秒钟查询一次支付结果

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only btnPayException uses this listener. Both timers are stopped so that no success
            // dialog or re-enable fires while the report screen is open; onActivityResult decides
            // whether polling resumes.
            if (v.getId() == btnPayException.getId()) {
                Intent intent;
                intent = new Intent(mContext, OrderAliPayForScanException.class);
                intent.putExtra("QRPayInfo", V5JsonUtils.toJson(currentPayCod));
                startActivityForResult(intent, REQUEST_CODE_REPORT_EXCEPTION);
                //上报异常,暂停定时器
                handlerAckTask.removeCallbacks(rQueryPayResult);
                handler1.removeCallbacks(rExceptionTimer);
            }
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the current record as paid locally and calls the success handler directly,
            // with no server query. The view is made visible only when
            // NetConfigs.isReleaseBaseUrl() is false.
            if (v.getId() == tvSimDone.getId()) {
                if (null != currentPayCod) {
                    currentPayCod.setIsAllPaidFinished(true);
                    queryCodPayStatusSuccess(currentPayCod);
                } else if (null != currentPayCollection) {
                    currentPayCollection.isPaidFinished = true;
                    queryArrivePayStatusSuccess(currentPayCollection);
                }
            }
        }
    };

    @Override
    protected String getActivityDesc() {
        return "展示二维码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_qcode);
        taskQueue = new TaskQueue2();
        moneyPayBiz = new MoneyPayBiz();
        arrivePayService = new ArrivePayService();
        toolbar = (Toolbar) findViewById(R.id.activity_alipay_qcode_toolbar);
        tvDispatcherInfo = (TextView) findViewById(R.id.activity_alipay_qcode_dispatcher);
        tvAcceptPersonInfo = (TextView) findViewById(R.id.activity_alipay_qcode_accept_person);
        tvMoney = (TextView) findViewById(R.id.activity_alipay_qcode_money_to_pay);
        tvCode = (TextView) findViewById(R.id.activity_alipay_qcode_tso_number);
        tvSubject = (TextView) findViewById(R.id.activity_alipay_qcode_subject);
        tvSerialsNo = (TextView) findViewById(R.id.activity_alipay_qcode_trade_no);
        btnPayException = (Button) findViewById(R.id.activity_alipay_qcode_exceptional);
        qCode = (ImageView) findViewById(R.id.activity_alipay_qcode_qr_code);
        splitView = findViewById(R.id.activity_alipay_qcode_accept_split_line);
        tvSimDone = (TextView) findViewById(R.id.activity_alipay_qcode_sim_done);
        if (!NetConfigs.isReleaseBaseUrl())
            tvSimDone.setVisibility(View.VISIBLE);
        tvSimDone.setOnClickListener(onClickListener);
        // Handlers and services must exist before prepareData runs, since setUi and queryResult
        // use them.
        handler1 = new Handler();
        handlerAckTask = new Handler();
        acceptOrderService = new AcceptOrderService();
        initView();
        prepareData();
    }

    @Override
    public void onReceiveBundle(Bundle extras) {

    }

    @Override
    protected void onDestroy() {
        // Removes pending timer posts so that neither the countdown nor a poll runs after
        // destruction.
        handler1.removeCallbacks(rExceptionTimer);
        handlerAckTask.removeCallbacks(rQueryPayResult);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The returned location is discarded here; logAction calls getLocation again for its log
        // entry.
        getLocation();
    }

    /**
     * 根据是代收货款还是收件取件，要查询不同的结果
     */
    private void queryResult() {
        // COD bumps its request counter before every query. The other branch sends a fresh object
        // carrying only the serial number. An answer that arrives after onDestroy is dropped, so it
        // neither schedules the next query nor shows a dialog.
        if (mReceiveMoneyType == ReceiveMoneySubject.COD) {
            currentPayCod.setRequestCount(currentPayCod.getRequestCount() + 1);
            acceptOrderService.queryPayInfoResult(currentPayCod, res -> {
                if (isDestroyed())
                    return;
                if (!res.isSuccess)
                    queryPayStatusFail(res.serverMessage);
                else
                    queryCodPayStatusSuccess(res.responseData);
            });

        } else {
            ArriveQRPayInfo arriveQRPayInfo = new ArriveQRPayInfo();
            arriveQRPayInfo.serialNumber = currentPayCollection.serialNumber;
            arrivePayService.queryPayInfoResult(arriveQRPayInfo, res -> {
                if (isDestroyed())
                    return;
                if (!res.isSuccess)
                    queryPayStatusFail(res.serverMessage);
                else
                    queryArrivePayStatusSuccess(res.responseData);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed COD exception report ends this screen, with KEY_PAY_END set to
        // KEY_PAY_END_STATUS_WITH_EXCEPTION. The button is hidden for COLLECTION in setUi.
        if (requestCode == REQUEST_CODE_REPORT_EXCEPTION && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            if (mReceiveMoneyType == ReceiveMoneySubject.COD) {
                intent.putExtra(KEY_PAY_END, KEY_PAY_END_STATUS_WITH_EXCEPTION);
                intent.putExtra(KEY_PAY_SUBJECT, mReceiveMoneyType.toString());
                intent.putExtra(KEY_RESULT_PAY_TYPE, mPayType.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_REPORT_EXCEPTION) {
            //未上报异常,恢复查询支付结果
            handlerAckTask.removeCallbacks(rQueryPayResult);
            handlerAckTask.postDelayed(rQueryPayResult, 5 * 1000);
        }
    }

    private void initView() {
        String tmpTitle;
        // An optional "title" extra replaces the default toolbar title.
        if (getIntent().hasExtra("title"))
            tmpTitle = getIntent().getStringExtra("title");
        else
            tmpTitle = "扫码支付";
        toolbar.setTitle(tmpTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnPayException.setOnClickListener(clickListener);
    }

    private void logAction() {
        // Builds a diagnosis log from the subject, serial number, order code, the money and
        // acceptor texts shown on screen, the user, the current time and, if available, the GPS
        // fix as JSON. It reads text views, so it runs at the end of setUi after they are filled.
        LogEntry logEntry = BSLogUtil.makeDignosisLog(mContext);
        UserModel user = UserUtil.getUser(mContext);
        if (mReceiveMoneyType == ReceiveMoneySubject.COD) {
            logEntry.putExtra("paySubject", "代收货款");
            logEntry.putExtra("sn", currentPayCod.getSerialNumber());
        } else {
            logEntry.putExtra("paySubject", "到付款");
            logEntry.putExtra("sn", currentPayCollection.serialNumber);
        }
        logEntry.putExtra("code", currrentSummary.code);
        logEntry.putExtra("money", tvMoney.getText().toString());
        logEntry.putExtra("user", user.userNameCN);
        logEntry.putExtra("showTime", DateUtils.StringOfDate(new Date(), null));
        logEntry.putExtra("acceptor", tvAcceptPersonInfo.getText().toString());
        GPSInfo gpsInfo = getLocation();
        if (gpsInfo != null) {
            logEntry.putExtra("loction", V5JsonUtils.toJson(gpsInfo));
        }
        BSLogUtil.logEvent("QRCODE_SHOW", "展示收款二维码", logEntry);
    }

    private void resetUi() {
        // Shows placeholder dashes and keeps the exception button disabled until setUi and the
        // countdown take over.
        btnPayException.setEnabled(false);
        tvAcceptPersonInfo.setText("-");
        tvDispatcherInfo.setText("-");
        tvMoney.setText("-");
        tvSerialsNo.setText("-");
    }

    private void prepareData() {
        splitView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        resetUi();
        Bundle bundle = getIntent().getExtras();
        // Assumes the extras exist. KEY_PAY_SUBJECT must hold an exact ReceiveMoneySubject
        // constant name: Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for a missing one.
        String tmpQR = bundle.getString(AlipayQCodeActivity.QRData);
        String tso_summary = bundle.getString(AlipayQCodeActivity.KEY_TSO_SUMMARY);
        mReceiveMoneyType = Enum.valueOf(ReceiveMoneySubject.class, bundle.getString(AlipayQCodeActivity.KEY_PAY_SUBJECT));
        String subject;
        String qrCodeContent = null;
        tvSubject.setVisibility(View.GONE);
        // COD JSON goes through V5JsonUtils, and its string type is mapped with Enum.valueOf.
        // COLLECTION JSON goes through JsonUtils.convert and already carries a PaymentChannelType.
        if (mReceiveMoneyType == ReceiveMoneySubject.COD) {
            currentPayCod = V5JsonUtils.fromJson(tmpQR, CodQRPayInfo.class);
            subject = currentPayCod.subject;
            if (null != subject) {
                tvSubject.setText(subject);
                tvSubject.setVisibility(View.VISIBLE);
            }
            qrCodeContent = moneyPayBiz.decoderQrCodeImage(currentPayCod.getQrcodeImgUrl());
            // For COD, undecodable QR content ends the activity, and return skips the queue setup;
            // finish() alone would not stop the rest of this method. The COLLECTION branch passes
            // on whatever decoderQrCodeImage returns.
            if (null == qrCodeContent) {
                finish();
                return;
            }
            mPayType = Enum.valueOf(PaymentChannelType.class, currentPayCod.type);
        } else if (mReceiveMoneyType == ReceiveMoneySubject.COLLECTION) {
            currentPayCollection = JsonUtils.convert(tmpQR, ArriveQRPayInfo.class);
            qrCodeContent = moneyPayBiz.decoderQrCodeImage(currentPayCollection.qrcodeImgUrl);
            mPayType = currentPayCollection.type;
        }
        currrentSummary = V5JsonUtils.fromJson(tso_summary, TransorderInfoModel.class);
        // Jobs are added in this order, so the image job comes before setUi. The decoded content
        // reaches the job through task.arg.
        taskQueue.addJob2Pool("getQRCode", false, qrCodeContent, task -> {
            String content = (String) task.arg;
            getQRCodePrc(taskQueue, content);
        });
        taskQueue.addJob2Pool("setUi", false, task -> setUi(taskQueue));
        taskQueue.start();
        isErrorReported = false;
    }

    private void getQRCodePrc(TaskQueue2 taskQueue, String content) {
        // The loading indicator is dismissed in both onError and onNext. On error, the queue is
        // terminated and the activity finishes instead of calling commitOne.
        showLoading("加载二维码...");
        HttpImageUtil.getHttpBitmap(content).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                SystemUtils.showToast("加载支付码出错");
                taskQueue.terminate();
                finish();
            }

            @Override
            public void onNext(Bitmap bitmap) {
                dismissLoading();
                qCode.setImageBitmap(null);
                qCode.setImageBitmap(bitmap);
                taskQueue.commitOne();
            }
        });
    }

    private void setUi(TaskQueue2 taskQueue) {
        // Polling starts only here, after the QR image job has run; the first query comes 5 s
        // later.
        handlerAckTask.postDelayed(rQueryPayResult, 5 * 1000);
        dismissLoading();
        UserModel user = UserUtil.getUser(mContext);
        String acceptInfo = String.format("%s %s", currrentSummary.acceptPerson, currrentSummary.acceptPhone);
        tvAcceptPersonInfo.setText(acceptInfo);
        String userInfo = String.format("派件员:%s", user.userNameCN);
        tvDispatcherInfo.setText(userInfo);
        tvCode.setText(currrentSummary.code);
        if (mReceiveMoneyType == ReceiveMoneySubject.COD) {
            // COD only: the countdown starts 1 s later. The request counter is reset to 0, so the
            // first query in queryResult sends 1.
            handler1.postDelayed(rExceptionTimer, 1000);
            currentPayCod.setRequestCount(0L);
            // Formats to two decimals, so 12.5 shows as "￥12.50".
            tvMoney.setText(String.format("￥%.2f", currentPayCod.getMoneyDeducted()));
            tvSerialsNo.setText(currentPayCod.getSerialNumber());
        } else if (mReceiveMoneyType == ReceiveMoneySubject.COLLECTION) {
            // Hiding the button makes the exception-report path COD-only.
            btnPayException.setVisibility(View.GONE);
            tvMoney.setText(String.format("￥%.2f", currentPayCollection.money));
            tvSerialsNo.setText(currentPayCollection.serialNumber);
        }

        logAction();
        taskQueue.commitOne();
    }

    /**
     * If the payment is finished, polling stops and a dialog is shown; its button sets a RESULT_OK
     * Intent with VALUE_PAY_END_STATUS_DONE, the subject and the pay type, then finishes.
     * Otherwise the next query is posted in 5 s.
     */
    public void queryArrivePayStatusSuccess(ArriveQRPayInfo arriveQRPayInfo) {
        if (arriveQRPayInfo.isPaidFinished) {
            // Removes any queued poll so that no further query runs while the dialog is up.
            handlerAckTask.removeCallbacks(rQueryPayResult);
            final Intent data = new Intent();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    data.putExtra(KEY_PAY_END, VALUE_PAY_END_STATUS_DONE);
                    data.putExtra(KEY_PAY_SUBJECT, mReceiveMoneyType.toString());
                    data.putExtra(KEY_RESULT_PAY_TYPE, mPayType.toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setPositiveButton("完成支付", listener)
                    .create();
            dialog.setTitle("支付成功");
            // The dialog cannot be dismissed by back or an outside tap, so the result can only be
            // set through its button.
            dialog.setCancelable(false);
            dialog.show();
        } else
            handlerAckTask.postDelayed(rQueryPayResult, 5 * 1000);
    }

    public void queryCodPayStatusSuccess(CodQRPayInfo codQRPayInfo) {
        // Either a full or a partial payment ends polling. The button label differs: "完成支付" when
        // all is paid, "继续付款" otherwise. Both labels return the same Done result.
        if (codQRPayInfo.getIsAllPaidFinished() || codQRPayInfo.getIsPaidFinished()) {
            handlerAckTask.removeCallbacks(rQueryPayResult);
            String btnText = codQRPayInfo.getIsAllPaidFinished() ? "完成支付" : "继续付款";
            final Intent data = new Intent();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    data.putExtra(KEY_PAY_END, VALUE_PAY_END_STATUS_DONE);
                    data.putExtra(KEY_PAY_SUBJECT, mReceiveMoneyType.toString());
                    data.putExtra(KEY_RESULT_PAY_TYPE, mPayType.toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            };
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setPositiveButton(btnText, listener)
                    .create();
            dialog.setTitle("支付成功");
            dialog.setCancelable(false);
            dialog.show();
        } else {
            handlerAckTask.postDelayed(rQueryPayResult, 5 * 1000);
        }
    }

    /**
     * Shows only the first error message as a toast, but always reposts the query, so server
     * failures never stop polling.
     */
    public void queryPayStatusFail(String error) {
        if (!isErrorReported) {
            isErrorReported = true;
            SystemUtils.showToast(error);
        }
        handlerAckTask.postDelayed(rQueryPayResult, 5 * 1000);
    }
}

/*
 * Shows the sender, receiver and cargo details of one order, looked up by the code passed in the
 * intent, and lets the user continue to a second signing step with or without an exception report.
 * onCreate binds the views with both buttons disabled, reads the code, then asks
 * AcceptOrderService for the check info. The callback stores the response in mDataSource and fills
 * the views, which also enables the buttons. Either button sends mDataSource as JSON to
 * T8AcceptStep2Activity for a result, and an OK result there makes this screen return OK and close
 * too.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.t8sign;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptCheckInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;

import androidx.annotation.Nullable;

public class T8BillDetailActivity extends BaseActivity {
    /**
     * Request code that matches the step-2 result in onActivityResult.
     */
    private static final int REQUEST_CODE_SIGN_STEP2 = 99;
    /**
     * Intent extra key whose string value becomes queryTso, the code sent in the lookup request.
     */
    public static final String INTENT_KEY_CODE = "tso_code";

    TextView tvSendPerson;
    TextView tvSendPhone;
    TextView tvSendAddress;
    TextView tvAcceptPerson;
    TextView tvAcceptPhone;
    TextView tvAcceptAddress;
    TextView tvOrderItemNo;
    TextView tvTso;
    TextView tvAmount;
    TextView tvCargoInfo;
    TextView tvWeight;
    TextView tvCubic;
    TextView tvRemark;

    Button btnSignWithException;
    Button btnSignNoException;

    //service
    AcceptOrderService service;

    RichTextBuilder richTextBuilder;

    //bundle data
    String queryTso;

    //data source
    private T8AcceptCheckInfo mDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t8_bill_detail);
        service = new AcceptOrderService();
        richTextBuilder = new RichTextBuilder(mContext);
        // initView must run before loadData because the load callback writes to these views and
        // buttons, and prepareBundle must run before it so that par.code is already set.
        initView();
        prepareBundle();
        loadData();
    }

    /**
     * Left empty; the intent extra is read in prepareBundle instead.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void prepareBundle() {
        // If the extra is absent, queryTso stays null and the lookup is sent with a null code.
        queryTso = getIntent().getStringExtra(INTENT_KEY_CODE);
    }

    void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_t8_bill_detail_barTool));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvSendPerson = findViewById(R.id.activity_t8_bill_detail_send_person);
        tvSendPhone = findViewById(R.id.activity_t8_bill_detail_send_phone);
        tvSendAddress = findViewById(R.id.activity_t8_bill_detail_send_address);

        tvAcceptPerson = findViewById(R.id.activity_t8_bill_detail_accept_person);
        tvAcceptPhone = findViewById(R.id.activity_t8_bill_detail_accept_phone);
        tvAcceptAddress = findViewById(R.id.activity_t8_bill_detail_accept_address);

        tvOrderItemNo = findViewById(R.id.activity_t8_bill_detail_orderitem_no);
        tvTso = findViewById(R.id.activity_t8_bill_detail_tso_number);
        tvAmount = findViewById(R.id.activity_t8_bill_detail_amount);
        tvCargoInfo = findViewById(R.id.activity_t8_bill_detail_cargo_desc);
        tvWeight = findViewById(R.id.activity_t8_bill_detail_weight);
        tvCubic = findViewById(R.id.activity_t8_bill_detail_cubic);
        tvRemark = findViewById(R.id.activity_t8_bill_detail_remark);

        btnSignWithException = findViewById(R.id.activity_t8_bill_detail_btn_next_exception_report);
        btnSignNoException = findViewById(R.id.activity_t8_bill_detail_btn_next_no_exception);

        btnSignNoException.setOnClickListener(onClickListener);
        btnSignWithException.setOnClickListener(onClickListener);

        // Both buttons start disabled and are enabled only in refreshUi, so neither can be pressed
        // until a lookup has succeeded.
        btnSignNoException.setEnabled(false);
        btnSignWithException.setEnabled(false);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id: the no-exception button passes false and the exception-report
            // button passes true as the step-2 flag.
            if (v.getId() == btnSignNoException.getId()) {
                goStep2(false);
            } else if (v.getId() == btnSignWithException.getId()) {
                goStep2(true);
            }
        }
    };

    void loadData() {
        showLoading("正在获取数据...");
        T8AcceptCheckInfo par = new T8AcceptCheckInfo();
        par.code = queryTso;
        // The loading dialog is dismissed on both outcomes; on failure the server message is shown
        // and mDataSource and the buttons are left unchanged, so the user cannot move on.
        service.searchOrderCheckInfo(par, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            mDataSource = model.responseData;
            refreshUi();
        });
    }

    private void refreshUi() {
        tvSendPerson.setText(mDataSource.sendPerson);
        tvSendPhone.setText(mDataSource.sendPhone);
        tvSendAddress.setText(mDataSource.sendAddress);

        tvAcceptPerson.setText(mDataSource.acceptPerson);
        tvAcceptPhone.setText(mDataSource.acceptPhone);
        tvAcceptAddress.setText(mDataSource.acceptAddress);

        tvOrderItemNo.setText(mDataSource.orderItemNo);
        tvTso.setText(mDataSource.code);
        {
            // Each of these three blocks builds one quantity: the value is formatted with %s,
            // added through appendTextAndSetSpan with the flags true and false, and then the unit
            // is appended as plain text, so an amount of 3 reads "3件".
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            richTextBuilder.appendTextAndSetSpan(stringBuilder, String.format("%s", mDataSource.amount),
                    true, false);
            stringBuilder.append("件");
            tvAmount.setText(stringBuilder);
        }
        tvCargoInfo.setText(mDataSource.cargo);
        {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            richTextBuilder.appendTextAndSetSpan(stringBuilder, String.format("%s", mDataSource.actualWeight),
                    true, false);
            stringBuilder.append("kg");
            tvWeight.setText(stringBuilder);
        }
        {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            richTextBuilder.appendTextAndSetSpan(stringBuilder, String.format("%s", mDataSource.cubic),
                    true, false);
            stringBuilder.append("m³");
            tvCubic.setText(stringBuilder);
        }
        tvRemark.setText(mDataSource.reMark);

        // Enabling only happens here, after mDataSource has been assigned from a successful
        // response.
        btnSignNoException.setEnabled(true);  //按钮
        btnSignWithException.setEnabled(true);
    }

    private void goStep2(boolean showExcep) {
        // Guard for a click that arrives before any data has been stored.
        if (mDataSource == null) {
            ToastUtil.showShortToast(mContext, "数据尚未加载完成，请稍候再试");
            return;
        }
        Intent intent = new Intent(mContext, T8AcceptStep2Activity.class);
        // Step 2 receives the exception flag together with the whole loaded record serialized to
        // JSON.
        intent.putExtra("intent_key_has_exception", showExcep);
        intent.putExtra("intent_key_datasource", JsonUtils.toJson(mDataSource));
        startActivityForResult(intent, REQUEST_CODE_SIGN_STEP2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not OK, such as backing out of step 2, leaves this screen open so the
        // user can choose again.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SIGN_STEP2) {
            // Passes the success on to whoever started this screen.
            setResult(RESULT_OK);
            finish();
        }
    }
}

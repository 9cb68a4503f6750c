/*
 * Lets the current user enter an amount to collect for one order and hands it back to the calling
 * activity. onCreate binds the views, initViews wires the toolbar and listeners, and fillOrderInfo
 * parses the order passed as JSON in the "transOrder" extra. fillOrderInfo also shows the order's
 * details and prefills the input with the unpaid amount, which becomes the upper limit. Pressing
 * the confirm button runs confirmPayment, which checks the input and, if it passes, finishes with
 * RESULT_OK and the amount in the "moneyWillPay" extra.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.MoneyUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

public class AlipayMoneySelectActivity extends BaseActivity {
    private double codMoney;
    /**
     * Upper bound for the entered amount; set from the order's unpaid amount in fillOrderInfo and
     * checked in confirmPayment.
     */
    private double maxMoney;

    /**
     * 单号
     */
    TextView orderNumberView;
    /**
     * 派件员
     */
    TextView dispatcherView;
    /**
     * 收件人
     */
    TextView acceptPersonView;
    /**
     * 收件人电话
     */
    TextView acceptPhoneView;
    /**
     * 订单总金额
     */
    TextView totalMoneyView;
    /**
     * 未支付订单金额
     */
    TextView unpaidMoneyView;
    /**
     * 限制收款金额
     */
    TextView moneyLimitView;
    /**
     * 支付宝支付金额输入框
     */
    EditText moneyInput;
    /**
     * 焦点占位符
     */
    EditText focusPlacer;
    /**
     * 确定按钮
     */
    Button confirmButton;
    /**
     * Bound in onCreate and installed as the support action bar by initViews, which must run after
     * it is found.
     */
    Toolbar toolbar;

    /**
     * On Done or Next with non-empty text, moves focus to the focusPlacer field and hides the
     * keyboard, consuming the action; with empty text it returns false so the keyboard's default
     * action still runs.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !TextUtils.isEmpty(v.getText())) {
                focusPlacer.requestFocus();
                KeyboardUtils.hideKeyboard(AlipayMoneySelectActivity.this);
                KeyboardUtils.hideKeyboard(v);
                return true;
            }
            return false;
        }
    };

    /**
     * Only the confirm button is registered with this listener; the id check routes its clicks to
     * confirmPayment.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == confirmButton.getId()) {
                confirmPayment();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_money_select);
        toolbar = (Toolbar) findViewById(R.id.activity_alipay_money_select_toolbar);
        orderNumberView = (TextView) findViewById(R.id.activity_alipay_money_select_order_number);
        dispatcherView = (TextView) findViewById(R.id.activity_alipay_money_select_dispatcher);
        acceptPersonView = (TextView) findViewById(R.id.activity_alipay_money_select_accept_person);
        acceptPhoneView = (TextView) findViewById(R.id.activity_alipay_money_select_accept_phone);
        totalMoneyView = (TextView) findViewById(R.id.activity_alipay_money_select_total_money);
        unpaidMoneyView = (TextView) findViewById(R.id.activity_alipay_money_select_unpaid_money);
        moneyLimitView = (TextView) findViewById(R.id.activity_alipay_money_select_money_limit);
        moneyInput = (EditText) findViewById(R.id.activity_alipay_money_select_money_2_receive);
        focusPlacer = (EditText) findViewById(R.id.activity_alipay_money_select_money_focus_placer);
        confirmButton = (Button) findViewById(R.id.activity_alipay_money_select_btn_ok);

        // Views are looked up first because both initViews and fillOrderInfo use these fields and
        // would hit null otherwise.
        initViews();
        fillOrderInfo();
    }

    private void initViews() {
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required; the title is then blanked and the up arrow shown.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        moneyInput.setOnEditorActionListener(editorActionListener);
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Checks run in order and stop at the first failure, each marking moneyInput with an error and
     * playing the error sound: empty input, more than two decimal places, a value not above zero,
     * a value above maxMoney. Example with maxMoney 50: "50.005" fails the decimal check, "60"
     * fails the limit, "0" fails the zero check, and "30" returns 30.0 to the caller.
     */
    private void confirmPayment() {
        if (TextUtils.isEmpty(moneyInput.getText())) {
            UiUtils.setEditTextError(moneyInput, "");
            playSoundError();
            return;
        }
        if (MoneyUtil.isOverDigits(moneyInput.getText(), 2)) {
            UiUtils.setEditTextError(moneyInput, "\u91d1\u989d\u53ea\u80fd\u4fdd\u7559\u5c0f\u6570\u70b9\u540e\u4e24\u4f4d\u5c0f\u6570");
            playSoundError();
            return;
        }
        // Parsed only after the decimal check, so the value compared below has at most two
        // decimals.
        double money = MoneyUtil.DoubleForString(moneyInput.getText());
        if (money <= 0) {
            UiUtils.setEditTextError(moneyInput, "");
            playSoundError();
            return;
        }
        if (money > maxMoney) {
            UiUtils.setEditTextError(moneyInput, "\u571f\u58d5\uff01\u94b1\u592a\u591a\u4e86\u4e48\uff1f");
            playSoundError();
            return;
        }

        // The caller reads the chosen amount from the double extra "moneyWillPay" when the result
        // is RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("moneyWillPay", money);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 填充单据信息，运单从 Intent 中的 JSON 解析
     */
    private void fillOrderInfo() {
        // The dispatcher line shows the logged-in user's getUserNameCN value, not a field of the
        // order.
        UserModel user = UserUtil.getUser(mContext);
        // The caller must pass the order as JSON under "transOrder"; its fields are read below
        // with no null check.
        TransorderInfoModel transOrder = JsonUtils.fromJson(getIntent().getStringExtra("transOrder"), TransorderInfoModel.class);
        orderNumberView.setText(transOrder.code);
        dispatcherView.setText(user.getUserNameCN());
        acceptPersonView.setText(transOrder.acceptPerson);
        acceptPhoneView.setText(transOrder.acceptPhone);
        codMoney = UiTool2.doubleFromDouble(transOrder.codMoney);
        // The unpaid amount, not the order total, becomes the limit that confirmPayment enforces.
        maxMoney = UiTool2.doubleFromDouble(transOrder.codMoneyUnpaid);
        totalMoneyView.setText(UiTool2.stringFromDouble(transOrder.codMoney, null, "0"));
        unpaidMoneyView.setText(UiTool2.stringFromDouble(transOrder.codMoneyUnpaid, null, "0"));
        moneyLimitView.setText(UiTool2.stringFromDouble(transOrder.codMoneyUnpaid, null, "0"));
        // With this prefill, confirming without editing collects the full unpaid amount.
        moneyInput.setText(UiTool2.stringFromDouble(transOrder.codMoneyUnpaid, null, "0"));
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }
}

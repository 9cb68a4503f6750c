/*
 * Collects one set of order item values to apply to a batch of items and returns them as a single
 * JSON template item. onCreate wires the views, then parses the selected items from the "data"
 * extra only to show how many there are. When the weight or volume field gains focus, Confirm is
 * disabled. When either loses focus, a charge weight calculation runs and Confirm is enabled
 * again. The package text comes back from PackagePicker under request code 99. On Confirm, weight
 * and volume must be both filled or both empty, then the inputs are copied into the template and
 * the activity finishes with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoRadioGroupBinder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量修改运单项页面
 */
public class OrderItemBatchEditActivity extends BaseActivity {

    private Toolbar toolbar;
    TextView countView;

    AppCompatEditText amountInput;    //件数
    AppCompatEditText weightInput;
    AppCompatEditText cubicInput;
    RadioGroup insuranceGroup;
    AppCompatEditText cargoInput;
    AppCompatEditText remarkInput;
    LinearLayout packageLayout;
    TextView packageView;
    AppCompatEditText insureAmountInput;
    TextView chargeWeightView;
    Button confirmButton;

    /**
     * Template that is serialized back to the caller. Its weight and grossWeight come from the
     * server calculation, and its other fields are copied from the inputs on Confirm.
     */
    private OrderItemForAndroid orderItem;
    /**
     * Used here only for the count shown in countView; the items themselves are never edited or
     * returned.
     */
    private List<OrderItemForAndroid> selectedItems = new ArrayList<>();

    OrderItemService itemService;

    private CodeInfoRadioGroupBinder insuranceSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_batch_edit);

        itemService = new OrderItemService();

        initViews();
        loadItems();

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("批量修改");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countView = (TextView) findViewById(R.id.tv_selected_count);
        amountInput = (AppCompatEditText) findViewById(R.id.et_amount);
        weightInput = (AppCompatEditText) findViewById(R.id.et_weight);
        cubicInput = (AppCompatEditText) findViewById(R.id.et_cubic);
        insuranceGroup = (RadioGroup) findViewById(R.id.rg_insurance_type);
        cargoInput = (AppCompatEditText) findViewById(R.id.et_cargo);
        remarkInput = (AppCompatEditText) findViewById(R.id.et_remark);
        packageLayout = (LinearLayout) findViewById(R.id.ll_package);
        packageView = (TextView) findViewById(R.id.tv_package);
        insureAmountInput = (AppCompatEditText) findViewById(R.id.et_insure_amount);
        chargeWeightView = (TextView) findViewById(R.id.tv_charge_weight);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // Binds the radio group to the code list keyed "INSURANCE_TYPE"; fillItemFromInputs reads
        // the chosen entry from it.
        insuranceSpinner = new CodeInfoRadioGroupBinder(mContext, "INSURANCE_TYPE", insuranceGroup);
        insuranceSpinner.bindView();

        // One click listener and one focus listener are shared by several views and tell them
        // apart by view id.
        packageLayout.setOnClickListener(clickListener);
        weightInput.setOnFocusChangeListener(focusListener);
        cubicInput.setOnFocusChangeListener(focusListener);
        confirmButton.setOnClickListener(clickListener);
    }

    private void loadItems() {
        orderItem = new OrderItemForAndroid();

        // The caller passes the selected items as a JSON list under the same "data" key that
        // onConfirm uses for its result.
        String json = getIntent().getStringExtra("data");
        selectedItems = JsonUtils.fromJson(json, new TypeReference<List<OrderItemForAndroid>>() {
        });

        countView.setText(String.format("已选票数: %d", selectedItems.size()));
    }

    private void clearErrors() {
        weightInput.setError(null);
        cubicInput.setError(null);
    }

    private void pickPackage() {
        Intent intent = new Intent(mContext, PackagePicker.class);
        intent.putExtra("packageName", packageView.getText().toString());
        startActivityForResult(intent, 99);
    }

    private void calculateChargeWeight() {
        UserModel user = UserUtil.getUser(mContext);

        OrderItemForAndroid item = new OrderItemForAndroid();

        // Each field is rewritten with the value cut at 3 digits, so the text the user sees
        // matches the number parsed just below.
        weightInput.setText(UiTool2.cutDoubleDigtal(weightInput.getText(), 3, null));
        cubicInput.setText(UiTool2.cutDoubleDigtal(cubicInput.getText(), 3, null));

        double weight = UiTool2.DoubleFromString(weightInput.getText(), 3, true);
        item.actualWeight = weight;

        double volume = UiTool2.DoubleFromString(cubicInput.getText(), 3, true);

        // With weight or volume at zero or empty there is no charge weight to ask for. Confirm is
        // re-enabled at once, and the charge weight view and the template's weights are cleared.
        if (weight == 0 || volume == 0) {
            chargeWeightView.setText("");
            this.orderItem.grossWeight = null;
            this.orderItem.weight = null;
            confirmButton.setEnabled(true);
            return;
        }

        item.cubic = volume;
        item.sendSiteId = user.ownerSiteId;
        showLoading("计算计费重量...");
        // Confirm stays disabled from the moment a field gained focus until onChargeWeightResult
        // runs.
        itemService.calcFeeWeight(item, response -> onChargeWeightResult(response));
    }

    private void onChargeWeightResult(BaseResModel response) {
        dismissLoading();
        // On success the server's weight and grossWeight are copied into the template, so Confirm
        // sends them. On failure a toast shows the server message and the template keeps whatever
        // weights it held before.
        if (response.isSuccess) {
            OrderItemForAndroid loadData = (OrderItemForAndroid) response.responseData;
            chargeWeightView.setText(UiTool2.stringFromDouble(loadData.weight, "%.2f", null));
            if (this.orderItem.weight == null) {
                this.orderItem.weight = 0.0;
            }
            this.orderItem.grossWeight = loadData.grossWeight;
            this.orderItem.weight = loadData.weight;
        } else {
            showError(response.serverMessage);
        }

        // Re-enabled on failure too, so a failed calculation never leaves Confirm locked.
        confirmButton.setEnabled(true);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == packageLayout.getId()) {
                pickPackage();
            } else if (view.getId() == confirmButton.getId()) {
                onConfirm();
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Both fields behave the same way. Gaining focus locks Confirm, and losing focus
            // recalculates, which unlocks it.
            if (view.getId() == cubicInput.getId()) {
                if (!hasFocus) {
                    calculateChargeWeight();
                } else {
                    confirmButton.setEnabled(false);
                }
            } else if (view.getId() == weightInput.getId()) {
                if (!hasFocus) {
                    calculateChargeWeight();
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        }
    };

    private void onConfirm() {
        clearErrors();
        // Weight and volume must be given together or not at all. For example, weight "5" with
        // empty volume sets the error on the volume field, plays the error sound and stops before
        // anything is returned.
        if (!TextUtils.isEmpty(weightInput.getText()) || !TextUtils.isEmpty(cubicInput.getText())) {
            if (TextUtils.isEmpty(weightInput.getText())) {
                weightInput.setError("填写了体积必须同时填写重量");
                playSoundError();
                return;
            } else if (TextUtils.isEmpty(cubicInput.getText())) {
                cubicInput.setError("填写了重量必须同时填写体积");
                playSoundError();
                return;
            }
        }


        // Only the template item is returned; the selected list is left to the caller.
        fillItemFromInputs();


        String d = JsonUtils.toJson(orderItem);
        Intent data = new Intent();
        data.putExtra("data", d);
        logUsage("BatchOrderItemUsed", null);
        setResult(RESULT_OK, data);
        finish();
    }

    private void fillItemFromInputs() {
        // Amount, weight and volume are assigned on every confirm, whatever the fields hold. The
        // later fields are set only when their input is non-empty and otherwise stay as the new
        // OrderItemForAndroid left them.
        Integer amount = UiTool2.IntegerFromString(amountInput.getText());
        orderItem.amount = amount;

        Double weight = UiTool2.DoubleFromString(weightInput.getText(), 3, false);
        Double volume = UiTool2.DoubleFromString(cubicInput.getText(), 3, false);
        // These overwrite the actualWeight and cubic on the template, while its weight and
        // grossWeight still hold the last charge weight result.
        orderItem.actualWeight = weight;
        orderItem.cubic = volume;

        CodeInfo insuranceType = insuranceSpinner.getSelection();
        // Without a selection, both insurance fields are left unset.
        if (insuranceType != null) {
            orderItem.setInsuranceTypeId(insuranceType.getId());
            orderItem.setInsuranceType(insuranceType.getName());
        }

        if (!TextUtils.isEmpty(insureAmountInput.getText())) {
            // The insured amount is parsed with 2 digits, while weight and volume use 3.
            Double insuranceAmount = UiTool2.DoubleFromString(insureAmountInput.getText(), 2, false);
            orderItem.setInsureAmount(insuranceAmount);
        }

        if (!TextUtils.isEmpty(cargoInput.getText())) {
            orderItem.setCargo(cargoInput.getText().toString());
        }

        if (!TextUtils.isEmpty(remarkInput.getText())) {
            // The remark is trimmed before UiUtils.cleanString is applied.
            orderItem.setReMark(UiUtils.cleanString(remarkInput.getText().toString().trim()));
        }

        if (!TextUtils.isEmpty(packageView.getText())) {
            // packageView is filled only by the picker result in onActivityResult.
            orderItem.setPack(packageView.getText().toString());
        }
    }

    public void showError(String message) {
        ToastUtils.show(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the current package text as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 99 is the request code that pickPackage uses; the picker returns the chosen name under
        // "packageName".
        if (requestCode == 99) {
            String packageName = data.getStringExtra("packageName");
            packageView.setText(packageName);
        }

    }

    /**
     * Empty override; this screen restores nothing from the bundle it receives.
     */
    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }
}

/*
 * Tests the re-weigh screen of a picking order and the fee screen it opens. openWeight reaches the
 * screen through the list and waits for its settings, fill types its four fields, and addFee and
 * setFee drive the fee screen's rows and type dialog. The first test makes a full change with a
 * fee and two photos, then checks the stored order, the recorded change and the refreshed list
 * row. The other two tests step through the input checks one at a time and confirm that nothing is
 * sent.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class PickOrderWeightTest extends PickOrderTestBase {

    /**
     * The list's request to the weight screen, used by returnResult to hand the weight screen's
     * result back to the list.
     */
    private Intent started;

    /** The weight screen of a picking order from its row's "提货复称" button, ready once its settings arrive. */
    private PickOrderModifyWeightActivity openWeight(String code) {
        openList();
        started = tapInRow(list.fragmentPicking, code, R.id.listview_pickorder_summary_btn_modify_weight);
        PickOrderModifyWeightActivity weight = start(PickOrderModifyWeightActivity.class, started);
        // The wait makes sure the code lookup has run and Done is enabled before a test types, so
        // the checks use the loaded settings.
        waitUntil(() -> weight.btnDone.isEnabled() && calls("codeInfo/searchCodeInfo") > 0);
        // The fee row becomes visible only after loading; the tests tap it to start the fee
        // screen.
        waitUntil(() -> weight.llRemittanceContainer.getVisibility() == View.VISIBLE);
        return weight;
    }

    private static void fill(PickOrderModifyWeightActivity weight, String kg, String m3, String amount, String remark) {
        weight.etActualWeight.setText(kg);
        weight.etCubic.setText(m3);
        weight.etAmount.setText(amount);
        weight.etRegisterRemark.setText(remark);
    }

    /** Adds one fee of a type on the fee screen, as a hand would: add, pick the type, type the amount. */
    private static void addFee(PickRemittanceActivity fees, int typeIndex, String money) {
        fees.tvAddNew.performClick();
        pass(50);
        // The new fee is the last row, so its index is size minus one; with one existing fee that
        // is 1.
        setFee(fees, fees.dataSource.size() - 1, typeIndex, money);
    }

    private static void setFee(PickRemittanceActivity fees, int row, int typeIndex, String money) {
        // The row view is fetched from the list's view holder, and fetched again after the dialog,
        // before the amount is typed.
        View item = fees.lvRemittance.getViewHolder(row).getConvertView();
        item.findViewById(R.id.listview_pick_remittance_name).performClick();
        pass(50);
        Dialog types = ShadowDialog.getLatestDialog();
        ListView options = types.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        // typeIndex is a position in the type dialog's list; index 0 is the type sent as UPSTAIRS
        // in the first test.
        options.performItemClick(null, typeIndex, typeIndex);
        idle();
        EditText amount = fees.lvRemittance.getViewHolder(row).getConvertView().findViewById(R.id.listview_pick_remittance_money);
        // The amount field gets focus before the text is typed, as a hand would give it.
        amount.requestFocus();
        amount.setText(money);
    }

    @Test
    public void weightChangeWithPhotosAndAFeeUpdatesTheOrderWhichThenAwaitsPayment() throws IOException {
        PickOrderModifyWeightActivity weight = openWeight("31000000102");
        assertEquals("60.00", weight.etActualWeight.getText().toString());
        assertEquals("点击登记", weight.tvRemittanceDesc.getText().toString());

        weight.llRemittanceContainer.performClick();
        Intent toFees = waitForStarted(weight);
        PickRemittanceActivity fees = start(PickRemittanceActivity.class, toFees);
        waitUntil(() -> fees.btnDone.isEnabled());
        // One fee of 30 with the first type; the summary afterwards reads one fee totalling 30.00.
        addFee(fees, 0, "30");
        fees.btnDone.performClick();
        pass(50);
        // Done raises a dialog whose neutral button finishes the fee screen; returnResult then
        // brings the fees back to the weight screen, which updates its summary.
        pressDialogButton(android.R.id.button3);
        returnResult(weight, toFees, fees);
        assertEquals("1个费用共30.00元", weight.tvRemittanceDesc.getText().toString());

        choosePhotos(weight, weight.picSelector, 2);
        waitUntil(() -> weight.picSelector.getPicturesForGalleryView().size() == 2);
        // The remark's newline does not reach the store, as the operateRemark check below shows.
        fill(weight, "62.5", "0.9", "4", "复称后\n增加一件");
        weight.btnDone.performClick();
        waitUntil(weight::isFinishing);
        ObjectNode order = order(7002);
        assertEquals(62.5, order.get("actualWeight").asDouble(), 0);
        assertEquals(4, order.get("amount").asInt());
        assertEquals(30.0, order.get("receiptAmount").asDouble(), 0);
        // A fee added during the change leaves the order waiting for online payment.
        assertEquals("UN_PAY", order.get("onlinePayStatus").asText());
        assertEquals("复称后增加一件", server.store.table("pickUpWeightChanges").get(0).get("operateRemark").asText());
        assertEquals(2, server.store.table("pickUpWeightChanges").get(0).get("attachmentFileVoList").size());
        assertEquals("UPSTAIRS", server.lastCall("pickUpOrder/changeWeight").data()
                .at("/changePickUpOrderWeightVo/selfRemittanceList/0/priceTypeId").asText());

        returnResult(list, started, weight);
        // Waiting for receiptAmount as well makes sure the reloaded row already carries the fee
        // before its pay status is read.
        waitUntil(() -> shown(list.fragmentPicking, "31000000102") != null
                && shown(list.fragmentPicking, "31000000102").receiptAmount != null);
        View row = row(list.fragmentPicking, "31000000102");
        assertEquals("62.5kg", text(row, R.id.listview_pickorder_summary_actual_weight));
        assertEquals("待支付", text(row, R.id.listview_pickorder_summary_pay_status));
    }

    @Test
    public void weightChangeKeepsTheScreensRangesRemarkAndPictureCount() {
        PickOrderModifyWeightActivity weight = openWeight("31000000103");
        // Each fill fixes the last failing field and breaks the next: weight 0 is outside
        // (0,100000), cubic 500 outside (0,500), amount 999 outside (0,999), then an empty remark,
        // then no photos against the 2 required.
        fill(weight, "0", "0.9", "1", "复称");
        weight.btnDone.performClick();
        assertEquals("请输入(0,100000)之间的数值", weight.etActualWeight.getError().toString().trim());
        fill(weight, "80", "500", "1", "复称");
        weight.btnDone.performClick();
        assertEquals("请输入(0,500)之间的数值", weight.etCubic.getError().toString().trim());
        fill(weight, "80", "1.2", "999", "复称");
        weight.btnDone.performClick();
        assertEquals("请输入(0,999)之间的数值", weight.etAmount.getError().toString().trim());
        fill(weight, "80", "1.2", "1", "");
        weight.btnDone.performClick();
        assertEquals("必须填写登记备注", latestToast());
        fill(weight, "80", "1.2", "1", "复称");
        weight.btnDone.performClick();
        idle();
        // The picture check reports in a dialog, not as a field error, and is reached only after
        // every field passes.
        assertEquals("必须上传至少2张图片", dialogMessage());
        assertNull(server.lastCall("pickUpOrder/changeWeight"));
        assertFalse(weight.isFinishing());
    }

    @Test
    public void feesNeedATypeAndAnAmountWithinTheLimit() {
        PickOrderModifyWeightActivity weight = openWeight("31000000103");
        // Order 103 already has one fee, so the fee screen opens with one row.
        assertEquals("1个费用共25.50元", weight.tvRemittanceDesc.getText().toString());
        weight.llRemittanceContainer.performClick();
        PickRemittanceActivity fees = start(PickRemittanceActivity.class, waitForStarted(weight));
        waitUntil(() -> fees.btnDone.isEnabled());
        assertEquals(1, fees.dataSource.size());
        fees.tvAddNew.performClick();
        pass(50);
        // Saving with an empty second row lists both of its problems in one dialog, with the fees
        // numbered from 1.
        fees.btnDone.performClick();
        pass(50);
        assertEquals("费用2的类型未选择\n费用2的金额需要填写且大于0\n", dialogMessage());
        pressDialogButton(android.R.id.button3);
        // 100000 passes the positive-amount check but exceeds the 99999 limit, so only the limit
        // message remains.
        setFee(fees, 1, 0, "100000");
        fees.btnDone.performClick();
        pass(50);
        assertEquals("费用2的金额超过上限99999\n", dialogMessage());
        assertFalse(fees.isFinishing());
    }
}

/*
 * Tests the upload-confirm screen reached from an order in the picking tab. openUpload opens the
 * list, taps the row's upload button, keeps the started intent and builds the screen from it. Each
 * test chooses a spinner entry, presses upload, and then checks the toasts and the stored order's
 * status and pickup mode. The fee test also covers the hand-off to the pay screen, and the started
 * intent lets returnResult carry the upload's result back to the list.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import stubs.server.Call;

public class PickOrderUploadTest extends PickOrderTestBase {

    /**
     * The list's request to the upload screen, kept so returnResult can pair the upload's result
     * with it.
     */
    private Intent started;

    /** The upload screen of a picking order, opened from its row in the picking tab. */
    private PickOrderUploadConfirmActivity openUpload(String code) {
        openList();
        started = tapInRow(list.fragmentPicking, code, R.id.listview_pickorder_summary_btn_upload);
        return start(PickOrderUploadConfirmActivity.class, started);
    }

    @Test
    public void uploadOfAPickedUpOrderFinishesItAndTheListShowsIt() {
        PickOrderUploadConfirmActivity upload = openUpload("31000000102");
        // Index 2 ends with pickupMode PICK_UP here and index 1 with CUS_SELF in the fee test;
        // leaving the default makes the upload ask for a type, as the third test shows.
        upload.spPickType.setSelection(2);
        upload.btnOnlyUpload.performClick();
        waitUntil(upload::isFinishing);

        assertEquals("操作成功", latestToast());
        assertEquals("FINISH", order(7002).get("pickUpStatus").asText());
        assertEquals("PICK_UP", order(7002).get("pickupMode").asText());
        returnResult(list, started, upload);
        // Once the upload's result reaches the list, the wait ends when the reloaded picking tab
        // holds 5 orders, and the all tab then shows the order's finished status text.
        waitUntil(() -> list.fragmentPicking.dataSource.size() == 5);
        assertEquals("提货成功", text(row(list.fragmentAll, "31000000102"), R.id.listview_pickorder_summary_pickup_status));
    }

    @Test
    public void uploadWithFeesPaysByQrCodeFirstAndGoesOnOncePaid() {
        PickOrderUploadConfirmActivity upload = openUpload("31000000103");
        upload.spPickType.setSelection(1);
        upload.btnOnlyUpload.performClick();
        // Leaving the pay screen stops the upload; the next try asks for the payment again.
        shadowOf(upload).receiveResult(waitForStarted(upload), Activity.RESULT_CANCELED, null);
        idle();
        upload.btnOnlyUpload.performClick();
        Intent toPay = waitForStarted(upload);
        PickMakePayActivity pay = start(PickMakePayActivity.class, toPay);
        // The pay screen opens with the order's existing fee of 25.50, still unpaid.
        assertEquals("25.50", text(pay.getWindow().getDecorView(), R.id.activity_pick_make_pay_money));
        assertEquals("待支付", text(pay.getWindow().getDecorView(), R.id.activity_pick_make_pay_pay_status));

        pay.btnMakePayAliPay.performClick();
        waitUntil(() -> pay.llQrcodeContainer.getVisibility() == View.VISIBLE);
        // lastCall gives the latest call on that path; the QR request carries the order item
        // number and the payment type.
        Call qrPay = server.lastCall("pickUpOrder/pickUpCreateQRPay");
        assertEquals("DD1003", qrPay.data().get("orderItemNo").asText());
        assertEquals("ALIBAR", qrPay.data().get("payType").asText());
        assertEquals("￥25.50", text(pay.getWindow().getDecorView(), R.id.activity_pick_make_pay_money2));
        assertNotNull(server.lastCall("pickUpOrder/payQrCode"));

        // Unpaid: the screen keeps asking and stays open; the upload waits.
        long asked = calls("pickUpOrder/getPickUpOrder");
        // Each 500 ms pass lets the screen's periodic status query run; the loop stops at the
        // first new getPickUpOrder call.
        waitUntil(() -> {
            pass(500);
            return calls("pickUpOrder/getPickUpOrder") > asked;
        });
        // A further 100 ms shows that no dialog followed the unpaid answer.
        pass(100);
        assertNull(dialogMessage());
        assertFalse(pay.isFinishing());
        assertNull(server.lastCall("pickUpOrder/submit"));

        // Changing the stored status makes the next poll answer paid, which brings up the success
        // dialog.
        order(7003).put("onlinePayStatus", "SUCCESS_PAY");
        waitUntil(() -> {
            pass(500);
            return "收款成功".equals(dialogMessage());
        });
        // The neutral button finishes the pay screen, and returnResult hands its result to the
        // upload screen, which then submits and finishes with the order at FINISH.
        pressDialogButton(android.R.id.button3);
        assertTrue(pay.isFinishing());
        returnResult(upload, toPay, pay);
        waitUntil(upload::isFinishing);
        assertEquals("FINISH", order(7003).get("pickUpStatus").asText());
        assertEquals("CUS_SELF", order(7003).get("pickupMode").asText());
    }

    @Test
    public void uploadNeedsAPickTypeAndFeesThatThePayServiceHasConfirmed() {
        // The payment is left in progress, so the upload must refuse once a type is chosen.
        order(7003).put("onlinePayStatus", "DURING_PAY");
        PickOrderUploadConfirmActivity upload = openUpload("31000000103");
        // With no type chosen, the check fails before any request, so no submit call is recorded.
        upload.btnOnlyUpload.performClick();
        assertEquals("请选择提货类型", latestToast());
        assertNull(server.lastCall("pickUpOrder/submit"));

        upload.spPickType.setSelection(2);
        upload.btnOnlyUpload.performClick();
        waitUntil(() -> "提货费用未支付，不能上传".equals(latestToast()));
        assertFalse(upload.isFinishing());
        // The order is still PICKING, so the refusal came before any status change.
        assertEquals("PICKING", order(7003).get("pickUpStatus").asText());
    }
}

/*
 * Tests certified batch pickup from the picking tab. select ticks a row's checkbox, and the tab's
 * batch button, hidden until something is ticked, sends the codes for a server check and then
 * opens the handover bill. The bill shows totals and the driver's details and needs a photo and a
 * valid phone. It uploads the check, marks the orders as checking and opens a web page for
 * signing; an OK from signing closes the bill and the list loads again, while the failing cases
 * stop before the bill opens.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder.authpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderTestBase;

import org.junit.Test;

import java.io.IOException;

import stubs.server.Call;

public class AuthPickBillDetailTest extends PickOrderTestBase {

    /**
     * Tapping a ticked row's checkbox again unticks it; the second test relies on this for
     * 31000000106.
     */
    private void select(String code) {
        row(pickingTab(), code).findViewById(R.id.listview_pickorder_summary_cbx_select).performClick();
        idle();
    }

    private View batchButton() {
        return pickingTab().getView().findViewById(R.id.fragment_pickorder_summary_btn_auth_pick);
    }

    @Test
    public void certifiedOrdersPickedUpTogetherGoToTheHandoverToSign() throws IOException {
        openList();
        assertEquals(View.GONE, batchButton().getVisibility());
        select("31000000105");
        select("31000000107");
        assertEquals(View.VISIBLE, batchButton().getVisibility());
        batchButton().performClick();
        Intent toBill = waitForStarted(list);
        // The check's body is the selected codes as a JSON array, in the order they were ticked.
        assertEquals("[\"31000000105\",\"31000000107\"]", server.lastCall("pickUpOrder/caCheck").body);

        AuthPickBillDetailActivity bill = start(AuthPickBillDetailActivity.class, toBill);
        assertEquals("2", bill.tvSummaryCount.getText().toString());
        assertEquals("5", bill.tvSummaryTotalAmount.getText().toString());
        assertEquals("演示员工", bill.tvDriverName.getText().toString());
        assertEquals("13800000001", bill.etDriverPhone.getText().toString());
        // One photo makes the count 1 out of a maximum of 3.
        choosePhotos(bill, bill.picListView, 1);
        assertEquals("1/3", bill.tvPicCount.getText().toString());
        bill.etDriverPhone.setText("13912345678");
        bill.btnOk.performClick();
        Intent toSign = waitForStarted(bill);

        assertEquals(T8WebViewActivity.class.getName(), toSign.getComponent().getClassName());
        // The signing URL ends with the sign path and the created check's id.
        assertTrue(toSign.getStringExtra("url").endsWith("/pickUpOrder/pickUpCheckSign?id=1"));
        // The upload carries the photo as a file part and the phone as edited on the bill, not the
        // one it was prefilled with.
        Call upload = server.lastCall("pickUpOrder/uploadPickUpCheck");
        assertEquals(1, upload.files.size());
        assertEquals("13912345678", upload.data().get("userPhone").asText());
        assertEquals("PICKUP_CHECKING", order(7005).get("pickupCheckStatus").asText());
        assertEquals("PICKUP_CHECKING", order(7007).get("pickupCheckStatus").asText());
        assertEquals("13912345678", server.store.table("pickUpChecks").get(0).get("driverPhone").asText());

        // Signed: the bill closes and the list loads again.
        shadowOf(bill).receiveResult(toSign, Activity.RESULT_OK, null);
        // An OK result from signing finishes the bill before its result reaches the list.
        assertTrue(bill.isFinishing());
        // Noting the count first lets the wait below prove that a new list load happened.
        long loads = calls("pickUpOrder/listPage");
        returnResult(list, toBill, bill);
        waitUntil(() -> calls("pickUpOrder/listPage") > loads);
    }

    @Test
    public void batchPickupStopsAtAMissingReceiptCountOrTheServersCheck() {
        openList();
        select("31000000106");
        batchButton().performClick();
        // An order without a receipt count is refused on the device, so caCheck is never called.
        assertEquals("31000000106单号回单张数为空，请联系寄站修改回单张数后再操作;\n", dialogMessage());
        pressDialogButton(android.R.id.button3);
        assertNull(server.lastCall("pickUpOrder/caCheck"));

        // Unticks 106 and ticks 105; 105 is then marked as already checking in the store, so the
        // server's check refuses it.
        select("31000000106");
        select("31000000105");
        order(7005).put("pickupCheckStatus", "PICKUP_CHECKING");
        batchButton().performClick();
        waitUntil(() -> "提货单31000000105已在认证中".equals(dialogMessage()));
        pressDialogButton(android.R.id.button3);
        // After either refusal, no bill screen has been started.
        assertNull(nextStarted(list));
    }

    @Test
    public void theHandoverNeedsAPhotoAndAValidDriverPhone() {
        openList();
        select("31000000105");
        batchButton().performClick();
        AuthPickBillDetailActivity bill = start(AuthPickBillDetailActivity.class, waitForStarted(list));
        // The photo check runs first and raises the toast; the seven-digit phone then fails the
        // phone check, and no upload is made.
        bill.btnOk.performClick();
        assertEquals("至少需要一张提货图片", latestToast());
        bill.etDriverPhone.setText("1391234");
        bill.btnOk.performClick();
        idle();
        assertEquals("电话号码不正确", dialogMessage());
        assertNull(server.lastCall("pickUpOrder/uploadPickUpCheck"));
    }
}

/*
 * Tests taking on a waiting pick-up order from its row's pick button. Each test opens the list,
 * starts the receive screen from the intent the row's button queued, and waits for the claim-code
 * section to appear. The tests pick a courier from the site's suggestions or type one, fill in the
 * phone and the claim code, and check the server record after submitting. One test then relays the
 * result back to the list and checks that the order moved from the waiting tab to the picking tab.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

public class PickOrderReceiveTest extends PickOrderTestBase {

    /**
     * Kept so the result of the receive screen can be relayed back to the list that started it.
     */
    private Intent started;

    /** The receive screen of the waiting order 31000000101, opened from its row's pick button. */
    private PickOrderReceiveActivity openReceive() {
        openList();
        started = tapInRow(list.fragmentWaiting, "31000000101", R.id.listview_pickorder_summary_btn_do_pick);
        PickOrderReceiveActivity receive = start(PickOrderReceiveActivity.class, started);
        // The claim-code section is shown once the screen has loaded the order; earlier input
        // could be lost.
        waitUntil(() -> receive.llClaimCodeContainer.getVisibility() == View.VISIBLE);
        return receive;
    }

    private static AutoCompleteTextView picker(PickOrderReceiveActivity receive) {
        return receive.findViewById(R.id.activity_pick_order_receive_pickup_person);
    }

    private static void done(PickOrderReceiveActivity receive) {
        receive.btnDone.performClick();
        // Gives the click's work a short time to set errors and toasts before the caller asserts
        // on them.
        pass(100);
    }

    @Test
    public void receiveWithACourierFromTheSiteTakesTheOrderOn() {
        PickOrderReceiveActivity receive = openReceive();
        // Focusing the courier field is what triggers the courier search; the adapter then fills
        // with the two couriers of the site.
        picker(receive).requestFocus();
        waitUntil(() -> receive.pickAdapter.getCount() == 2);
        // The search is scoped to the order's owning site.
        assertEquals(11, server.lastCall("pickUpOrder/searchUserForCourier").data().get("ownerSiteId").asLong());
        picker(receive).showDropDown();
        // Index 1 picks the second suggestion, whose completion fills both the name and the mobile
        // field.
        picker(receive).setListSelection(1);
        picker(receive).performCompletion();
        picker(receive).clearFocus();
        assertEquals("李快递", picker(receive).getText().toString());
        assertEquals("13800000002", ((EditText) receive.findViewById(R.id.activity_pick_order_receive_pickup_person_mobile)).getText().toString());
        ((EditText) receive.findViewById(R.id.activity_pick_order_receive_vehicle_number)).setText("沪A12345");
        receive.etClaimCode.setText("8866");
        done(receive);
        waitUntil(receive::isFinishing);

        assertEquals("操作成功！", latestToast());
        assertEquals("PICKING", order(7001).get("pickUpStatus").asText());
        assertEquals(1003, order(7001).get("pickupId").asLong());
        assertEquals("13800000002", order(7001).get("personMobile").asText());
        assertEquals("沪A12345", order(7001).get("pickupLicensePlate").asText());
        returnResult(list, started, receive);
        // Waiting drops from two to one and picking grows from six to seven, so both tabs were
        // reloaded.
        waitUntil(() -> list.fragmentWaiting.dataSource.size() == 1 && list.fragmentPicking.dataSource.size() == 7);
        assertEquals("31000000109", list.fragmentWaiting.dataSource.get(0).code);
        // The order just taken on is listed first among picking orders.
        assertEquals("31000000101", list.fragmentPicking.dataSource.get(0).code);
    }

    @Test
    public void courierNameTypedOverAPickedOneIsSentWithoutThePickedId() {
        PickOrderReceiveActivity receive = openReceive();
        picker(receive).requestFocus();
        waitUntil(() -> receive.pickAdapter.getCount() == 2);
        picker(receive).showDropDown();
        picker(receive).setListSelection(1);
        picker(receive).performCompletion();
        picker(receive).clearFocus();
        assertEquals("李快递", picker(receive).getText().toString());
        // Typing over the picked name drops the picked courier's id, so only the typed name and
        // mobile are sent.
        picker(receive).setText("王师傅");
        ((EditText) receive.findViewById(R.id.activity_pick_order_receive_pickup_person_mobile)).setText("13911112222");
        receive.etClaimCode.setText("8866");
        done(receive);
        waitUntil(receive::isFinishing);

        // No pickupId is sent, and the server keeps none for the order.
        assertFalse(server.lastCall("pickUpOrder/receive").data().hasNonNull("pickupId"));
        assertEquals("王师傅", order(7001).get("pickupPerson").asText());
        assertFalse(order(7001).hasNonNull("pickupId"));
    }

    @Test
    public void receiveNeedsACourierAPhoneAndTheRightAppointmentCode() {
        PickOrderReceiveActivity receive = openReceive();
        // The checks run in order, courier first, then claim code, then phone; each submit stops
        // at the first one that fails.
        done(receive);
        // Trimmed because only the message words are compared.
        assertEquals("请填写取件员", picker(receive).getError().toString().trim());
        picker(receive).setText("王师傅");
        done(receive);
        assertEquals("请填写预约码", receive.etClaimCode.getError().toString().trim());
        receive.etClaimCode.setText("1234");
        done(receive);
        assertTrue(latestToast().startsWith("联系方式填写有误"));
        // None of the three failed submits sent a receive request.
        assertNull(server.lastCall("pickUpOrder/receive"));

        ((EditText) receive.findViewById(R.id.activity_pick_order_receive_pickup_person_mobile)).setText("13911112222");
        done(receive);
        // With every field valid, "1234" is sent and the server rejects it as the wrong
        // appointment code.
        waitUntil(() -> "预约码错误".equals(latestToast()));
        assertFalse(receive.isFinishing());
        // The refused request leaves the order waiting on the server.
        assertEquals("WAIT_PICK_UP", order(7001).get("pickUpStatus").asText());
    }
}

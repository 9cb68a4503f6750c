/*
 * Walks the external-order flow: the list of customers with open orders, one customer's orders,
 * and the order screen that loads an order by number. openCustomers and openOrder sign in and
 * return only after the screens' first server data has arrived, and status reads an order's
 * processStatus straight from the server store. Tests cover entering an order under a drawn
 * waybill, search by order number, the lockVersion conflict check, the receive and pick-up steps,
 * and requesting and cancelling an online collection.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** External orders (WBDD01): customers with open orders, their orders, and the order screen on them. */
public class ExternalOrdersTest extends AppTest {

    /**
     * Opens the customer list by its route and returns only once the adapter holds at least one
     * row.
     */
    private OrderItemsForCustomers openCustomers() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/receiver/OrderItemsForCustomer").navigate();
        OrderItemsForCustomers list = Robolectric.buildActivity(OrderItemsForCustomers.class, waitForStarted()).setup().get();
        waitUntil(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() > 0);
        return list;
    }

    /** The order screen as the lists open it: the order as JSON under "orderItem". */
    private OrderItemDetailActivity openOrder(String orderItemNo) {
        // Only orderItemNo is filled in, so everything else on the screen comes from the fetch by
        // number or code.
        OrderItemForAndroid order = new OrderItemForAndroid();
        order.orderItemNo = orderItemNo;
        Intent intent = new Intent(app, OrderItemDetailActivity.class).putExtra("orderItem", JsonUtils.toJson(order));
        OrderItemDetailActivity screen = Robolectric.buildActivity(OrderItemDetailActivity.class, intent).setup().get();
        // The wait covers both the fetch call and the fetched number reaching dataSource, and the
        // idle that follows lets the data reach the views.
        waitUntil(() -> server.lastCall("orderitem/getByOrderItemNoOrCode") != null && screen.dataSource.orderItemNo != null);
        idle();
        return screen;
    }

    private String status(String orderItemNo) {
        return server.store.find("orderItems", "orderItemNo", orderItemNo).get("processStatus").asText();
    }

    @Test
    public void customerOrdersOpenOnTheOrderScreenAndAreEntered() {
        OrderItemsForCustomers customers = openCustomers();
        ListView rows = customers.listView;
        // Two customers have open orders, and the first row shows its name and 2 orders; getView
        // builds the row directly, so no layout pass is needed.
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("上海优品电器", ((android.widget.TextView) first.findViewById(R.id.listview_order_item_for_customer_item_name)).getText().toString());
        assertEquals("2票", ((android.widget.TextView) first.findViewById(R.id.listview_order_item_for_customer_item_cnt)).getText().toString());
        rows.performItemClick(first, 0, 0);
        // Robolectric records a started activity without launching it, so each next screen is
        // built by hand from the recorded intent.
        Intent ofCustomer = shadowOf(customers).getNextStartedActivity();

        OrderItemsOfCustom2 orders = Robolectric.buildActivity(OrderItemsOfCustom2.class, ofCustomer).setup().get();
        waitUntil(() -> orders.listView.getAdapter().getItemCount() == 2);
        assertEquals("CUS001", server.lastCall("orderitem/searchOrderItemDetailByCustomerCodeList").data().get("customerCode").asText());
        // The orders list is a RecyclerView whose rows exist only after measure and layout, so it
        // is sized by hand before findText looks for the receiver's name.
        orders.listView.measure(0, 0);
        orders.listView.layout(0, 0, 480, 2000);
        View row = findText(orders.listView, "李先生");
        ((View) row.getParent()).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderItemDetailActivity.class.getName(), detail.getComponent().getClassName());

        OrderItemDetailActivity a = Robolectric.buildActivity(OrderItemDetailActivity.class, detail).setup().get();
        // DD2024010001 loads with 2 pieces and its receiving site, and the print button is shown
        // for this order.
        waitUntil(() -> "DD2024010001".equals(a.dataSource.orderItemNo));
        idle();
        assertEquals("2", a.etAmount.getText().toString());
        assertEquals("深圳南山网点", a.atvAcceptSite.getText().toString());
        assertEquals(View.VISIBLE, a.btnPrint.getVisibility());
        // A number is drawn from the waybill stock, and the order is printed through
        // OrderEntryTest.print, which clicks print and waits past the screen's delay.
        click(a, R.id.activity_order_item_detail_btnGetBillCode);
        waitUntil(() -> a.etScanCode.getText().length() > 0);
        OrderEntryTest.print(a);
        waitUntil(() -> "FINISH".equals(status("DD2024010001")));

        // The stored order gets the drawn waybill 30011000001; the submit carried lockVersion 3,
        // and the stored order ends at 4.
        ObjectNode entered = server.store.find("orderItems", "orderItemNo", "DD2024010001");
        assertEquals("30011000001", entered.get("code").asText());
        assertEquals(4, entered.get("lockVersion").asLong());
        assertEquals(3, server.lastCall("orderitem/submit").data().get("lockVersion").asLong());
    }

    @Test
    public void searchByNumberOpensTheScreenForTheOrdersKind() {
        OrderItemsForCustomers customers = openCustomers();
        // A found number jumps straight to a screen for that order, which for DD2024010004 is the
        // private-network order screen. started is a one-slot array so the lambda can keep the
        // intent it polled.
        type(customers, R.id.activity_order_items_for_customer_kw, "DD2024010004");
        customers.etKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(customers).getNextStartedActivity()) != null);
        assertEquals(OrderItemDetailPrivateNetActivity.class.getName(), started[0].getComponent().getClassName());

        type(customers, R.id.activity_order_items_for_customer_kw, "DD2024019999");
        customers.etKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown number only shows a toast and starts nothing.
        waitUntil(() -> "没有找到匹配的订单号".equals(latestToast()));
        assertNull(shadowOf(customers).getNextStartedActivity());
    }

    @Test
    public void orderChangedElsewhereIsNotOverwritten() {
        logIn("demo", "Demo@2024");
        OrderItemDetailActivity a = openOrder("DD2024010001");
        type(a, R.id.activity_order_item_detail_scan_code, "30011000003");
        // Raising lockVersion in the store after the screen has loaded leaves the screen's copy
        // behind. The submit is refused with the modified-by-others toast, and the order keeps its
        // status and gets no code.
        server.store.find("orderItems", "orderItemNo", "DD2024010001").put("lockVersion", 4);
        OrderEntryTest.print(a);
        waitUntil(() -> "订单已被他人修改，请刷新后重试".equals(latestToast()));
        assertEquals("WAITING_UPLOAD", status("DD2024010001"));
        assertTrue(server.store.find("orderItems", "orderItemNo", "DD2024010001").path("code").isMissingNode());
    }

    @Test
    public void receiveThenPickUpMakesTheOrderEditable() {
        logIn("demo", "Demo@2024");
        OrderItemDetailActivity a = openOrder("DD2024010002");
        // DD2024010002 starts in a state where only assign is offered and print is hidden.
        assertEquals(View.VISIBLE, a.btnAssign.getVisibility());
        assertEquals(View.GONE, a.btnPrint.getVisibility());
        click(a, R.id.activity_order_item_detail_btn_assign);
        // Assigning moves the order to WAITING_PICKUP, records the signed-in user as pack man and
        // shows pick; picking then moves it to WAITING_UPLOAD and shows print.
        waitUntil(() -> "WAITING_PICKUP".equals(status("DD2024010002")) && a.btnPick.getVisibility() == View.VISIBLE);
        assertEquals("演示员工", server.store.find("orderItems", "orderItemNo", "DD2024010002").get("packManName").asText());

        click(a, R.id.activity_order_item_detail_btn_pick);
        waitUntil(() -> "WAITING_UPLOAD".equals(status("DD2024010002")) && a.btnPrint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.btnPick.getVisibility());
        // picking up twice is refused by the server
        a.btnPick.performClick();
        // The hidden pick button was clicked directly, bypassing its visibility, so the request
        // reaches the server and the refusal comes back as a toast.
        waitUntil(() -> "订单当前状态不能执行此操作".equals(latestToast()));
    }

    @Test
    public void collectionIsRequestedUnpaidAndCanBeCancelled() {
        logIn("demo", "Demo@2024");
        OrderItemDetailActivity a = openOrder("DD2024010001");
        // A collection needs a waybill and an amount. Creating it stores an unpaid receipt record
        // of 35.5 on the order, and the screen shows 待支付 with cancel enabled.
        type(a, R.id.activity_order_item_detail_scan_code, "30011000004");
        type(a, R.id.activity_order_item_detail_edt_online_collection_price, "35.5");
        click(a, R.id.activity_order_item_detail_btn_create_collection);
        waitUntil(() -> "待支付".contentEquals(a.tvCollectionStatus.getText()));
        ObjectNode record = (ObjectNode) server.store.find("orderItems", "orderItemNo", "DD2024010001").get("receiptRecordVo");
        assertEquals("UN_PAY", record.get("receiptStatus").asText());
        assertEquals(35.5, record.get("receiptAmount").asDouble(), 0.001);
        assertTrue(a.btnCancelCollection.isEnabled());

        click(a, R.id.activity_order_item_detail_btn_cancel_collection);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        // Cancelling is confirmed on the neutral button. Afterwards the record is CANCEL_PAY, the
        // cancel button is disabled and cancelRecord has been called.
        waitUntil(() -> "CANCEL_PAY".equals(record.get("receiptStatus").asText()) && !a.btnCancelCollection.isEnabled());
        assertNotNull(server.lastCall("onlineReceipt/cancelRecord"));
    }
}

/*
 * Drives the private-network order screen under Robolectric against the stub server. It opens a
 * new order, fills it, picks services on ServiceOptionsActivity and prints. Each test then checks
 * the stored order and which endpoints were called. The shared steps run in a fixed order:
 * openNewOrder, then OrderEntryTest.fillOrder, then chooseServices, then OrderEntryTest.print. The
 * last test loads an existing order by its number into the plain detail screen and into the
 * private-network screen, and saves it.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Private-network order entry: LDX01 and the lists start OrderItemDetailPrivateNetActivity. */
public class PrivateNetOrderTest extends AppTest {

    /**
     * Builds the screen with a bare intent and no order extra, so it opens as a new order.
     */
    private OrderItemDetailPrivateNetActivity openNewOrder() {
        logIn("demo", "Demo@2024");
        // as the LDX01 menu starts it
        OrderItemDetailPrivateNetActivity a = Robolectric.buildActivity(OrderItemDetailPrivateNetActivity.class,
                new Intent(app, OrderItemDetailPrivateNetActivity.class)).setup().get();
        // The product type is filled from the server's product lookup. Callers fill and price the
        // order only after it is set.
        waitUntil(() -> a.etProductType.getText().length() > 0);
        return a;
    }

    /** The services screen as the order opens it; picks the pickup check service when asked to. */
    private void chooseServices(OrderItemDetailPrivateNetActivity a, boolean withPickupCheck) {
        click(a, R.id.activity_order_item_detail_value_service_container);
        // The click only records the services screen's intent. Robolectric does not run it, so the
        // test builds that screen from the captured intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ServiceOptionsActivity.class.getName(), intent.getComponent().getClassName());
        ServiceOptionsActivity options = Robolectric.buildActivity(ServiceOptionsActivity.class, intent).setup().get();
        assertEquals("上门提货", options.etPickBase.getText().toString());
        assertEquals("送货上门", options.etDispBase.getText().toString());
        if (withPickupCheck) {
            // Row 0 of the optional pickup list. Tapping its description opens a choice dialog,
            // and pickInDialog chooses an entry from it.
            View row = options.pickOtherList.getChildAt(0).findViewById(R.id.listview_service_options_other_item_desc);
            row.performClick();
            OrderEntryTest.pickInDialog("提货核单");
        }
        // The upstairs service is chosen in every call, whatever withPickupCheck says.
        options.etUpstairDesc.performClick();
        OrderEntryTest.pickInDialog("普通上楼");
        click(options, R.id.activity_service_options_btn_done);
        // Hands the services screen's result back to the order screen as the system would. Without
        // this step the order never sees the choices.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(options).getResultIntent());
    }

    /**
     * Keeps the JSON array's order, so comparing with List.of also checks the order of the ids.
     */
    private static List<Long> ids(JsonNode array) {
        List<Long> ids = new ArrayList<>();
        array.forEach(id -> ids.add(id.asLong()));
        return ids;
    }

    @Test
    public void newOrderTakesTheSitesProductAndItsServices() {
        OrderItemDetailPrivateNetActivity a = openNewOrder();
        // siteId 11 is the logged-in user's site, sent when matching visible products.
        assertEquals(11, server.lastCall("networkProduct/matchVisibility").data().get("siteId").asLong());
        assertEquals("专网标准件", a.etProductType.getText().toString());
        // Before the services screen runs, only the preset delivery service shows.
        assertEquals("送货上门;", a.tvValuedServiceDesc.getText().toString());

        OrderEntryTest.fillOrder(a, "30011000011");
        chooseServices(a, true);
        assertEquals("上门提货;送货上门;上楼服务;", a.tvValuedServiceDesc.getText().toString());
        OrderEntryTest.print(a);
        // Printing saves the order asynchronously, so the test waits until the stub store holds
        // the code.
        waitUntil(() -> server.store.find("orderItems", "code", "30011000011") != null);

        ObjectNode order = server.store.find("orderItems", "code", "30011000011");
        assertEquals(801, order.get("networkProductId").asLong());
        assertEquals(811, order.get("networkServiceId").asLong());
        // Order matters: 815 must come before 810.
        assertEquals(List.of(815L, 810L), ids(order.get("pickupAddedNetworkServiceIdList")));
        assertEquals(List.of(813L), ids(order.get("addedNetworkServiceIdList")));
        assertEquals("orderitem/createTransOrderNetwork", server.lastCall("orderitem/createTransOrderNetwork").path);
        // lastCall returns null for a path never called. So the order went only through the
        // network endpoint.
        assertNull(server.lastCall("orderitem/createTransOrder"));
    }

    @Test
    public void mandatoryPickupServiceMustBeChosen() {
        OrderItemDetailPrivateNetActivity a = openNewOrder();
        OrderEntryTest.fillOrder(a, "30011000012");
        // Leaves out the required pickup check, so printing must stop with the dialog and send no
        // create call.
        chooseServices(a, false);
        OrderEntryTest.print(a);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("缺少必选的提货增值服务:提货核单"));
        assertNull(server.lastCall("orderitem/createTransOrderNetwork"));
    }

    @Test
    public void privateOrderIsEnteredThroughTheNetworkCallsOnly() {
        logIn("demo", "Demo@2024");
        OrderItemForAndroid listed = new OrderItemForAndroid();
        listed.orderItemNo = "DD2024010004";
        // Only the order number is set. Both screens load the rest of the order from the server.
        String json = JsonUtils.toJson(listed);

        // the plain screen shows such an order read-only
        OrderItemDetailActivity plain = Robolectric.buildActivity(OrderItemDetailActivity.class,
                new Intent(app, OrderItemDetailActivity.class).putExtra("orderItem", json)).setup().get();
        waitUntil(() -> "DD2024010004".equals(plain.dataSource.orderItemNo));
        idle();
        assertEquals("订单为专网订单，界面已切换为只读", latestToast());
        // The plain screen hides Print for this order.
        assertEquals(View.GONE, plain.btnPrint.getVisibility());

        OrderItemDetailPrivateNetActivity a = Robolectric.buildActivity(OrderItemDetailPrivateNetActivity.class,
                new Intent(app, OrderItemDetailPrivateNetActivity.class).putExtra("orderItem", json)).setup().get();
        // Waits for both the loaded order and the matched product before reading the service text.
        waitUntil(() -> "DD2024010004".equals(a.dataSource.orderItemNo) && a.etProductType.getText().length() > 0);
        idle();
        assertEquals("DD2024010004", server.lastCall("orderitem/getOrderItemForAppUpdateNetwork").data().get("orderItemNo").asText());
        // The loaded order's product 801 is passed when matching, so it stays selectable.
        assertEquals(801, server.lastCall("networkProduct/matchVisibility").data().get("alterOrderChosenProductId").asLong());
        assertEquals("上门提货;送货上门;", a.tvValuedServiceDesc.getText().toString());
        assertEquals(View.VISIBLE, a.btnPrint.getVisibility());

        type(a, R.id.activity_order_item_detail_scan_code, "30011000013");
        OrderEntryTest.print(a);
        // Printing with the new scan code must move the stored order to FINISH and save the code
        // on it.
        waitUntil(() -> "FINISH".equals(server.store.find("orderItems", "orderItemNo", "DD2024010004").get("processStatus").asText()));
        assertEquals("30011000013", server.store.find("orderItems", "orderItemNo", "DD2024010004").get("code").asText());
        assertNull(server.lastCall("orderitem/submit"));
    }
}

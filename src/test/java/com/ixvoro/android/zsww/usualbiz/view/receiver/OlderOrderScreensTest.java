/*
 * Starts older order screens directly with the extras each one reads, then checks what they show
 * and hand back: the batch edit screen's result template, the customer order list's jump to the
 * order screen, and the sub-code adder's list. Every test signs in first, and results are read
 * from the activity's shadow because no caller receives them.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.server.Json;

/** The older order screens nothing in the app starts any more, each started with the extras it reads. */
public class OlderOrderScreensTest extends AppTest {

    @Test
    public void batchEditReturnsOneTemplateWithTheServersBillingWeight() {
        logIn("demo", "Demo@2024");
        Intent intent = new Intent(app, OrderItemBatchEditActivity.class)
                .putExtra("data", "[{\"orderItemNo\":\"DD2024010001\"},{\"orderItemNo\":\"DD2024010002\"}]");
        OrderItemBatchEditActivity a = Robolectric.buildActivity(OrderItemBatchEditActivity.class, intent).setup().get();
        // The data extra is a JSON array of orders, and its length of 2 is shown as the selected
        // count.
        assertEquals("已选票数: 2", a.countView.getText().toString());
        type(a, R.id.et_amount, "3");
        // Focus moves off each field after typing, as when a user moves on. Confirm is then
        // pressed with a weight but no volume, so the volume field gets the error and no
        // billing-weight call is made.
        a.weightInput.requestFocus();
        type(a, R.id.et_weight, "20");
        a.cargoInput.requestFocus();
        click(a, R.id.btn_confirm);
        assertEquals("填写了重量必须同时填写体积", String.valueOf(a.cubicInput.getError()));
        assertEquals(null, server.lastCall("orderitem/calcFeeWeight"));

        a.cubicInput.requestFocus();
        type(a, R.id.et_cubic, "0.2");
        a.cargoInput.requestFocus();
        // With weight 20 and volume 0.2, the server's billing weight 40.00 appears once focus
        // leaves the volume field.
        waitUntil(() -> "40.00".contentEquals(a.chargeWeightView.getText()));
        type(a, R.id.et_cargo, "配件");
        click(a, R.id.btn_confirm);
        // The template handed back with RESULT_OK carries the typed amount and actual weight, the
        // server's billing weight as weight, and the cargo.
        JsonNode template = Json.read(shadowOf(a).getResultIntent().getStringExtra("data"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(3, template.get("amount").asInt());
        assertEquals(20.0, template.get("actualWeight").asDouble(), 0.001);
        assertEquals(40.0, template.get("weight").asDouble(), 0.001);
        assertEquals("配件", template.get("cargo").asText());
    }

    @Test
    public void customerOrderListOpensTheOrderScreen() {
        logIn("demo", "Demo@2024");
        // Only the customer code and name are passed. The screen lists that customer's 2 orders,
        // and clicking the first row opens the order screen with the order as JSON under
        // orderItem.
        Intent intent = new Intent(app, OrderItemsOfCustom.class)
                .putExtra("orderItem", "{\"customerCode\":\"CUS002\",\"customerName\":\"上海家居仓\"}");
        OrderItemsOfCustom a = Robolectric.buildActivity(OrderItemsOfCustom.class, intent).setup().get();
        waitUntil(() -> a.listView.getAdapter() != null);
        ListView list = a.listView;
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("孙先生", ((TextView) first.findViewById(R.id.listview_order_item_of_customer_item_name)).getText().toString());
        list.performItemClick(first, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("DD2024010003", Json.read(detail.getStringExtra("orderItem")).get("orderItemNo").asText());
    }

    @Test
    public void subCodesAreAddedOnceAndHandedBack() {
        logIn("demo", "Demo@2024");
        // scanedSubCodes seeds one code, so adding a second makes the count 2.
        Intent intent = new Intent(app, OrderViewDetailAddNum.class).putExtra("scanedSubCodes", "[\"30011000001001\"]");
        OrderViewDetailAddNum a = Robolectric.buildActivity(OrderViewDetailAddNum.class, intent).setup().get();
        EditText input = a.findViewById(R.id.activity_order_view_detail_add_num_scan_code);
        input.setText("30011000001002");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("已添加 2 件", ((TextView) a.findViewById(R.id.activity_order_view_detail_add_num_amount)).getText().toString());
        // The same code again is refused with a duplicate error on the input.
        input.setText("30011000001002");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("重复单号", String.valueOf(input.getError()).trim());
        // Submit returns the codes as a JSON array in scan order under addCodeList and finishes
        // the screen.
        click(a, R.id.activity_order_view_detail_add_num_submit);
        assertEquals("[\"30011000001001\",\"30011000001002\"]", shadowOf(a).getResultIntent().getStringExtra("addCodeList"));
        assertTrue(a.isFinishing());
    }
}

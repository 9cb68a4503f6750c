/*
 * Drives the order entry screen from an empty form to a stored order and the print lookup, and
 * covers validation, drafts, server refusals, caution sites, the cost estimate and the sub-screens
 * for services, receipts and promotion numbers. fillOrder fills every required field as a user
 * would, answering each picker screen by feeding its result back through receiveResult, and waits
 * for the server-driven fields: receiving site, product and billing weight. print, fillOrder and
 * pickCanton are shared with other tests; print clicks and lets the screen's delayed check run.
 * printingAsked finds the printing step's first lookup among the recorded calls. Assertions read
 * the server store for what was saved.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.server.Call;

/** Order entry on OrderItemDetailActivity, started by its route as the LD01 menu does. */
public class OrderEntryTest extends AppTest {

    /**
     * Opens the entry screen by the same route as the menu, signed in, and idles so its start-up
     * work settles.
     */
    private OrderItemDetailActivity openNewOrder() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/receiver/CreateOrderActivity").navigate();
        OrderItemDetailActivity screen = Robolectric.buildActivity(OrderItemDetailActivity.class, waitForStarted()).setup().get();
        idle();
        return screen;
    }

    /** Sender, receiver (canton from the canton picker), service, weights, goods and package (from PackagePicker). */
    static void fillOrder(OrderItemDetailActivity a, String waybill) {
        // The waybill is typed rather than drawn, so each test can use its own number.
        type(a, R.id.activity_order_item_detail_scan_code, waybill);
        type(a, R.id.activity_order_item_detail_atvCustomer, "张三");
        type(a, R.id.activity_order_item_detail_edtSendPhoneNumber, "13912345678");
        type(a, R.id.activity_order_item_detail_edtSendAddress, "上海市浦东新区张江路1号");
        type(a, R.id.activity_order_item_detail_edtReceiver, "王收货");
        type(a, R.id.activity_order_item_detail_edtReceiverPhone, "13700000021");
        // After the canton comes back, focus moves into and out of the detail address, and the
        // receiving site is awaited as 深圳南山网点.
        pickCanton(a, "广东省|深圳市|南山区");
        a.etAddress.requestFocus();
        type(a, R.id.activity_order_item_detail_edtDetailAddress, "科技园南区1栋");
        a.etGoodName.requestFocus();
        waitUntil(() -> a.atvAcceptSite.getText().toString().equals("深圳南山网点"));

        // The service type is picked from a code dialog, and both the product field and the site
        // must be filled again before the form goes on.
        click(a, R.id.activity_order_item_detail_edtServiceType);
        pickInDialog("送货上门");
        // a new service resolves the site again: the site field shows progress until it is back
        waitUntil(() -> a.etProductType.getText().length() > 0 && a.atvAcceptSite.getText().toString().equals("深圳南山网点"));

        // Pieces 2, actual weight 12.5 and volume 0.08 give a shown billing weight of 16.00, above
        // the actual weight. Each focus change lets the screen act on the field just left.
        type(a, R.id.activity_order_item_detail_edtPieceCount, "2");
        a.etActualWeight.requestFocus();
        type(a, R.id.activity_order_item_detail_edtRealWeight, "12.5");
        a.etCubic.requestFocus();
        type(a, R.id.activity_order_item_detail_edtVolume, "0.08");
        a.etGoodName.requestFocus();
        waitUntil(() -> "16.00".equals(a.tvWeight.getText().toString()));
        type(a, R.id.activity_order_item_detail_edtGoodsName, "电脑");

        // The package picker is built from the intent the screen started. Setting the first row's
        // amount to 2 and confirming gives the result that becomes the 2纸 description.
        click(a, R.id.activity_order_item_detail_package_type_container);
        Intent pack = shadowOf(a).getNextStartedActivity();
        PackagePicker picker = Robolectric.buildActivity(PackagePicker.class, pack).setup().get();
        ((TextView) picker.lvList.getChildAt(0).findViewById(R.id.listview_package_picker_item_amount)).setText("2");
        click(picker, R.id.activity_package_selector_btn);
        shadowOf(a).receiveResult(pack, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** What CantonPickerActivity hands back when a canton is picked. */
    static void pickCanton(OrderItemDetailActivity a, String canton) {
        // Asserts that the field opens CantonPickerActivity by comparing only the name after the
        // last dot (a.b.CantonPickerActivity gives CantonPickerActivity), then returns the canton
        // under picked_canton with RESULT_OK.
        click(a, R.id.activity_order_item_detail_edtCantonInfo);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals("CantonPickerActivity", picker.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_canton", canton));
    }

    static void pickInDialog(String text) {
        // Looks through the latest dialog's list, building each row with getView so no layout is
        // needed. It clicks the first row whose text equals the option and fails with
        // AssertionError when none matches.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        for (int i = 0; i < options.getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            if (text.contentEquals(((TextView) row.findViewById(R.id.listview_dialog_codeinfo_selector_item_text)).getText())) {
                options.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /** The print button: the screen waits 200 ms for the focus handlers, then checks and submits. */
    static void print(OrderItemDetailActivity a) {
        click(a, R.id.activity_order_item_detail_btn_print);
        // 250 ms is past the screen's 200 ms wait, so the check and submit have started by the
        // time print returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** The printing part's lookup of the saved waybill, the first thing printing asks for. */
    Call printingAsked() {
        // Walks the calls in the order they were made and returns the first lookup; null means
        // printing was never reached.
        for (Call call : server.calls()) {
            if (call.path.endsWith("orderitem/searchSubCodesByTransorderCode")) {
                return call;
            }
        }
        return null;
    }

    @Test
    public void newOrderIsStoredUnderItsWaybillAndHandedToPrinting() {
        OrderItemDetailActivity a = openNewOrder();
        // The first number drawn from the stock is 30011000001.
        click(a, R.id.activity_order_item_detail_btnGetBillCode);
        waitUntil(() -> a.etScanCode.getText().length() > 0);
        String waybill = a.etScanCode.getText().toString();
        assertEquals("30011000001", waybill);

        fillOrder(a, waybill);
        // The package picker's result shows as 2纸 before printing.
        assertEquals("2纸", a.tvPackageDesc.getText().toString());
        print(a);
        waitUntil(() -> printingAsked() != null);

        // The canton is kept with its separators, while acceptAddress joins the canton parts and
        // the detail without them: 广东省|深圳市|南山区 plus 科技园南区1栋 gives 广东省深圳市南山区科技园南区1栋. weight is the
        // billing weight 16, not the 12.5 typed.
        ObjectNode order = server.store.find("orderItems", "code", waybill);
        assertEquals("FINISH", order.get("processStatus").asText());
        assertEquals("张三", order.get("customerName").asText());
        assertEquals("13912345678", order.get("sendPhone").asText());
        assertEquals("广东省|深圳市|南山区", order.get("acceptCanton").asText());
        assertEquals("广东省深圳市南山区科技园南区1栋", order.get("acceptAddress").asText());
        assertEquals(12, order.get("dispSiteId").asLong());
        assertEquals(501, order.get("productSnapshotId").asLong());
        assertEquals(6, order.get("basicServiceId").asLong());
        assertEquals(2, order.get("amount").asInt());
        assertEquals(16.0, order.get("weight").asDouble(), 0.001);
        assertEquals("电脑", order.get("cargo").asText());
        assertEquals("2纸", order.get("pack").asText());
        assertEquals(11, order.get("sendSiteId").asLong());
        assertTrue(order.get("orderItemNo").asText().startsWith("DD"));
        // The printing lookup asks by the same waybill that the order was saved under.
        assertEquals(waybill, printingAsked().data().get("code").asText());
        // the next number from the stock is a new one, once overwriting the shown one is confirmed
        click(a, R.id.activity_order_item_detail_btnGetBillCode);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !waybill.equals(a.etScanCode.getText().toString()));
        assertEquals("30011000002", a.etScanCode.getText().toString());
    }

    @Test
    public void weightBelowOneKiloIsAcceptedAndStored() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000015");
        // After fillOrder the weights are overwritten with 0.5 and 0.001, and the shown billing
        // weight becomes 0.50, equal to the actual weight.
        a.etActualWeight.requestFocus();
        type(a, R.id.activity_order_item_detail_edtRealWeight, "0.5");
        a.etCubic.requestFocus();
        type(a, R.id.activity_order_item_detail_edtVolume, "0.001");
        a.etGoodName.requestFocus();
        waitUntil(() -> "0.50".equals(a.tvWeight.getText().toString()));

        print(a);
        // The actual weight field gets no error, and the stored weight is 0.5.
        assertNull(a.etActualWeight.getError());
        waitUntil(() -> server.store.find("orderItems", "code", "30011000015") != null);
        assertEquals(0.5, server.store.find("orderItems", "code", "30011000015").get("weight").asDouble(), 0.001);
    }

    @Test
    public void missingFieldsStopTheEntryBeforeAnythingIsSent() {
        OrderItemDetailActivity a = openNewOrder();
        // An empty form stops at the waybill number.
        print(a);
        assertEquals("单号不能为空", String.valueOf(a.etScanCode.getError()).trim());

        // With the rest filled, clearing one field at a time shows that field's own error: first
        // the sender, then the goods name once the sender is restored. None of the three prints
        // sends a create call.
        fillOrder(a, "30011000005");
        type(a, R.id.activity_order_item_detail_atvCustomer, "");
        print(a);
        assertEquals("寄件人必须填写", String.valueOf(a.atvCustomer.getError()).trim());

        type(a, R.id.activity_order_item_detail_atvCustomer, "张三");
        type(a, R.id.activity_order_item_detail_edtGoodsName, "");
        print(a);
        assertEquals("请填写货物名称", String.valueOf(a.etGoodName.getError()).trim());
        assertNull(server.lastCall("orderitem/createTransOrder"));
    }

    @Test
    public void customerPickedFromTheListFillsTheSenderAndIsSentByCode() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000014");
        // Focus is put on the customer field before typing so that the screen's search for it
        // runs.
        a.atvCustomer.requestFocus();
        type(a, R.id.activity_order_item_detail_atvCustomer, "上海优品");
        // the search is sent 500 ms after the last key
        waitUntil(() -> {
            // Each check moves the clock 100 ms, so the 500 ms delay passes within a few checks.
            // The wait also requires a search for the full text rather than a partial one, and a
            // filled suggestion list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Call search = server.lastCall("orderitem/searchCustomer");
            return search != null && "上海优品".equals(search.data().path("name").asText()) && a.atvCustomer.getAdapter().getCount() > 0;
        });
        idle();
        assertEquals("上海优品电器", a.atvCustomer.getAdapter().getItem(0));
        // Picking the first suggestion fills the sender's name, phone and address from the found
        // customer.
        a.atvCustomer.setListSelection(0);
        a.atvCustomer.performCompletion();
        assertEquals("上海优品电器", a.atvCustomer.getText().toString());
        assertEquals("13900000011", a.etSendPhoneNumber.getText().toString());
        assertEquals("上海市浦东新区张江路88号", a.etSendAddress.getText().toString());

        print(a);
        waitUntil(() -> server.store.find("orderItems", "code", "30011000014") != null);
        ObjectNode order = server.store.find("orderItems", "code", "30011000014");
        // The saved order refers to the customer by code CUS001 and id 601, with payment type 32.
        assertEquals("CUS001", order.get("customerCode").asText());
        assertEquals(601, order.get("customerId").asLong());
        assertEquals(32, order.get("paymentTypeId").asLong());
    }

    @Test
    public void leftEntryIsOfferedAgainOnTheNextVisit() {
        OrderItemDetailActivity a = openNewOrder();
        // Only waybill and receiver are filled before going back, and leaving finishes the screen.
        type(a, R.id.activity_order_item_detail_scan_code, "30011000006");
        type(a, R.id.activity_order_item_detail_edtReceiver, "王收货");
        a.onBackPressed();
        assertTrue(a.isFinishing());

        Router.buildPostcardFromPath("/receiver/CreateOrderActivity").navigate();
        OrderItemDetailActivity again = Robolectric.buildActivity(OrderItemDetailActivity.class, waitForStarted()).setup().get();
        idle();
        // Opening the entry again offers the unsent draft, and accepting on the neutral button
        // refills both fields.
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("该次录单数据未提交，是否再次编辑"));
        offer.getButton(Dialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("30011000006", again.etScanCode.getText().toString());
        assertEquals("王收货", again.atvAcceptPerson.getText().toString());
    }

    @Test
    public void waybillAlreadyUsedIsRefusedByTheServer() {
        OrderItemDetailActivity a = openNewOrder();
        // 90000000001 is already an order in the store, so the server refuses it. No order is
        // added, printing is never asked for, and the print button is usable again.
        fillOrder(a, "90000000001");
        int before = server.store.table("orderItems").size();
        print(a);
        waitUntil(() -> "运单号90000000001已被使用".equals(latestToast()));
        assertEquals(before, server.store.table("orderItems").size());
        assertNull(printingAsked());
        assertTrue(a.btnPrint.isEnabled());
    }

    @Test
    public void cautionSiteAsksBeforeSubmitting() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000007");
        // the area query screen hands back a site, whose exception is then looked up
        click(a, R.id.activity_order_item_detail_query_area);
        Intent query = shadowOf(a).getNextStartedActivity();
        // The area query is opened with the full receiving address as its default.
        assertEquals(SitePickWebActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("广东省深圳市南山区科技园南区1栋", query.getStringExtra(SitePickWebActivity.INTENT_KEY_DEFAULT_ADDRESS));
        // The site handed back is JSON with just a name. The screen then looks up its exception
        // and shows the 慎 mark with the new site name.
        shadowOf(a).receiveResult(query, Activity.RESULT_OK,
                new Intent().putExtra(SitePickWebActivity.RESULT_SITE, "{\"name\":\"北京朝阳网点\"}"));
        waitUntil(() -> a.tvDispSiteNotify.getVisibility() == View.VISIBLE);
        assertEquals("慎", a.tvDispSiteNotify.getText().toString());
        assertEquals("北京朝阳网点", a.atvAcceptSite.getText().toString());

        print(a);
        // Print now asks first and shows the site's exception text, and the negative button
        // cancels without a create call.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((android.app.AlertDialog) confirm).getMessage().toString().contains("道路结冰"));
        assertTrue(confirm.isShowing());
        ((android.app.AlertDialog) confirm).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(server.lastCall("orderitem/createTransOrder"));

        print(a);
        // the screen puts its "确定" on the neutral button
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> server.store.find("orderItems", "code", "30011000007") != null);
        // Confirming saves the order with site 13 from the area query instead of 12.
        assertEquals(13, server.store.find("orderItems", "code", "30011000007").get("dispSiteId").asLong());
    }

    @Test
    public void costEstimateShowsTheServersFeesForTheForm() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000008");
        // The cost screen is built from the intent the estimate button started, and its fee call
        // carries the form's canton and volume.
        click(a, R.id.activity_order_item_detail_btn_cost_calc);
        Intent intent = shadowOf(a).getNextStartedActivity();
        com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity result =
                Robolectric.buildActivity(com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity.class, intent).setup().get();
        waitUntil(() -> findText(result.getWindow().getDecorView(), "费用总额") != null);
        Call calc = server.lastCall("transOrderMeasureCalcFee/measureCalcFeeForV5App");
        assertEquals("广东省|深圳市|南山区", calc.data().get("acceptCanton").asText());
        assertEquals(0.08, calc.data().get("cubic").asDouble(), 0.0001);
        // billing weight 16 kg to Guangdong: 12 for the first kg and 15 x 2.5, shown as freight and total
        assertNotNull(findText(result.getWindow().getDecorView(), "运费"));
        assertNotNull(findText(result.getWindow().getDecorView(), "49.50"));
    }

    @Test
    public void subEditorsHandTheirChoicesBackToTheOrder() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000009");

        // value-added services, offered by the product's list on the server
        click(a, R.id.activity_order_item_detail_value_service_container);
        Intent services = shadowOf(a).getNextStartedActivity();
        assertEquals(ValueAddedServiceActivity.class.getName(), services.getComponent().getClassName());
        ValueAddedServiceActivity vas = Robolectric.buildActivity(ValueAddedServiceActivity.class, services).setup().get();
        waitUntil(() -> server.lastCall("product/listProductAddedService") != null);
        idle();
        // The service list is asked for product snapshot 501, sent as the bare id in the call's
        // data.
        assertEquals(501, server.lastCall("product/listProductAddedService").data().asLong());
        ((android.widget.CheckBox) vas.findViewById(R.id.activity_value_added_service_cbMassiveService)).setChecked(true);
        // Checking the large-item service and finishing hands the choice back, shown with a
        // trailing semicolon.
        click(vas, R.id.activity_value_added_service_btnDone);
        shadowOf(a).receiveResult(services, Activity.RESULT_OK, shadowOf(vas).getResultIntent());
        assertEquals("大件服务;", a.tvValuedServiceDesc.getText().toString());

        // promotion numbers valid for the receiver's canton
        click(a, R.id.activity_order_item_detail_promotion_number_container);
        Intent promotion = shadowOf(a).getNextStartedActivity();
        PromotionNumberSelectActivity select = Robolectric.buildActivity(PromotionNumberSelectActivity.class, promotion).setup().get();
        // XC2024001 is listed and HM2024001 is not, and the row's parent is clicked to select it
        // before OK.
        waitUntil(() -> findText(select.getWindow().getDecorView(), "XC2024001") != null);
        assertNull(findText(select.getWindow().getDecorView(), "HM2024001"));
        ((View) findText(select.getWindow().getDecorView(), "XC2024001").getParent()).performClick();
        idle();
        click(select, R.id.activity_promotion_number_select_btn_ok);
        shadowOf(a).receiveResult(promotion, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("XC2024001", a.tvPromotionNumberDesc.getText().toString());

        print(a);
        waitUntil(() -> server.store.find("orderItems", "code", "30011000009") != null);
        ObjectNode order = server.store.find("orderItems", "code", "30011000009");
        // The saved order carries the chosen service's sub-code and the promotion code.
        assertEquals("BFR-ZZ-003-01", order.get("addedServiceSubCodeList").get(0).asText());
        assertEquals("XC2024001", order.get("promotionRecordCode").asText());
    }

    @Test
    public void servicesScreenClosesWhenItsListCannotBeLoaded() {
        logIn("demo", "Demo@2024");
        // signed in on another phone: the product's service list is refused
        synchronized (server.store) {
            server.store.login(server.store.find("users", "userName", "demo"));
        }
        ValueAddedServiceActivity vas = Robolectric.buildActivity(ValueAddedServiceActivity.class,
                new Intent(app, ValueAddedServiceActivity.class).putExtra(ValueAddedServiceActivity.KEY_INTENT_ORDER, "{\"productSnapshotId\":501}")).setup().get();
        // The refused load shows the repeated-login toast, and the screen finishes itself.
        waitUntil(() -> "当前帐号被重复登录，请重新登录".equals(latestToast()));
        assertTrue(vas.isFinishing());
    }

    @Test
    public void editedMattressCountsSurviveAnUpstairsChoice() {
        logIn("demo", "Demo@2024");
        // The saved order already has a sub-code and a special item of segment 952 with amount 2,
        // which the screen shows in its first carry row.
        String saved = "{\"productSnapshotId\":501,\"addedServiceSubCodeList\":[\"BFR-ZZ-001-03\"],"
                + "\"specialItemVos\":[{\"segmentTypeId\":952,\"amount\":2}]}";
        ValueAddedServiceActivity vas = Robolectric.buildActivity(ValueAddedServiceActivity.class,
                new Intent(app, ValueAddedServiceActivity.class).putExtra(ValueAddedServiceActivity.KEY_INTENT_ORDER, saved)).setup().get();
        waitUntil(() -> "床垫上楼".equals(text(vas, R.id.activity_value_added_service_tvLiftService)));
        ViewGroup rows = vas.findViewById(R.id.activity_value_added_service_CarryClassList);
        TextView count = rows.getChildAt(0).findViewById(R.id.activity_value_added_service_npkCarryClass);
        assertEquals("2", count.getText().toString());
        // The count is edited to 5, and then the upstairs option at index 3 is picked from the
        // dialog; the result must keep 5, not go back to 2.
        count.setText("5");

        click(vas, R.id.activity_value_added_service_barLiftService);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        click(vas, R.id.activity_value_added_service_btnDone);
        String result = shadowOf(vas).getResultIntent().getStringExtra(ValueAddedServiceActivity.KEY_INTENT_ORDER);
        assertEquals(5L, (long) JsonUtils.fromJson(result, OrderItemForCreate.class).getSpecialItemVos().get(0).getAmount());
    }

    @Test
    public void receiptServiceAddsAReceiptNumberedAfterTheWaybill() {
        OrderItemDetailActivity a = openNewOrder();
        fillOrder(a, "30011000010");
        click(a, R.id.activity_order_item_detail_value_service_container);
        Intent services = shadowOf(a).getNextStartedActivity();
        ValueAddedServiceActivity vas = Robolectric.buildActivity(ValueAddedServiceActivity.class, services).setup().get();
        waitUntil(() -> server.lastCall("product/listProductAddedService") != null);
        idle();
        // The receipt screen opens from the services screen, so two results are handed back in
        // turn: receipt to services, then services to the order.
        click(vas, R.id.activity_value_added_service_receipt_container);
        Intent receiptIntent = shadowOf(vas).getNextStartedActivity();
        ReceiptServiceActivity receipt = Robolectric.buildActivity(ReceiptServiceActivity.class, receiptIntent).setup().get();
        click(receipt, R.id.activity_receipt_service_barPODType);
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the first receipt type numbers the receipt as HD followed by the waybill.
        waitUntil(() -> "HD30011000010".contentEquals(((TextView) receipt.findViewById(R.id.activity_receipt_service_tvPODCode)).getText()));
        type(receipt, R.id.activity_receipt_service_pod_amount, "2");
        click(receipt, R.id.activity_receipt_service_btnDone);
        shadowOf(vas).receiveResult(receiptIntent, Activity.RESULT_OK, shadowOf(receipt).getResultIntent());
        click(vas, R.id.activity_value_added_service_btnDone);
        shadowOf(a).receiveResult(services, Activity.RESULT_OK, shadowOf(vas).getResultIntent());
        // The description lists the receipt service and the receipt type, each followed by a
        // semicolon.
        assertEquals("回单服务;签收单;", a.tvValuedServiceDesc.getText().toString());

        print(a);
        waitUntil(() -> server.store.find("orderItems", "code", "30011000010") != null);
        // The saved podInfo holds code, type, amount 2 and a route joining two site names with ->.
        ObjectNode pod = (ObjectNode) server.store.find("orderItems", "code", "30011000010").get("podInfo");
        assertEquals("HD30011000010", pod.get("podCode").asText());
        assertEquals("签收单", pod.get("checkOrder").asText());
        assertEquals(2, pod.get("podAmount").asInt());
        assertEquals("深圳南山网点->上海浦东网点", pod.get("podRoute").asText());
    }

    @Test
    public void promotionSelectionAllowsOneNumberPerKind() {
        logIn("demo", "Demo@2024");
        // The screen opens with XC2024001 already selected and the canton that limits its list.
        Intent intent = new Intent(app, PromotionNumberSelectActivity.class)
                .putExtra(PromotionNumberSelectActivity.KEY_SELECTED_DATA, "XC2024001")
                .putExtra(PromotionNumberSelectActivity.KEY_ACCEPT_CANTON, "广东省|深圳市|南山区");
        PromotionNumberSelectActivity select = Robolectric.buildActivity(PromotionNumberSelectActivity.class, intent).setup().get();
        waitUntil(() -> findText(select.getWindow().getDecorView(), "XC2024002") != null);
        ((View) findText(select.getWindow().getDecorView(), "XC2024002").getParent()).performClick();
        idle();
        click(select, R.id.activity_promotion_number_select_btn_ok);
        assertEquals("同一种备案号只能选择一个", latestToast());
        assertFalse(select.isFinishing());
    }
}

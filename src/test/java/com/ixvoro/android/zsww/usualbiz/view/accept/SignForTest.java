/*
 * Covers the usual sign-for screen and the screens it opens, checking both what each screen shows
 * and what the test server stored. Most tests start from a waybill typed into the capture screen
 * through openSignFor. Besides plain signing with photos, an agent, refused pieces and sub-orders,
 * the tests check the rules applied before submitting and the handling of unknown and undispatched
 * waybills. They also cover reloaded contacts, the out-of-range reason, cash collection on arrival
 * and the COD lock. The QR-code COD payment is tested with its polling and exception report, whose
 * timers are moved on with pass and passUntil. Results go back between screens with receiveResult.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptMapScope;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.AlipayQCodeActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.DispatchActivityNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SignForTest extends AcceptScreens {

    /**
     * Set by collectCodByQrCode: the intent the sign-for screen used to open the QR screen, needed
     * later to hand the QR screen's result back to the sign-for screen.
     */
    private Intent qrIntent;
    /**
     * Controller of the QR screen, also set by collectCodByQrCode, so that a test can pause, stop
     * and destroy that screen.
     */
    private ActivityController<AlipayQCodeActivity> qrScreen;

    /** Collects the COD of 31000000023 by Alipay QR code: the sign-for screen and the QR screen it opens. */
    private AlipayQCodeActivity collectCodByQrCode(AcceptOrderActivity sign) {
        // Waybill 31000000023 carries a COD of 200.00 still to collect.
        assertEquals("200.00", text(sign, R.id.activity_accept_order_cod_money2get));
        click(sign, R.id.activity_accept_order_submit);
        // Choosing the Alipay option makes the sign-for screen create a QR payment of type ALIPAY
        // and open the QR screen.
        tapInDialog("支付宝收款");
        qrIntent = waitForStarted(sign);
        assertEquals(AlipayQCodeActivity.class.getName(), qrIntent.getComponent().getClassName());
        assertEquals("ALIPAY", server.lastCall("codQRPay/createCODQRPayInfo").data().get("type").asText());

        qrScreen = Robolectric.buildActivity(AlipayQCodeActivity.class, qrIntent).setup();
        AlipayQCodeActivity pay = qrScreen.get();
        TextView money = pay.findViewById(R.id.activity_alipay_qcode_money_to_pay);
        // The amount to pay shows once the QR screen has loaded.
        waitUntil(() -> "￥200.00".contentEquals(money.getText()));
        return pay;
    }

    @Test
    public void signForWithPhotoAndAgentIsStoredAndAsksForTheReceipt() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000021");
        // The screen shows the waybill's receiver and reports 2 of the 2 recorded pieces unsigned,
        // with 2 offered as the amount to sign.
        assertEquals("王收货 13900000021", text(sign, R.id.activity_accept_order_accept_person_info));
        assertEquals("录单件数2件，剩余未签2件", text(sign, R.id.activity_accept_order_accept_amount_info));
        assertEquals("2", text(sign, R.id.activity_accept_order_accept_amount));
        // No receipt has been handled yet.
        assertEquals("", text(sign, R.id.activity_accept_order_receipt_deal_status));
        assertEquals("书籍", text(sign, R.id.fragment_accept_order_tab2_goods_name));
        assertEquals("签收单", text(sign, R.id.fragment_accept_order_tab2_pod_type));

        click(sign, R.id.activity_accept_order_accept_agent_container);
        Intent agentIntent = waitForStarted(sign);
        AcceptAgentInputActivity agent = Robolectric.buildActivity(AcceptAgentInputActivity.class, agentIntent).setup().get();
        type(agent, R.id.activity_accept_agent_name, "门卫老李老李老李老李老李");
        click(agent, R.id.activity_accept_agent_done);
        // The agent screen refuses a name that is too long with a toast and does not return.
        assertEquals("代收人姓名超长", latestToast());
        type(agent, R.id.activity_accept_agent_name, "门卫老李");
        type(agent, R.id.activity_accept_agent_address, "张江路1号门卫室");
        type(agent, R.id.activity_accept_agent_phone, "13811112222");
        click(agent, R.id.activity_accept_agent_done);
        shadowOf(sign).receiveResult(agentIntent, Activity.RESULT_OK, shadowOf(agent).getResultIntent());
        // The agent's name, address and phone come back joined by spaces on one line.
        assertEquals("门卫老李 张江路1号门卫室 13811112222", text(sign, R.id.activity_accept_order_accept_agent_status));

        addPhotos(sign, sign.findViewById(R.id.activity_accept_order_sign_picture_selector), photo("slip.jpg"));
        click(sign, R.id.activity_accept_order_submit);

        Intent podIntent = waitForStarted(sign);
        // This waybill has a receipt, so submitting first shows the receipt message instead of
        // finishing.
        assertEquals(PodInfoViewActivity.class.getName(), podIntent.getComponent().getClassName());
        PodInfoViewActivity pod = Robolectric.buildActivity(PodInfoViewActivity.class, podIntent).setup().get();
        assertTrue(text(pod, R.id.activity_pod_info_view_message).contains("回单号:HD31000000021"));
        click(pod, R.id.activity_pod_info_view_btn_ok);
        // The sign-for screen reports success and finishes only after that screen returns.
        shadowOf(sign).receiveResult(podIntent, Activity.RESULT_OK, null);
        idle();
        assertEquals("提交成功", latestToast());
        assertTrue(sign.isFinishing());

        synchronized (server.store) {
            ObjectNode record = server.store.find("acceptRecords", "transOrderCode", "31000000021");
            // All 2 pieces are signed, and the agent and the photo are stored with the record.
            assertEquals(2, record.get("acceptAmount").asInt());
            assertEquals("门卫老李", record.path("agencyAcceptSubOrderForAndroid").get("agencyAcceptor").asText());
            String photoId = record.path("attachmentFileVos").get(0).get("id").asText();
            assertEquals("jpg", server.store.find("attachments", "id", photoId).get("fileType").asText());
            // The photo's attachment id is also sent for recognition of the signing image.
            assertEquals(photoId, server.lastCall("acceptOrder/ocrSignImageForApp").data().get("attachmentId").asText());
        }
    }

    @Test
    public void refusedPieceIsSignedWithTheProblemRegisteredForIt() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000021");
        click(sign, R.id.activity_accept_order_menu_more);
        // The more menu opens as a popup window, and its trace item opens the trace screen with
        // the waybill code.
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_layout_accept_order_trace).performClick();
        Intent trace = waitForStarted();
        assertEquals("com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity", trace.getComponent().getClassName());
        assertEquals("31000000021", trace.getStringExtra("tsoNumber"));

        click(sign, R.id.activity_accept_order_problem_register);
        Intent register = waitForStarted(sign);
        assertEquals(ProblemRegisterTwoActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("31000000021", register.getStringExtra("single_scan_result"));
        // The register screen gets the waybill code as if it had been scanned, together with a
        // source value.
        assertEquals(847L, register.getLongExtra("problem_register_source", 0));
        // What the problem registration screen returns for one broken piece.
        ProblemTypeNewDetailModel broken = new ProblemTypeNewDetailModel();
        broken.name = "外包装破损";
        broken.isCheck = true;
        ProblemNewModel problem = new ProblemNewModel();
        problem.code = "31000000021";
        problem.amount = "1";
        problem.tag = JsonUtils.toJson(Collections.singletonList(broken));
        // Hands back what the register screen would return for one broken piece, under
        // problemDataSource.
        shadowOf(sign).receiveResult(register, Activity.RESULT_OK, new Intent().putExtra("problemDataSource", JsonUtils.toJson(problem)));
        // The registered problem is shown as its type and piece count.
        assertEquals("外包装破损 1件", text(sign, R.id.activity_accept_order_problem_info));

        type(sign, R.id.activity_accept_order_accept_amount, "1");
        // One signed and one refused piece make up the 2 unsigned pieces, and the refusal now has
        // a problem registered.
        type(sign, R.id.activity_accept_order_reject_amount, "1");
        addPhotos(sign, sign.findViewById(R.id.activity_accept_order_sign_picture_selector), photo("slip.jpg"));
        click(sign, R.id.activity_accept_order_submit);
        waitUntil(() -> server.lastCall("acceptOrder/createAcceptOrderForMultipleSign") != null);
        synchronized (server.store) {
            ObjectNode record = server.store.find("acceptRecords", "transOrderCode", "31000000021");
            // A refusal makes this a signing that is not normal.
            assertTrue(!record.get("normalSignFlag").asBoolean());
            JsonNode detail = record.path("unAcceptSubOrderForAndroidList").get(0);
            assertEquals(1, detail.get("rejectAcceptAmount").asInt());
            // The refused count and the registered problem are stored on the sub-order detail.
            assertEquals("异常原因登记:外包装破损 1件", detail.get("registerDetail").asText());
        }
    }

    @Test
    public void subOrdersScannedOnTheirScreenAreSignedOneByOne() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000022");
        click(sign, R.id.activity_accept_order_accept_suborders);
        Intent subIntent = waitForStarted(sign);
        assertEquals("31000000022", subIntent.getStringExtra("mainOrderNumber"));
        AcceptSubOrderInputActivity subOrders = Robolectric.buildActivity(AcceptSubOrderInputActivity.class, subIntent).setup().get();
        // Waits for the piece count request before typing codes.
        waitUntil(() -> server.lastCall("transOrder/getAmountByCode") != null);
        idle();
        EditText code = subOrders.findViewById(R.id.activity_accept_suborder_select_edtBillCode);
        code.setText("12");
        code.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // 12 is rejected as a wrong code.
        assertEquals("单号不正确", latestToast());
        // 002 is taken as the suffix of sub-order 31000000022002.
        code.setText("002");
        code.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        idle();
        code.setText("002");
        code.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The same code a second time is refused as already scanned.
        assertEquals("002 已存在", latestToast());
        code.setText("31000000022009");
        code.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // A full code with the suffix 009 raises a dialog, and cancelling it leaves only the one
        // code scanned.
        tapInDialog("取消");
        assertEquals("已扫单号(共1个)", text(subOrders, R.id.activity_accept_suborder_select_scaned_cnt));
        click(subOrders, R.id.activity_accept_suborder_select_btnDone);
        shadowOf(sign).receiveResult(subIntent, Activity.RESULT_OK, shadowOf(subOrders).getResultIntent());
        // One scanned sub-order sets the amount to sign to 1.
        assertEquals("1", text(sign, R.id.activity_accept_order_accept_amount));

        addPhotos(sign, sign.findViewById(R.id.activity_accept_order_sign_picture_selector), photo("slip.jpg"));
        click(sign, R.id.activity_accept_order_submit);
        waitUntil(sign::isFinishing);
        synchronized (server.store) {
            ObjectNode record = server.store.find("acceptRecords", "transOrderCode", "31000000022");
            JsonNode detail = record.path("unAcceptSubOrderForAndroidList").get(0);
            assertEquals(1, detail.get("acceptAmount").asInt());
            // The stored detail lists the single sub-order by its full package code.
            assertEquals("31000000022002", detail.path("acceptSubOrderDetailForAndroidList").get(0).get("packageCode").asText());
        }
    }

    @Test
    public void signForChecksHoldBeforeAnythingIsSent() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000021");
        click(sign, R.id.activity_accept_order_submit);
        // Without a photo the photo check fails before any count is looked at.
        assertEquals("签收必须上传签收照片（1-3张）", latestToast());

        addPhotos(sign, sign.findViewById(R.id.activity_accept_order_sign_picture_selector), photo("slip.jpg"));
        type(sign, R.id.activity_accept_order_accept_amount, "0");
        click(sign, R.id.activity_accept_order_submit);
        // 0 is not a valid number of pieces to sign.
        assertEquals("本次签收件数填写错误", latestToast());
        type(sign, R.id.activity_accept_order_accept_amount, "1");
        type(sign, R.id.activity_accept_order_reject_amount, "1");
        click(sign, R.id.activity_accept_order_submit);
        // One signed plus one refused fits the 2 unsigned pieces, but a refusal needs a problem
        // registered.
        assertEquals("客户拒收请进行异常原因登记", latestToast());
        type(sign, R.id.activity_accept_order_accept_amount, "3");
        type(sign, R.id.activity_accept_order_reject_amount, "0");
        click(sign, R.id.activity_accept_order_submit);
        // 3 signed plus 0 refused is more than the 2 unsigned pieces, and none of these checks has
        // sent anything.
        assertEquals("本次签收件数与拒收件数之和不能大于未签收件数", latestToast());
        assertNull(server.lastCall("acceptOrder/createAcceptOrderForMultipleSign"));

        synchronized (server.store) {
            // Raising the waybill's lockVersion on the server makes the version the screen loaded
            // out of date.
            server.store.find("transOrders", "code", "31000000021").put("lockVersion", 2);
        }
        type(sign, R.id.activity_accept_order_accept_amount, "2");
        click(sign, R.id.activity_accept_order_submit);
        waitUntil(() -> "运单信息已变更，请重新查询后签收".equals(latestToast()));
        // The server refuses the signing: the screen stays open for a new query and no record is
        // stored.
        assertTrue(!sign.isFinishing());
        synchronized (server.store) {
            assertNull(server.store.find("acceptRecords", "transOrderCode", "31000000021"));
        }
    }

    @Test
    public void unknownOrUndispatchedWaybillsAreNotSigned() {
        logIn("demo", "Demo@2024");
        Bundle scanned = new Bundle();
        // The server does not know this waybill.
        scanned.putString("single_scan_result", "31099999999");
        Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity").setExtras(scanned).navigate();
        AcceptOrderActivity unknown = Robolectric.buildActivity(AcceptOrderActivity.class, waitForStarted()).setup().get();
        // The not-found dialog appears once the query returns, and its OK button closes the
        // screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未查到此运单信息") != null);
        tapInDialog("确定");
        assertTrue(unknown.isFinishing());

        // The same bundle is reused for a waybill that has not been dispatched yet.
        scanned.putString("single_scan_result", "31000000027");
        Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity").setExtras(scanned).navigate();
        AcceptOrderActivity undispatched = Robolectric.buildActivity(AcceptOrderActivity.class, waitForStarted()).setup().get();
        waitUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先派件扫描再签收") != null);
        // The dialog's dispatch-scan button opens the dispatch screen and closes this one.
        tapInDialog("派件扫描");
        assertEquals(DispatchActivityNew.class.getName(), shadowOf(undispatched).getNextStartedActivity().getComponent().getClassName());
        assertTrue(undispatched.isFinishing());
    }

    @Test
    public void reloadedWaybillOffersTheSendSitesNumbersOnce() {
        synchronized (server.store) {
            // Gives the sending site a second number besides its existing one.
            server.store.find("sites", "id", 13).put("salePhone", "13900000013");
        }
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000021");
        TextView contacts = sign.findViewById(R.id.fragment_accept_order_tab2_contact_info_send);
        // The view is cleared first, so the reload has to write the numbers again for the wait to
        // pass.
        contacts.setText(null);
        // What the screen does when a certified COD payment comes back unpaid.
        sign.queryTso();
        // After the reload, each number appears once, one per line.
        waitUntil(() -> "010-60000001\n13900000013".contentEquals(contacts.getText()));

        click(sign, R.id.fragment_accept_order_tab2_take_phone2);
        ListView numbers = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        // The call dialog lists the two numbers, with no duplicate left by the reload.
        assertEquals(2, numbers.getAdapter().getCount());
    }

    @Test
    public void signingOutOfTheAddressRangeIsExplainedFirst() {
        logIn("demo", "Demo@2024");
        // As the sign-for screen opens it for a waybill whose address is more than 3 km away.
        AcceptMapScope scope = new AcceptMapScope();
        scope.code = "31000000021";
        scope.acceptLatitude = 31.2050;
        scope.acceptLongitude = 121.5900;
        scope.bizType = "ACCEPT";
        // The scope is passed as JSON under accept_map_scope.
        AcceptMapActivity map = Robolectric.buildActivity(AcceptMapActivity.class,
                new Intent(app, AcceptMapActivity.class).putExtra("accept_map_scope", JsonUtils.toJson(scope))).setup().get();
        // Pressing back is refused until a reason is submitted.
        map.onBackPressed();
        assertEquals("请提交原因反馈", latestToast());
        assertTrue(!map.isFinishing());

        click(map, R.id.activity_accept_map_et_reason);
        tapInDialog("其他");
        click(map, R.id.activity_accept_map_btn_ok);
        // Choosing the Other reason makes the remark required, and without a remark nothing is
        // sent.
        assertEquals("请填写其它说明", ((EditText) map.findViewById(R.id.activity_accept_map_remark)).getError().toString().trim());
        assertNull(server.lastCall("acceptAlert/create"));
        type(map, R.id.activity_accept_map_remark, "客户在公司代收");
        // With a remark, the alert is created on the server and the map screen finishes with
        // RESULT_OK.
        click(map, R.id.activity_accept_map_btn_ok);
        waitUntil(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        synchronized (server.store) {
            ObjectNode alert = server.store.find("acceptAlerts", "transorderCode", "31000000021");
            assertEquals("其他", alert.get("reason").asText());
            assertEquals("客户在公司代收", alert.get("reMark").asText());
        }
    }

    @Test
    public void collectionOnArrivalInCashNeedsTheSiteBalance() {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000026");
        // Waybill 31000000026 has 45.00 to collect on arrival, and the submit button stays hidden
        // until it is collected.
        assertEquals("45.00", text(sign, R.id.activity_accept_order_payment_fee));
        assertEquals("未收款", text(sign, R.id.activity_accept_order_collection_status));
        assertEquals(View.GONE, sign.findViewById(R.id.activity_accept_order_submit).getVisibility());

        click(sign, R.id.activity_accept_order_do_collection);
        // The site's balance is too low, so the cash option carries a top-up note and only leads
        // to a notice; nothing is submitted.
        tapInDialog("现金收款 (余额不足请充值)");
        tapInDialog("知道了");
        assertNull(server.lastCall("arrivePay/submitArrivePaymentInfo"));

        synchronized (server.store) {
            // With a balance of 500.0 the same option appears without the note.
            server.store.find("siteAccounts", "siteId", 11).put("balance", 500.0);
        }
        click(sign, R.id.activity_accept_order_do_collection);
        tapInDialog("现金收款");
        waitUntil(() -> "已收款(现金)".equals(text(sign, R.id.activity_accept_order_collection_status)));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.activity_accept_order_submit).getVisibility());
        synchronized (server.store) {
            // Collecting in cash takes the 45.00 from the site balance: 500.0 minus 45.0 leaves
            // 455.0.
            assertEquals(455.0, server.store.find("siteAccounts", "siteId", 11).get("balance").asDouble(), 0.001);
        }
    }

    @Test
    public void askingTheSenderToChangeTheCodLocksTheWaybill() {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000023");
        click(sign, R.id.activity_accept_order_accept_unloak);
        tapInDialog("确定");
        // Asking the sender takes two confirmations, after which the screen closes.
        tapInDialog("确定");
        assertTrue(sign.isFinishing());

        Bundle scanned = new Bundle();
        scanned.putString("single_scan_result", "31000000023");
        Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity").setExtras(scanned).navigate();
        AcceptOrderActivity again = Robolectric.buildActivity(AcceptOrderActivity.class, waitForStarted()).setup().get();
        // Scanning the same waybill again brings a dialog instead of the waybill, and the screen
        // closes with no order number shown.
        tapInDialog("确定");
        assertTrue(again.isFinishing());
        assertEquals("-", text(again, R.id.activity_accept_order_order_number));
    }

    @Test
    public void codPaidByQrCodeSignsTheWaybill() {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000023");
        AlipayQCodeActivity pay = collectCodByQrCode(sign);
        String serial = text(pay, R.id.activity_alipay_qcode_trade_no);

        // Moves time on a second at a time until the QR screen has polled the payment result at
        // least twice.
        passUntil(() -> server.calls().stream().filter(c -> c.path.equals("codQRPay/queryPayInfoResult")).count() >= 2);
        // While the payment is unpaid, the QR screen stays open and shows no dialog.
        assertTrue("unpaid: still showing", !pay.isFinishing() && !ShadowDialog.getLatestDialog().isShowing());

        synchronized (server.store) {
            // Marks the payment as paid on the server, so a later poll finds it paid.
            server.store.find("codPays", "serialNumber", serial).put("paid", true);
        }
        passUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog("完成支付");
        assertTrue(pay.isFinishing());
        Intent result = shadowOf(pay).getResultIntent();
        // Done under pay_end tells the sign-for screen that the payment went through.
        assertEquals("Done", result.getStringExtra("pay_end"));

        shadowOf(sign).receiveResult(qrIntent, Activity.RESULT_OK, result);
        idle();
        assertTrue(sign.isFinishing());
        synchronized (server.store) {
            ObjectNode record = server.store.find("acceptRecords", "transOrderCode", "31000000023");
            assertNotNull("signed by the payment", record);
            // The signing record carries the payment's serial number.
            assertEquals(serial, record.get("serialNumber").asText());
        }
    }

    @Test
    public void paymentExceptionIsKeptWithItsPhotoAndUploaded() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000023");
        AlipayQCodeActivity pay = collectCodByQrCode(sign);
        String serial = text(pay, R.id.activity_alipay_qcode_trade_no);
        View reportButton = pay.findViewById(R.id.activity_alipay_qcode_exceptional);
        // A countdown holds the report button back, and 60 seconds of timers enable it.
        assertTrue("no report before the countdown ends", !reportButton.isEnabled());
        pass(60);
        assertTrue(reportButton.isEnabled());
        reportButton.performClick();
        Intent reportIntent = waitForStarted(pay);
        OrderAliPayForScanException report = Robolectric.buildActivity(OrderAliPayForScanException.class, reportIntent).setup().get();

        click(report, R.id.activity_order_alipay_exceptional_submit);
        // Submitting without a photo queues nothing and only raises a dialog.
        assertEquals(0, AcceptOrderDBService.getUploadingItemCount());
        tapInDialog("确定");

        click(report, R.id.activity_order_alipay_exceptional_inert_picture);
        Intent picker = waitForStarted(report);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("customer-paid.jpg").getPath());
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        click(report, R.id.activity_order_alipay_exceptional_submit);
        assertTrue(report.isFinishing());
        AcceptOrderEntity kept = AcceptOrderDBService.getEntity(null, null);
        assertEquals("支付异常图片", kept.uploadSource);
        // The item kept for upload is marked as a payment exception photo and tagged with the
        // serial number.
        assertTrue(kept.tag.contains(serial));
        Intent upload = startedService(report, BackgroundService.class);

        // The report's OK result makes the QR screen end with Exception under pay_end, and passing
        // that result on closes the sign-for screen too.
        shadowOf(pay).receiveResult(reportIntent, Activity.RESULT_OK, new Intent());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("Exception", result.getStringExtra("pay_end"));
        shadowOf(sign).receiveResult(qrIntent, Activity.RESULT_OK, result);
        assertTrue(sign.isFinishing());

        // Running the upload service sends the kept photo; the exception is then stored with its
        // file while the payment stays unpaid.
        Robolectric.buildService(BackgroundService.class, upload).create().startCommand(0, 1);
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 0);
        synchronized (server.store) {
            ObjectNode stored = server.store.find("codSignExceptions", "serialNumber", serial);
            assertNotNull(stored);
            assertEquals("31000000023", stored.get("code").asText());
            assertTrue(stored.get("fileSize").asInt() > 0);
            assertTrue("still unpaid", !server.store.find("codPays", "serialNumber", serial).get("paid").asBoolean());
        }
    }

    @Test
    public void pollingStopsWhenTheScreenIsLeftWithAQueryOnItsWay() throws InterruptedException {
        logIn("demo", "Demo@2024");
        collectCodByQrCode(openSignFor("31000000023"));
        // One poll is sent within these five seconds.
        pass(5);
        // The QR screen goes through its teardown while that poll is still waiting for its answer.
        qrScreen.pause().stop().destroy();
        // the answer to the first poll comes back after the screen is gone
        Thread.sleep(1000);
        // Runs whatever the late answer posted to the main looper.
        idle();
        pass(5);
        // Leaves real time for any further request to reach the server before the calls are
        // counted.
        Thread.sleep(1000);
        // Neither the late answer nor the extra five seconds lead to a second poll.
        assertEquals(1, server.calls().stream().filter(c -> c.path.equals("codQRPay/queryPayInfoResult")).count());
    }

    @Test
    public void paymentIsStillNoticedAfterBackingOutOfTheExceptionReport() {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000023");
        AlipayQCodeActivity pay = collectCodByQrCode(sign);
        String serial = text(pay, R.id.activity_alipay_qcode_trade_no);
        // Sixty seconds enable the report button, as in the exception test.
        pass(60);
        // The poll on its way is answered first, so the next one waits when the report opens.
        waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        pay.findViewById(R.id.activity_alipay_qcode_exceptional).performClick();
        Intent reportIntent = waitForStarted(pay);

        // Backing out of the report returns RESULT_CANCELED with no data.
        shadowOf(pay).receiveResult(reportIntent, Activity.RESULT_CANCELED, null);
        synchronized (server.store) {
            server.store.find("codPays", "serialNumber", serial).put("paid", true);
        }
        // Polling goes on after the report is left, so a payment made in the meantime is still
        // noticed.
        passUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog("完成支付");
        // The QR screen ends with Done under pay_end.
        assertEquals("Done", shadowOf(pay).getResultIntent().getStringExtra("pay_end"));
    }
}

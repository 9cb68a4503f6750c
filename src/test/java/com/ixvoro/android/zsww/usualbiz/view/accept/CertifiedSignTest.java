/*
 * Follows the certified sign-for flows, in which the usual sign-for screen hands over to a chain
 * of other screens. The first test goes from the scan through the bill detail, the count step and
 * the exception picker to the uploaded check result and the signing web page. The second shows
 * that a certified COD waybill first sends a photo of the signed slip, and asks the server for a
 * QR code only after that step returns. Each screen is built by hand from the intent the previous
 * one started, and results go back with receiveResult.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.AlipayQCodeActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.authcod.CaCodStep2Activity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8AcceptStep2Activity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8BillDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8ExceptionSelectActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class CertifiedSignTest extends AcceptScreens {

    @Test
    public void certifiedAcceptanceWithAnExceptionIsUploadedAndOpensTheSigningPage() throws IOException {
        logIn("demo", "Demo@2024");
        Bundle scanned = new Bundle();
        // Unlike openSignFor, no keyboard flag is set and the order number is not awaited, because
        // this screen finishes at once.
        scanned.putString("single_scan_result", "31000000025");
        Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity").setExtras(scanned).navigate();
        AcceptOrderActivity sign = Robolectric.buildActivity(AcceptOrderActivity.class, waitForStarted()).setup().get();
        // For this certified waybill the sign-for screen starts the bill detail and closes itself.
        Intent detailIntent = waitForStarted(sign);
        assertTrue(sign.isFinishing());

        T8BillDetailActivity detail = Robolectric.buildActivity(T8BillDetailActivity.class, detailIntent).setup().get();
        // Once its data has loaded, the detail shows the waybill code with a DD prefix.
        waitUntil(() -> "DD31000000025".equals(text(detail, R.id.activity_t8_bill_detail_orderitem_no)));
        assertEquals("钱寄件", text(detail, R.id.activity_t8_bill_detail_send_person));
        click(detail, R.id.activity_t8_bill_detail_btn_next_exception_report);
        Intent step2Intent = waitForStarted(detail);
        T8AcceptStep2Activity step2 = Robolectric.buildActivity(T8AcceptStep2Activity.class, step2Intent).setup().get();
        // Both recorded pieces are still unsigned, so signed plus refused must come to exactly 2.
        assertEquals("录单件数2件，剩余未签2件", text(step2, R.id.activity_t8_accept_step2_amount_info));

        type(step2, R.id.activity_t8_accept_step2_reject_amount, "1");
        addPhotos(step2, step2.findViewById(R.id.activity_t8_accept_step2_accept_picture_selector), photo("signed.jpg"));
        // One refused piece on its own does not add up to the 2 unsigned pieces, so the count
        // check stops the submit.
        click(step2, R.id.activity_t8_accept_step2_btn_request_pdf);
        assertEquals("本次签收件数与客户拒收件数之和必须等于未签件数", latestToast());
        type(step2, R.id.activity_t8_accept_step2_accept_amount, "1");
        // With 1 signed and 1 refused the counts add up to 2, so the next check, for at least one
        // exception type, is what stops the submit.
        click(step2, R.id.activity_t8_accept_step2_btn_request_pdf);
        assertEquals("至少需要一个异常类型", latestToast());

        click(step2, R.id.activity_t8_accept_step2_btn_add_exception);
        Intent exceptionIntent = waitForStarted(step2);
        T8ExceptionSelectActivity exception = Robolectric.buildActivity(T8ExceptionSelectActivity.class, exceptionIntent).setup().get();
        click(exception, R.id.activity_t8_exception_select_exception_type);
        tapInDialog("外包装破损");
        click(exception, R.id.activity_t8_exception_select_btn_ok);
        // An exception type alone is not enough, because the picker also demands a photo.
        assertEquals("至少需要选择一张照片", latestToast());
        addPhotos(exception, exception.findViewById(R.id.activity_t8_exception_select_picture_selector), photo("broken.jpg"));
        type(exception, R.id.activity_t8_exception_select_remark, "左侧箱角压坏");
        click(exception, R.id.activity_t8_exception_select_btn_ok);
        // The exception picker's result is delivered to step two by hand.
        shadowOf(step2).receiveResult(exceptionIntent, Activity.RESULT_OK, shadowOf(exception).getResultIntent());

        click(step2, R.id.activity_t8_accept_step2_btn_request_pdf);
        // After uploading, step two finishes and starts the signing web page.
        waitUntil(step2::isFinishing);
        Intent page = shadowOf(step2).getNextStartedActivity();
        assertEquals(T8WebViewActivity.class.getName(), page.getComponent().getClassName());
        synchronized (server.store) {
            ObjectNode result = server.store.find("orderCheckResults", "checkOrderId", 1);
            assertEquals(1, result.get("refusedNum").asInt());
            assertEquals("外包装破损", result.get("exceptionTypes").get(0).asText());
            // The two photos are the signing photo from step two and the photo attached to the
            // exception.
            assertEquals(2, result.get("photoCount").asInt());
            assertEquals("SIGNED", server.store.find("orderChecks", "code", "31000000025").get("signStatus").asText());
        }
        T8WebViewActivity web = Robolectric.buildActivity(T8WebViewActivity.class, page).setup().get();
        idle();
        // Once pending work has run, the web view has loaded the URL passed under the intent's url
        // extra.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.activity_t8_web_view_webview)).getLastLoadedUrl());

        // An OK result from step two makes the bill detail finish as well.
        shadowOf(detail).receiveResult(step2Intent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void certifiedCodSendsTheSignedSlipBeforeTheQrCode() throws IOException {
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000024");
        click(sign, R.id.activity_accept_order_submit);
        // For a certified COD, choosing this payment option leads to the slip step instead of a QR
        // code.
        tapInDialog("微信收款(推荐)");
        Intent stepIntent = waitForStarted(sign);
        assertEquals(CaCodStep2Activity.class.getName(), stepIntent.getComponent().getClassName());
        assertNull("no QR code before the slip", server.lastCall("codQRPay/createCODQRPayInfo"));

        CaCodStep2Activity step2 = Robolectric.buildActivity(CaCodStep2Activity.class, stepIntent).setup().get();
        // The slip step shows the COD of 350.00 and a trade number made of CA followed by the
        // waybill code.
        assertEquals("350.00", text(step2, R.id.activity_ca_cod_step2_money));
        assertEquals("CA31000000024", text(step2, R.id.activity_ca_cod_step2_trade_number));
        click(step2, R.id.activity_ca_cod_step2_btn_ok);
        // The slip step refuses to go on without at least one picture.
        assertEquals("至少需要一张图片", latestToast());
        addPhotos(step2, step2.findViewById(R.id.activity_ca_cod_step2_pic_selector), photo("slip.jpg"));
        click(step2, R.id.activity_ca_cod_step2_btn_ok);
        Intent page = waitForStarted(step2);
        assertEquals(T8WebViewActivity.class.getName(), page.getComponent().getClassName());
        synchronized (server.store) {
            ObjectNode slip = server.store.find("codSignInfos", "code", "31000000024");
            assertEquals(1, slip.get("photoCount").asInt());
            assertEquals(350.0, slip.get("codMoney").asDouble(), 0.001);
        }
        // Returning from the web page closes the slip step.
        shadowOf(step2).receiveResult(page, Activity.RESULT_OK, null);
        assertTrue(step2.isFinishing());

        // The sign-for screen asks for the QR code only after the slip step returns OK, and it
        // uses the type chosen earlier.
        shadowOf(sign).receiveResult(stepIntent, Activity.RESULT_OK, null);
        Intent qr = waitForStarted(sign);
        assertEquals(AlipayQCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("WX", server.lastCall("codQRPay/createCODQRPayInfo").data().get("type").asText());
    }
}

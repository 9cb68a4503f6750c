/*
 * Drives the receipt list and the receipt handling screen against the test server. The list loads
 * 10 receipts a page from pod/searchPod and asks for the next page when swiped up at its end. A
 * search restarts at page 1 with a keyword, and later pages keep that keyword; a page that failed
 * to load is asked for again. Handling a receipt needs photos, changes the receipt's status on the
 * server at once and queues the photos for the background upload service. With recognition
 * switched on, the upload asks for a confirmation first.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.list.ReceiptListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;

public class ReceiptTest extends AcceptScreens {

    /**
     * Reads the receipt-code text of the row at that adapter position; the row must already be
     * laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static String row(RecyclerView list, int position) {
        return ((android.widget.TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_receipt_code)).getText().toString();
    }

    /**
     * Logs in and opens the list through the router, the way the app opens it.
     */
    private ReceiptListActivity openReceiptList() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/acceptBiz/receiptListActivity").navigate();
        return Robolectric.buildActivity(ReceiptListActivity.class, waitForStarted()).setup().get();
    }

    /** Types the keyword in the search box and presses search on the keyboard. */
    private static void search(ReceiptListActivity listScreen, String keyword) {
        click(listScreen, R.id.ib_search);
        EditText key = listScreen.findViewById(R.id.et_search_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** An upward swipe that starts below the last row, as at the list's end. */
    private static void swipeUp(RecyclerView list) {
        // The swipe starts one pixel above the list's bottom and ends 200 dp higher, converted by
        // the screen density; at density 1.0 it ends 200 pixels higher.
        float bottom = list.getHeight() - 1, top = bottom - 200 * Resources.getSystem().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, bottom, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, top, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, top, 0));
    }

    /** A tall screen, so both rows show whole with room below them. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void searchAfterALaterPageShowsOnlyTheFoundReceipt() {
        ReceiptListActivity listScreen = openReceiptList();
        RecyclerView list = listScreen.findViewById(R.id.activity_receipt_recyclerView);
        // The site has 2 receipts, and both fit on the first page.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        swipeUp(list);
        // Both receipts fit on one page, so the page 2 that the swipe asks for comes back empty
        // and the no-more-data toast shows.
        waitUntil(() -> "没有更多数据了".equals(latestToast()));
        assertEquals(2, server.lastCall("pod/searchPod").data().get("currentPage").asInt());

        search(listScreen, "HD31000000001");
        // Waits for the search to replace the list, then checks that it shrank to the single
        // match.
        waitUntil(() -> list.getAdapter().getItemCount() != 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("回单号HD31000000001", row(list, 0));
        JsonNode so = server.lastCall("pod/searchPod").data();
        assertEquals("HD31000000001", so.get("keyWords").asText());
        // A search starts again at page 1, with 10 a page for site 11, rather than at the page
        // last loaded.
        assertEquals(1, so.get("currentPage").asInt());
        assertEquals(10, so.get("pageSize").asInt());
        assertEquals(11, so.get("dispSiteId").asLong());
    }

    /** Twelve receipts wait at the site, so the whole list has a second page. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void moreAfterASearchKeepsItsKeyword() {
        synchronized (server.store) {
            for (int i = 0; i < 10; i++) {
                // Adds 10 copies of receipt 1 with new codes and no id, making 12 receipts, so the
                // first page of 10 is full and a second page exists.
                server.store.insert("pods", server.store.find("pods", "id", 1).deepCopy().put("podCode", "HD3200000000" + i).putNull("id"));
            }
        }
        ReceiptListActivity listScreen = openReceiptList();
        RecyclerView list = listScreen.findViewById(R.id.activity_receipt_recyclerView);
        // The first page holds 10 of the 12 receipts.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        search(listScreen, "HD31000000001");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        idle();

        swipeUp(list);
        // The swipe after the search asks for page 2.
        waitUntil(() -> server.lastCall("pod/searchPod").data().get("currentPage").asInt() == 2);
        waitUntil(() -> list.getAdapter().getItemCount() != 2);
        // The keyword search has no second page, so the list keeps its single match and the
        // request still carries the keyword.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("HD31000000001", server.lastCall("pod/searchPod").data().get("keyWords").asText());
    }

    /** A later page that fails to load is asked for again by the next swipe, not skipped. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void moreAfterAFailedPageAsksForThatPageAgain() {
        ReceiptListActivity listScreen = openReceiptList();
        RecyclerView list = listScreen.findViewById(R.id.activity_receipt_recyclerView);
        SwipeRefreshLayout refresh = listScreen.findViewById(R.id.activity_receipt_swipe_refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Signed in on another phone: the next page is refused.
        synchronized (server.store) {
            // Logging the same user in again on the server invalidates the session the app holds,
            // so the page 2 request fails.
            server.store.login(server.store.find("users", "userName", "demo"));
        }
        swipeUp(list);
        // Waits for the failed page 2 request and for the refresh indicator to stop.
        waitUntil(() -> server.lastCall("pod/searchPod").data().get("currentPage").asInt() == 2 && !refresh.isRefreshing());

        logIn("demo", "Demo@2024");
        swipeUp(list);
        waitUntil(() -> "没有更多数据了".equals(latestToast()));
        // After logging in again, the next swipe asks for page 2 once more, not page 3, and this
        // time gets the empty last page.
        assertEquals(2, server.lastCall("pod/searchPod").data().get("currentPage").asInt());
    }

    @Test
    public void receiptFromTheListIsHandledWithPhotosThatUploadLater() throws IOException {
        ReceiptListActivity listScreen = openReceiptList();
        RecyclerView list = listScreen.findViewById(R.id.activity_receipt_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // Receipt 21 is listed above receipt 1.
        assertEquals("回单号HD31000000021", row(list, 0));
        assertEquals("回单号HD31000000001", row(list, 1));

        // Opening the second row passes its receipt code under receiptDetail.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent dealIntent = waitForStarted(listScreen);
        assertEquals("HD31000000001", dealIntent.getStringExtra("receiptDetail"));
        ReceiptDealWithActivity deal = Robolectric.buildActivity(ReceiptDealWithActivity.class, dealIntent).setup().get();
        // The handling screen fetches the receipt's details with pod/fillPodInfo before the test
        // reads them.
        waitUntil(() -> server.lastCall("pod/fillPodInfo") != null);
        idle();
        assertEquals("31000000001", text(deal, R.id.tv_activity_receipt_deal_with_waybill_id));
        assertEquals("签字", text(deal, R.id.tv_activity_receipt_deal_with_requirements));

        click(deal, R.id.activity_receipt_deal_with_done);
        tapInDialog("确定");
        // Without photos the confirmation leads nowhere, and no status change is sent.
        assertNull(server.lastCall("pod/updatePodToSendPendingVerifyStatus"));

        addPhotos(deal, deal.findViewById(R.id.activity_receipt_deal_with_pic_selector), photo("pod1.jpg"), photo("pod2.jpg"));
        click(deal, R.id.activity_receipt_deal_with_done);
        waitUntil(deal::isFinishing);
        AcceptOrderEntity queued = AcceptOrderDBService.getEntity("HD31000000001", null);
        assertEquals("回单图片", queued.uploadSource);
        // Both photo paths are kept in one field, separated by semicolons.
        assertEquals(2, queued.picturePath.split(";").length);
        synchronized (server.store) {
            // The receipt's status on the server changes at once, before any photo is uploaded.
            assertEquals("寄方待审核", server.store.find("pods", "podCode", "HD31000000001").get("podStatus").asText());
        }

        shadowOf(listScreen).receiveResult(dealIntent, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
        // The handled receipt drops out of the list when the result comes back.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // Runs the upload service that the handling screen started; startCommand(0, 1) passes no
        // flags and start id 1.
        Robolectric.buildService(BackgroundService.class, startedService(deal, BackgroundService.class)).create().startCommand(0, 1);
        // Waits until no item is left waiting to upload.
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 0);
        synchronized (server.store) {
            ObjectNode pod = server.store.find("pods", "podCode", "HD31000000001");
            assertEquals(2, pod.get("photoCount").asInt());
        }
    }

    @Test
    public void receiptOpenedFromTheSignForScreenWithRecognitionConfirmsMissingPhotos() throws IOException {
        synchronized (server.store) {
            // Copies an existing configuration row so the new switch has all its other fields,
            // then gives it its own id, type and code, with the value 1 to turn recognition on.
            ObjectNode recognition = server.store.find("codeInfo", "typeCode", "SIGN_PIC_LIMIT_CONFIG").deepCopy();
            recognition.put("id", 704).put("typeCode", "SWITCH").put("code", "ZS_UPLOAD_POD_OCR").put("val", "1");
            server.store.insert("codeInfo", recognition);
        }
        logIn("demo", "Demo@2024");
        AcceptOrderActivity sign = openSignFor("31000000021");
        // Waybill 31000000021 has receipt HD31000000021, which is handled from the sign-for
        // screen.
        click(sign, R.id.activity_accept_order_receipt_deal);
        Intent dealIntent = waitForStarted(sign);
        ReceiptDealWithActivity deal = Robolectric.buildActivity(ReceiptDealWithActivity.class, dealIntent).setup().get();
        waitUntil(() -> server.lastCall("pod/fillPodInfo") != null);
        idle();
        addPhotos(deal, deal.findViewById(R.id.activity_receipt_deal_with_pic_selector), photo("pod1.jpg"));
        click(deal, R.id.activity_receipt_deal_with_done);
        // With the switch on, the done button sends the photo to indent/indentifyAndUploadPOD,
        // which answers with a dialog to confirm.
        waitUntil(() -> server.lastCall("indent/indentifyAndUploadPOD") != null);
        idle();
        tapInDialog("确认");
        waitUntil(deal::isFinishing);
        // The confirmed request carries confirm set to true.
        assertTrue(server.lastCall("indent/indentifyAndUploadPOD").data().get("confirm").asBoolean());
        synchronized (server.store) {
            ObjectNode pod = server.store.find("pods", "podCode", "HD31000000021");
            assertEquals("寄方待审核", pod.get("podStatus").asText());
            assertEquals(1, pod.get("photoCount").asInt());
        }
        shadowOf(sign).receiveResult(dealIntent, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
        // Back on the sign-for screen, the receipt shows as handled.
        assertEquals("已处理", text(sign, R.id.activity_accept_order_receipt_deal_status));
    }
}

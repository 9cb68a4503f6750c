/*
 * Tests the pick-up order list and the screens opened from it against orders held in the server
 * store. The base class opens the list, finds rows by order code and relays activity results back
 * to the caller. It also reads and edits server order records by numeric id; the tests use 7002
 * for code 31000000102 and 7009 for 31000000109. The tests cover tab contents and paging, search
 * by code, the detail screen, and reject and delay with their checks. Several tests change an
 * order's status on the server after a screen has opened, so that the server's refusal message is
 * shown.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;

import java.util.Arrays;

import stubs.server.Call;

public class PickOrderListTest extends PickOrderTestBase {

    @Test
    public void listShowsTheSitesOrdersTenAPageInStatusTabs() {
        openList();
        PickOrderSummaryFragment all = list.fragmentAll;
        // The first page holds ten orders out of the site's eleven; the eleventh arrives only when
        // the next page is fetched.
        assertEquals(10, all.dataSource.size());
        assertEquals("31000000101", all.dataSource.get(0).code);
        View waiting = row(all, "31000000101");
        assertEquals("待提货接单", text(waiting, R.id.listview_pickorder_summary_pickup_status));
        assertEquals("周先生", text(waiting, R.id.listview_pickorder_summary_send_person));
        // A waiting order offers the pick button but not the upload one.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.listview_pickorder_summary_btn_do_pick).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.listview_pickorder_summary_btn_upload).getVisibility());
        View unpaid = row(all, "31000000103");
        assertEquals("待支付", text(unpaid, R.id.listview_pickorder_summary_pay_status));
        // Only two orders are waiting, in this order.
        assertEquals(Arrays.asList("31000000101", "31000000109"), codes(list.fragmentWaiting));
        assertEquals(6, list.fragmentPicking.dataSource.size());
        // Each tab issues its own listPage request, filtered by status; this finds the picking
        // tab's request and checks that it asked for ten per page.
        Call picking = server.calls().stream().filter(c -> c.path.equals("pickUpOrder/listPage")
                && c.data().path("pickUpStatuses").toString().equals("[\"PICKING\"]")).findFirst().get();
        assertEquals(10, picking.data().get("pageSize").asInt());

        // Reaching the end of the list asks for the next page, which holds the last order.
        RecyclerView rv = (RecyclerView) row(all, "31000000101").getParent();
        // Scrolls well past the end and then reports the scroll as idle, since the next page is
        // requested only after scrolling stops at the end.
        rv.scrollBy(0, 1_000_000);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Ten from page one plus the single order on page two.
        waitUntil(() -> all.dataSource.size() == 11);
        assertEquals("31000000112", all.dataSource.get(10).code);
        assertEquals(2, server.lastCall("pickUpOrder/listPage").data().get("currentPage").asInt());
    }

    @Test
    public void searchByCodeFindsOneOrderAndRefusesOneAwaitingConfirmation() {
        openList();
        EditText keyword = list.fragmentAll.etKeyword;
        keyword.setText("31000000102");
        // The search runs on the keyboard's search action, not on each change to the text.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list.fragmentAll.dataSource.size() == 1);
        assertEquals("31000000102", list.fragmentAll.dataSource.get(0).code);

        keyword.setText("31000000108");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The server was asked to include orders awaiting confirmation, yet this one appears only
        // as a refusal dialog and never in the list.
        waitUntil(() -> "取号待确认订单不允许揽收".equals(dialogMessage()));
        assertTrue(list.fragmentAll.dataSource.isEmpty());
        assertFalse(server.lastCall("pickUpOrder/listPage").data().get("hideWaitConfirmOrder").asBoolean());
    }

    @Test
    public void detailShowsTheOrderAsTheServerHasItWithItsActions() {
        openList();
        Intent started = tapInRow(list.fragmentAll, "31000000102", R.id.listview_pickorder_summary_item_container);
        PickOrderDetailActivity detail = start(PickOrderDetailActivity.class, started);
        waitUntil(() -> "31000000102".equals(text(detail.getWindow().getDecorView(), R.id.activity_pick_order_detail_code)));
        View screen = detail.getWindow().getDecorView();
        assertEquals("提货中", text(screen, R.id.activity_pick_order_detail_pickstatus));
        assertEquals("60.00", text(screen, R.id.activity_pick_order_detail_actual_weight));
        assertEquals("北京朝阳网点", text(screen, R.id.activity_pick_order_detail_send_site));
        assertEquals(View.VISIBLE, detail.btnUpload.getVisibility());
        assertEquals("提货复称", detail.btnModifyWeight.getText().toString());
        assertEquals(View.GONE, detail.btnDoPick.getVisibility());
        // The detail screen fetches the order by its numeric id, taken from the row that was
        // tapped.
        assertEquals(7002, server.lastCall("pickUpOrder/getPickUpOrder").data().asLong());
    }

    @Test
    public void rejectFromTheListClosesTheOrderAndTheTabsShowIt() {
        openList();
        Intent started = tapInRow(list.fragmentWaiting, "31000000109", R.id.listview_pickorder_summary_btn_reject_pick);
        PickOrderRejectActivity reject = start(PickOrderRejectActivity.class, started);
        waitUntil(() -> reject.reasonAdapter != null);
        // Index 2 of the reason list must be the reason later stored on the order; index 0 would
        // count as no choice.
        reject.spReason.setSelection(2);
        reject.etRemark.setText("客户要寄易燃品");
        reject.btnDone.performClick();
        waitUntil(reject::isFinishing);

        assertEquals("CLOSE", order(7009).get("pickUpStatus").asText());
        assertEquals("货物不符合收寄规定", order(7009).get("rejectReason").asText());
        assertEquals("客户要寄易燃品", order(7009).get("rejectRemark").asText());
        // The list reloads its tabs only when the reject screen's result is passed back to it.
        returnResult(list, started, reject);
        // A rejected order leaves the waiting tab but stays under all, now shown as failed.
        waitUntil(() -> !codes(list.fragmentWaiting).contains("31000000109") && codes(list.fragmentAll).contains("31000000109"));
        assertEquals(Arrays.asList("31000000101"), codes(list.fragmentWaiting));
        assertEquals("提货失败", text(row(list.fragmentAll, "31000000109"), R.id.listview_pickorder_summary_pickup_status));
    }

    @Test
    public void rejectNeedsAReasonAndARemarkAndShowsTheServersRefusal() {
        openList();
        Intent started = tapInRow(list.fragmentAll, "31000000102", R.id.listview_pickorder_summary_btn_reject_pick);
        PickOrderRejectActivity reject = start(PickOrderRejectActivity.class, started);
        waitUntil(() -> reject.reasonAdapter != null);
        reject.btnDone.performClick();
        assertEquals("请选择原因", latestToast());
        reject.spReason.setSelection(1);
        reject.btnDone.performClick();
        assertEquals("请填写备注", latestToast());
        // 501 characters, one past the 500-character limit.
        reject.etRemark.setText(new String(new char[501]).replace('\0', '长'));
        reject.btnDone.performClick();
        assertEquals("备注只能500字以内", latestToast());
        // All three invalid attempts were stopped on the device; none reached the server.
        assertEquals(0, calls("pickUpOrder/reject"));

        // The order is changed to finished on the server after the screen opened, so a valid
        // request is refused by the server instead.
        order(7002).put("pickUpStatus", "FINISH");
        reject.etRemark.setText("重复的单");
        reject.btnDone.performClick();
        waitUntil(() -> "提货单31000000102当前状态不能拒绝".equals(latestToast()));
        assertFalse(reject.isFinishing());
    }

    @Test
    public void delayFromTheDetailKeepsTheReasonOnTheOrder() {
        openList();
        Intent toDetail = tapInRow(list.fragmentAll, "31000000102", R.id.listview_pickorder_summary_item_container);
        PickOrderDetailActivity detail = start(PickOrderDetailActivity.class, toDetail);
        waitUntil(() -> detail.btnPickLater.getVisibility() == View.VISIBLE);
        detail.btnPickLater.performClick();
        Intent toDelay = waitForStarted(detail);
        PickOrderDelayActivity delay = start(PickOrderDelayActivity.class, toDelay);
        waitUntil(() -> delay.reasonAdapter != null);
        delay.btnDone.performClick();
        assertEquals("请选择原因", latestToast());
        delay.spReason.setSelection(2);
        // The newline is dropped from what is saved; the stored reason is the reason label, a
        // full-width colon, then the remark on one line.
        delay.etRemark.setText("下午\n再来");
        delay.btnDone.performClick();
        waitUntil(delay::isFinishing);

        assertEquals("车辆不足：下午再来", order(7002).get("delayReason").asText());
        // The id of the chosen reason is sent alongside the text.
        assertEquals(8012, server.lastCall("pickUpOrder/delay").data().get("operateReasonId").asLong());
        returnResult(detail, toDelay, delay);
        // The detail screen finishes itself once the delay result comes back, and its own result
        // then refreshes the list.
        assertTrue(detail.isFinishing());
        returnResult(list, toDetail, detail);
        waitUntil(() -> "车辆不足：下午再来".equals(shown(list.fragmentAll, "31000000102").delayReason));
    }

    @Test
    public void delayOfAnOrderNoLongerPickingShowsTheServersRefusal() {
        openList();
        Intent started = tapInRow(list.fragmentPicking, "31000000102", R.id.listview_pickorder_summary_btn_pick_later);
        PickOrderDelayActivity delay = start(PickOrderDelayActivity.class, started);
        waitUntil(() -> delay.reasonAdapter != null);
        // The order is closed on the server only after the delay screen has loaded, so the screen
        // still offers the delay.
        order(7002).put("pickUpStatus", "CLOSE");
        Spinner reasons = delay.spReason;
        reasons.setSelection(1);
        delay.btnDone.performClick();
        waitUntil(() -> "提货单31000000102当前状态不能延迟".equals(latestToast()));
        assertFalse(delay.isFinishing());
        // No reason is written when the server refuses the delay.
        assertFalse(order(7002).has("delayReason"));
    }
}

/*
 * Tests the waybill trace screen: search, the details fragment with its flow, basic and
 * abnormality pages, the search history, sharing and the unsigned-waybill report. Tests seed the
 * stub server store with scans and sign-for records, open the screen through the router and then
 * read the fragments' views. screen always points at the live activity, and controller is kept so
 * a test can recreate it. fragment finds pages nested one level down, and rows with collect turns
 * a list into one string per row for plain list comparisons.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.service.newService.trace.TraceService;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.view.image.BigPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Json;

/** 查单 (menu CD01, the home's fixed button, the H5 event queryTransOrder) and its unsigned report. */
public class TraceOrderTest extends AppTest {
    /**
     * Reassigned after recreate or a fresh build, because search, fragment and pickDate all read
     * this field.
     */
    private TraceOrderActivity screen;
    /**
     * Set only by open(). Tests that call recreate must start through open().
     */
    private ActivityController<TraceOrderActivity> controller;

    /** The screen as the menu, the fixed button and the router start it. */
    private TraceOrderActivity open() {
        logIn("demo", "Demo@2024");
        // Navigates by route as the menu does. The activity is then built from the intent the
        // router started, so it gets the route's extras.
        Router.buildPostcardFromPath("/reportquerybiz/TraceOrderActivity").navigate();
        controller = Robolectric.buildActivity(TraceOrderActivity.class, waitForStarted()).setup();
        return screen = controller.get();
    }

    /** Types a number in the search field and presses the keyboard's search key. */
    private void search(String number) {
        EditText field = screen.findViewById(R.id.et_order_num);
        field.setText(number);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private View details() {
        // Waits until the details fragment exists and is resumed. Before that its view can be null
        // or not yet filled.
        waitUntil(() -> fragment(TraceOrderDetailsFragment.class) != null && fragment(TraceOrderDetailsFragment.class).isResumed());
        return fragment(TraceOrderDetailsFragment.class).getView();
    }

    /**
     * Checks the activity's fragments and each one's direct children, and keeps the last match. It
     * returns null when there is none, which the unknown-number test relies on.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        T found = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                found = type.isInstance(child) ? type.cast(child) : found;
            }
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the rows of a list, each row's texts joined by "|". */
    private static List<String> rows(View container) {
        List<String> rows = new ArrayList<>();
        ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.length() > 0) {
                rows.add(texts.toString());
            }
        }
        return rows;
    }

    /**
     * Depth-first walk. Empty TextViews add nothing, so no "||" appears. TextView is checked first
     * because it is not a ViewGroup.
     */
    private static void collect(View view, StringBuilder into) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes in only once some text has been collected.
            into.append(into.length() > 0 ? "|" : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * With nextSite set, the scan also gets a destination site and the car number SJ0518, which
     * the expected flow text then shows. Pass null for a scan with neither.
     */
    private void scan(String code, long type, long site, Long nextSite, String time, String scanner) {
        ObjectNode row = Json.object().put("code", code).put("scanTypeId", type).put("scanSiteId", site)
                .put("scanDate", time).put("scanUserName", scanner).put("uploadUserId", 1001);
        if (nextSite != null) {
            row.put("siteId", nextSite).put("carNo", "SJ0518");
        }
        server.store.insert("scans", row);
    }

    /** A sign-for as the sign-for screen stores it, with its photo. */
    private void signFor(String code, int amount, String person, String time) {
        // operSiteId 11 is the logged-in user's site. The photo URL includes the code, so the
        // viewer's extra can be checked exactly.
        ObjectNode record = Json.object().put("transOrderCode", code).put("acceptAmount", amount)
                .put("rejectAcceptAmount", 0).put("signPerson", person).put("signDate", time).put("operSiteId", 11);
        record.putArray("attachmentFileVos").addObject().put("id", 9).put("fileUrl", "http://files.example/sign-" + code + ".jpg");
        server.store.insert("acceptRecords", record);
    }

    @Test
    public void typedNumberShowsTheFlowFromTheStoredScansAndSignFor() {
        scan("31000000021", 104, 13, 11L, "2024-05-18 08:00:00", "赵扫描");
        scan("31000000021002", 105, 11, null, "2024-05-19 09:00:00", "钱扫描");
        signFor("31000000021", 2, "王收货", "2024-05-20 10:30:00");
        open();

        search("31000000021");
        View details = details();
        assertEquals("31000000021", server.lastCall("transOrder/searchTransOrderTraceForAndroid").data().asText());
        assertEquals("31000000021", text(details, R.id.tv_trace_order_num));
        View flow = fragment(TraceOrderDetailsFlowFragment.class).getView();
        // Newest first: the sign-for on 05-20 comes before the 05-18 scan. subList(1, 3) compares
        // rows 1 and 2 and leaves row 0 out.
        assertEquals(List.of("签|快件被【上海浦东网点】签收【请见电子面单】|2024.05.20 10:30:00",
                        "快件在【北京朝阳网点】装车，SJ0518 正发往【上海浦东网点】，扫描员是【赵扫描】|2024.05.18 08:00:00"),
                rows(flow.findViewById(R.id.vg_trans_scans)).subList(1, 3));
        // the sub-order scans, newest first: the arrival this job stored after the seed's scans of the other piece
        List<String> subs = rows(flow.findViewById(R.id.vg_child_scans));
        assertEquals("子单31000000021002 在【上海浦东网点】到件|2024.05.19 09:00:00", subs.get(subs.size() - 1));
        // Row 1 comes from the seed's other sub-order, not from a scan stored here.
        assertTrue(subs.get(1).contains("子单31000000021001 在【上海浦东网点】派件"));
        View basic = fragment(TraceOrderDetailsBasicFragment.class).getView();
        assertEquals("王收货", text(basic, R.id.tv_accept_person));
        assertEquals("HD31000000021", text(basic, R.id.tv_pod_code));
        assertEquals("北京朝阳网点", text(basic, R.id.tv_send_site));

        // the sign-for photo opens in the picture viewer
        TextView signed = (TextView) findText(flow, "快件被【上海浦东网点】签收【请见电子面单】");
        Spanned spanned = (Spanned) signed.getText();
        // Takes the clickable spans over the last two characters of the sign-for text and opens
        // the photo with the last one.
        ClickableSpan[] links = spanned.getSpans(spanned.length() - 2, spanned.length(), ClickableSpan.class);
        links[links.length - 1].onClick(signed);
        Intent viewer = waitForStarted();
        assertEquals(BigPicActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a JSON array holding the single photo URL.
        assertEquals("[\"http://files.example/sign-31000000021.jpg\"]", viewer.getStringExtra("data_pic"));

        // 联系收件人 on a waybill of transOrders: a recorded call through a private number bound to the receiver
        basic.findViewById(R.id.btn_contact_accept_person).performClick();
        tapInDialog("一键外呼(有录音)");
        Intent dial = waitForStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled private number is looked up in the bindings to find the receiver's real
        // phone.
        assertEquals("13900000021", server.store.find("virtualBindings", "virtualNumber", dial.getData().getSchemeSpecificPart()).get("customerPhone").asText());
    }

    @Test
    public void rotatedDetailsKeepTheTracedWaybill() {
        open();
        search("31000000021");
        details();
        // recreate rebuilds the activity as on rotation, so the old instance is replaced.
        // details() must wait again for the restored fragment.
        screen = controller.recreate().get();
        assertEquals("31000000021", text(details(), R.id.tv_trace_order_num));
    }

    @Test
    public void rotatedDetailPagesKeepTheTracedWaybill() {
        open();
        search("31000000021");
        details();
        screen = controller.recreate().get();
        // Waits for the restored details before reading the basic and flow pages.
        details();
        View basic = fragment(TraceOrderDetailsBasicFragment.class).getView();
        assertEquals("北京朝阳网点", text(basic, R.id.tv_send_site));
        assertTrue(basic.findViewById(R.id.btn_contact_send_site).isEnabled());
        assertNotNull(findText(fragment(TraceOrderDetailsFlowFragment.class).getView(), "子单31000000021001 在【上海浦东网点】派件"));
    }

    @Test
    public void historyKeepsTheTracedNumbersAndTracesAPickedOneAgain() {
        scan("31000000022", 104, 13, 11L, "2024-05-18 08:00:00", "赵扫描");
        open();
        search("31000000021");
        details();
        // Back leaves details for the search view. idle lets the fragment transaction finish
        // before the next search.
        screen.onBackPressed();
        idle();
        search("31000000022");
        assertNotNull(findText(details(), "快件在【北京朝阳网点】装车，SJ0518 正发往【上海浦东网点】，扫描员是【赵扫描】"));
        screen.onBackPressed();
        idle();

        RecyclerView history = screen.findViewById(R.id.rv_history);
        // Newest first, each row as number|address.
        assertEquals(List.of("31000000022|上海市浦东新区世纪大道100号", "31000000021|上海市浦东新区张江路1号"), rows(history));
        history.getChildAt(1).performClick();
        View again = details();
        assertEquals("31000000021", text(again, R.id.tv_trace_order_num));
        // This test seeds the loading scan only for 022. The picked 021 must not show it, which
        // proves the details were loaded again.
        assertNull("the flow is the picked waybill's", findText(again, "快件在【北京朝阳网点】装车，SJ0518 正发往【上海浦东网点】，扫描员是【赵扫描】"));

        // the history outlives the screen, and the clear button empties it
        screen = Robolectric.buildActivity(TraceOrderActivity.class, new Intent(app, TraceOrderActivity.class)).setup().get();
        history = screen.findViewById(R.id.rv_history);
        assertEquals(2, history.getAdapter().getItemCount());
        click(screen, R.id.btn_clear_search_history);
        assertEquals(0, history.getAdapter().getItemCount());
        // Clearing writes an empty JSON array under SearchHistory/newHistory.
        assertEquals("[]", app.getSharedPreferences("SearchHistory", 0).getString("newHistory", null));
    }

    @Test
    public void unknownOrEmptyNumberShowsTheCodesMessage() {
        open();
        search("31999999999");
        waitUntil(() -> "未找到运单".equals(latestToast()));
        // No details fragment is added for an unknown number.
        assertNull(fragment(TraceOrderDetailsFragment.class));

        // Counting calls before and after shows that an empty search is stopped locally and
        // nothing is sent.
        int calls = server.calls().size();
        search("");
        assertEquals("请输入搜索内容", latestToast());
        assertEquals(calls, server.calls().size());
    }

    @Test
    public void h5EventOpensTheAbnormalitiesWhereADealIsRegistered() {
        logIn("demo", "Demo@2024");
        // as the H5 event queryTransOrder starts it
        Intent intent = new Intent(app, TraceOrderActivity.class).putExtra("tsoNumber", "31000000027").putExtra("defaultTabIndex", 2);
        screen = Robolectric.buildActivity(TraceOrderActivity.class, intent).setup().get();
        View details = details();
        assertEquals(2, ((ViewPager) details.findViewById(R.id.vp_details)).getCurrentItem());
        assertEquals("• 待更改", text(details, R.id.tv_trace_order_status));
        waitUntil(() -> fragment(TraceOrderDetailsAbnormalityFragment.class) != null);
        View abnormal = fragment(TraceOrderDetailsAbnormalityFragment.class).getView();
        assertEquals(List.of("目的站更改|• 待更改|[北京朝阳网点]发起|2024.05.21 10:00:00|目的站 由【上海浦东网点】变更为【深圳南山网点】"),
                rows(abnormal.findViewById(R.id.vg_alter_list)));
        assertEquals(List.of("【北京朝阳网点】登记|• 待处理|2024.05.20 09:30:00|问题件类型：派送延误\n登记备注：客户要求改期派送"),
                rows(abnormal.findViewById(R.id.vg_problem_list)));

        click(screen, R.id.btn_deal_register);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // An empty deal is refused with a toast before anything is sent.
        assertEquals("请输入登记内容", latestToast());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("已联系收件人改约");
        dialog.findViewById(R.id.btn_submit).performClick();
        // Waits for a second row in the deal list, which appears once the saved deal is shown.
        waitUntil(() -> rows(abnormal.findViewById(R.id.vg_deal_list)).size() > 1);
        JsonNode deal = server.store.find("transOrderDeals", "transorderCode", "31000000027");
        assertEquals("已联系收件人改约", deal.get("process").asText());
        // The deal is recorded against site 11, the logged-in user's site, whose name then heads
        // the new row.
        assertEquals(11, deal.get("recordSiteId").asLong());
        assertTrue(rows(abnormal.findViewById(R.id.vg_deal_list)).get(1).startsWith("【上海浦东网点】登记|"));

        // a problem opens its H5 reply page
        ((View) findText(abnormal, "【北京朝阳网点】登记").getParent().getParent()).performClick();
        Intent reply = nextStarted(screen);
        assertEquals(H5MainActivity2.class.getName(), reply.getComponent().getClassName());
        assertEquals("problem_reply", reply.getStringExtra("entry"));
        // The reply page gets the problem's id inside its JSON extra.
        assertTrue(reply.getStringExtra("entry_extra").contains("\"problemId\":7001"));

        // opened from outside, Back leaves the screen
        screen.onBackPressed();
        // Opened with a number from outside, Back finishes the activity rather than going back to
        // search.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void problemRepliesDialogListsTheRepliesOfATracedProblem() {
        server.store.insert("problemReplies", Json.object().put("problemId", 7001).put("replyContent", "已改约明天派送")
                .put("replySiteName", "上海浦东网点").put("isFinished", false).put("createdTime", "2024-05-20 11:00:00"));
        open();
        List<Trace> traced = new ArrayList<>();
        // Calls the trace service directly to get the Trace model. The callback stores
        // responseData, and the test waits for it.
        new TraceService().getTrace("31000000027", answer -> traced.add(answer.responseData));
        waitUntil(() -> !traced.isEmpty());

        // Passes the first problem's detail list, which holds the seeded reply for problem 7001.
        ProblemRepliesDialogFragment.newInstance(traced.get(0).getProblemNewVoList().get(0).getProblemNewDetailVos())
                .show(screen.getSupportFragmentManager(), "replies");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView replies = dialog.findViewById(R.id.rv_replies);
        assertEquals(List.of("上海浦东网点|2024.05.20 11:00:00|已改约明天派送"), rows(replies));
        dialog.findViewById(R.id.btn_close).performClick();
        idle();
        // The close button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareShowsTheWaybillAndItsLatestScans() {
        scan("31000000021", 104, 13, 11L, "2024-05-18 08:00:00", "赵扫描");
        signFor("31000000021", 2, "王收货", "2024-05-20 10:30:00");
        open();
        search("31000000021");
        details().findViewById(R.id.fragment_trace_order_detail_share).performClick();
        Intent intent = nextStarted(screen);
        assertEquals(TraceShareActivity.class.getName(), intent.getComponent().getClassName());

        TraceShareActivity share = Robolectric.buildActivity(TraceShareActivity.class, intent).setup().get();
        assertEquals("31000000021", text(share.getWindow().getDecorView(), R.id.activity_trace_share_tv_trace_order_code));
        // The share text lists each scan as "time: text", newest first, one per line, with no
        // brackets around site names.
        assertEquals("2024.05.20 10:30:00: 快件被上海浦东网点签收\n2024.05.18 08:00:00: 快件在北京朝阳网点装车，SJ0518 正发往上海浦东网点，扫描员是赵扫描",
                text(share.getWindow().getDecorView(), R.id.activity_trace_share_tv_trace_flow));

        // hiding the fee weight is kept, and the shared picture goes to the system's share sheet
        click(share, R.id.iv_trace_share_fee_weight_eye);
        // The fee-weight toggle is stored in the app's extra info through SPConfig.
        assertTrue(SPConfig.getInstance().getAppExtraInfo().traceShareHideSetting.feeWeightVisible);
        click(share, R.id.activity_trace_share_tv_go_share);
        Intent chooser = nextStarted(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share subject is T, then the code, then a dash and a suffix.
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("T31000000021-"));
    }

    /**
     * Depth-first search that returns the first DatePicker found, or null. The loop only descends
     * into ViewGroups.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a day in the report's date dialog. */
    private void pickDate(int button, int year, int month, int day) {
        click(screen, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = datePicker(dialog.getWindow().getDecorView());
        // DatePicker months are zero-based: (2024, 0, 1) is 1 January, and the button then shows
        // 2024-01-01.
        picker.updateDate(year, month, day);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void unsignedReportListsCustomersAndTheirWaybillsForTheRange() {
        open();
        click(screen, R.id.vg_unsigned);
        // the last eight days hold no unsigned waybill of the site
        waitUntil(() -> "没有更多的数据了".equals(latestToast()));
        assertNotNull(server.lastCall("transOrder/searchTransOrderCountGroupByCustomer"));

        pickDate(R.id.btn_start_date, 2024, 0, 1);
        pickDate(R.id.btn_end_date, 2024, 0, 20);
        assertEquals("2024-01-01", text(screen.getWindow().getDecorView(), R.id.btn_start_date));
        click(screen, R.id.btn_query);
        RecyclerView customers = screen.findViewById(R.id.rv_unsigned);
        waitUntil(() -> customers.getAdapter().getItemCount() > 0 && customers.getChildCount() > 0);
        JsonNode asked = server.lastCall("transOrder/searchTransOrderCountGroupByCustomer").data();
        // The start day is widened to 00:00:00 and the end day to 23:59:59, so both ends of the
        // range are whole days.
        assertEquals("2024-01-01 00:00:00", asked.get("recordDateStart").asText());
        assertEquals("2024-01-20 23:59:59", asked.get("recordDateEnd").asText());
        assertEquals(1, customers.getAdapter().getItemCount());
        assertEquals("上海优品电器", text(customers.getChildAt(0), R.id.tv_name));
        // One unsigned waybill for this customer in the range.
        assertEquals("1", text(customers.getChildAt(0), R.id.tv_amount));

        customers.getChildAt(0).performClick();
        waitUntil(() -> fragment(TraceOrderUnsignedTracesFragment.class) != null && fragment(TraceOrderUnsignedTracesFragment.class).getView() != null);
        View traces = fragment(TraceOrderUnsignedTracesFragment.class).getView();
        assertEquals("上海优品电器", text(traces, R.id.tv_app_title));
        RecyclerView list = traces.findViewById(R.id.rv_unsigned);
        waitUntil(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("90000000001", text(row, R.id.tv_order_num));
        assertEquals("吴先生", text(row, R.id.tv_name));
        // Opening a customer asks for its waybills by the customer's code.
        assertEquals("CUS001", server.lastCall("transOrder/searchTransOrderWithLatestTraceByCustomer").data().get("customerCode").asText());

        row.performClick();
        // Tapping a waybill opens its trace details.
        assertNotNull(findText(details(), "快件被【上海浦东网点】揽收"));
    }

    @Test
    public void unsignedReportRefusesLongRangesAndLeavesSignedWaybillsOut() {
        // Signing 90000000001 for takes it out of the report, which must then come back empty.
        signFor("90000000001", 3, "吴先生", "2024-01-08 10:00:00");
        open();
        click(screen, R.id.vg_unsigned);
        waitUntil(() -> "没有更多的数据了".equals(latestToast()));
        pickDate(R.id.btn_start_date, 2024, 0, 1);
        // Month 2 is March, so 1 January to 1 March is longer than 31 days.
        pickDate(R.id.btn_end_date, 2024, 2, 1);
        int calls = server.calls().size();
        click(screen, R.id.btn_query);
        assertEquals("查询范围不能超过31天", latestToast());
        // The long range is refused locally, and no call is sent.
        assertEquals(calls, server.calls().size());

        // Clears the earlier "no more data" toast. Otherwise the wait below would match that old
        // toast at once.
        ShadowToast.reset();
        pickDate(R.id.btn_end_date, 2024, 0, 20);
        click(screen, R.id.btn_query);
        waitUntil(() -> "没有更多的数据了".equals(latestToast()));
        // The only waybill in range is signed, so the list stays empty.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_unsigned)).getAdapter().getItemCount());
    }
}

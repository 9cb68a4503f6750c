/*
 * Tests the newer and older dispatch list screens against the stub server's dispatchOrders table.
 * Each screen has two tabs, and each tab title carries its count. The mine tab holds the orders
 * whose dispatcherId is the logged-in user, and the all tab holds the site's orders. Claiming rows
 * selected in the all tab writes the user's dispatcherId on the server and switches the pager to
 * mine. A confirmed long press in mine removes the dispatcherId again. Tests edit store rows
 * directly to set up a case and read them back to check what the screen sent.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.tabs.TabLayout;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;
import com.ixvoro.android.zsww.usualbiz.view.trace.TraceDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Call;

/** 派件列表 (menu PJLB01): the site's and my dispatch orders. A tall screen shows whole pages. */
@Config(qualifiers = "w360dp-h3000dp")
public class DispatchListTest extends DeliveryTestBase {

    /** Opens the list the way the menu does, once both tabs have loaded. */
    private DispatchListActivity2 open() {
        // Logs in, navigates by route path, builds the activity from the intent the router
        // started, and settles so that both tabs have finished their first load.
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/acceptBiz/dispatchList2").navigate();
        DispatchListActivity2 screen = Robolectric.buildActivity(DispatchListActivity2.class, waitForStarted()).setup().get();
        settle();
        return screen;
    }

    private static String tabTitle(FragmentActivity screen, int tab) {
        TabLayout tabs = viewOf(screen.getWindow().getDecorView(), TabLayout.class);
        return String.valueOf(tabs.getTabAt(tab).getText());
    }

    /**
     * Finds the first fragment of the given type among the activity's fragments and returns its
     * root view. If no such tab exists, the test fails with the type name.
     */
    private static View tab(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private void giveToDemo(String code) {
        // Writes the dispatcher fields onto an order row in the stub store so it counts as the
        // demo user's. 1001 is the user id that other tests compare against.
        server.store.find("dispatchOrders", "code", code).put("dispatcherId", 1001)
                .put("dispatcherName", "demo").put("dispatcherNameCN", "演示员工");
    }

    @Test
    public void listsShowTheSitesAndMyOrdersPageByPage() {
        giveToDemo("30000000101");
        DispatchListActivity2 screen = open();

        // Mine holds only the order given above, and all counts the site's 11 orders.
        assertEquals("我的派件（1）", tabTitle(screen, 0));
        assertEquals("全部派件（11）", tabTitle(screen, 1));
        View mine = tab(screen, DispatchListMineFragment2.class);
        View all = tab(screen, DispatchListAllFragment2.class);
        assertNotNull(findText(mine, "30000000101"));
        assertNull(findText(mine, "30000000102"));
        assertNotNull(findText(all, "上海浦东网点 演示员工派送"));
        // The second page of the site's list comes when the list's end shows.
        RecyclerView list = viewOf(all, RecyclerView.class);
        // Scrolling to the last row brings the list's end into view, which triggers the request
        // for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // 30000000111 is the site's 11th order and is only on the second page.
        assertNotNull(rowOf(all, "30000000111"));
        assertNull("dispatch-scanned", findText(all, "30000000112"));
        assertNull("other site", findText(all, "30000000201"));
        // Every list request must carry site 11 and removeScan. Requests that carry a dispatcherId
        // are left out of the page set. The set must contain both page 1 and page 2.
        java.util.Set<Integer> pages = new java.util.HashSet<>();
        for (Call call : server.calls()) {
            if (call.path.equals("dispatchOrder/searchDispatchOrderBySo")) {
                JsonNode so = call.data();
                assertEquals(11, so.get("dispSiteId").asLong());
                assertTrue(so.get("removeScan").asBoolean());
                if (!so.has("dispatcherId")) {
                    pages.add(so.get("currentPage").asInt());
                }
            }
        }
        assertTrue(pages.toString(), pages.contains(1) && pages.contains(2));
    }

    @Test
    public void claimingSelectedOrdersGivesThemToMe() {
        DispatchListActivity2 screen = open();
        View all = tab(screen, DispatchListAllFragment2.class);
        rowOf(all, "30000000104").findViewById(R.id.cb_select).performClick();
        Button claim = all.findViewById(R.id.btn_assign);
        // The claim button counts the selected rows.
        assertEquals("领取(1)", claim.getText().toString());

        claim.performClick();
        settle();

        // The claim reached the server, so the row now belongs to user 1001.
        assertEquals(1001, server.store.find("dispatchOrders", "code", "30000000104").get("dispatcherId").asLong());
        assertEquals("我的派件（1）", tabTitle(screen, 0));
        assertNotNull(findText(tab(screen, DispatchListMineFragment2.class), "30000000104"));
        // After a claim the pager switches to the mine tab at index 0.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp_dispatches)).getCurrentItem());
    }

    @Test
    public void refusedClaimShowsTheServersMessageAndKeepsTheSelection() {
        DispatchListActivity2 screen = open();
        // The order has moved to another site since the list was loaded.
        server.store.find("dispatchOrders", "code", "30000000104").put("dispSiteId", 13);
        View all = tab(screen, DispatchListAllFragment2.class);
        rowOf(all, "30000000104").findViewById(R.id.cb_select).performClick();
        Button claim = all.findViewById(R.id.btn_assign);
        claim.performClick();
        settle();

        // The toast shows the server's refusal text as it is.
        assertEquals("运单30000000104不属于本网点", latestToast());
        assertFalse(server.store.find("dispatchOrders", "code", "30000000104").has("dispatcherId"));
        // A refused claim leaves the button enabled and the selection in place, so the user can
        // try again.
        assertTrue(claim.isEnabled());
        assertEquals("领取(1)", claim.getText().toString());
    }

    @Test
    public void longPressInMineGivesTheOrderBackToTheSite() {
        giveToDemo("30000000101");
        DispatchListActivity2 screen = open();
        rowOf(tab(screen, DispatchListMineFragment2.class), "30000000101").performLongClick();
        // The long press opens a confirm dialog, and ShadowDialog returns the most recently shown
        // one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(findText(confirm.getWindow().getDecorView(), "确认从我的待派中删除吗？"));

        // button1 is the dialog's positive button.
        confirm.findViewById(android.R.id.button1).performClick();
        settle();

        // Confirming removes the dispatcher from the row, and the mine count drops to 0.
        assertFalse(server.store.find("dispatchOrders", "code", "30000000101").has("dispatcherId"));
        assertEquals("我的派件（0）", tabTitle(screen, 0));
    }

    @Test
    public void tappingAnOrderOpensItsTraceDetails() {
        DispatchListActivity2 screen = open();
        rowOf(tab(screen, DispatchListAllFragment2.class), "30000000105").performClick();

        // waitForStarted returns the next intent the screen starts.
        Intent trace = waitForStarted(screen);
        assertEquals(TraceDetailsActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("30000000105", trace.getStringExtra(TraceDetailsActivity.EXTRA_TRACE_NUM));
    }

    @Test
    public void sopTagOpensTheReminderAndIsThenRead() {
        DispatchListActivity2 screen = open();
        View all = tab(screen, DispatchListAllFragment2.class);
        View row = rowOf(all, "30000000103");
        // The row shows a new marker next to its SOP tag.
        assertNotNull(findText(row, "new"));

        ((View) findText(row, "预约派送").getParent()).performClick();
        // Clicking the tag's container opens the reminder.
        settle();

        Intent sop = waitForStarted(screen);
        assertEquals(SopRemindActivity.class.getName(), sop.getComponent().getClassName());
        assertTrue(sop.getStringExtra(SopRemindActivity.INTENT_KEY_DATA).contains("大件派送须预约"));
        // After the reminder, the row is looked up again and its new marker is gone.
        assertNull(findText(rowOf(all, "30000000103"), "new"));
    }

    @Test
    public void searchByWaybillFiltersTheListsAndShowsArrivalScans() {
        DispatchListActivity2 screen = open();
        screen.findViewById(R.id.ib_search).performClick();
        EditText key = screen.findViewById(R.id.et_search_key);
        key.setText("30000000103");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        assertEquals("全部派件（1）", tabTitle(screen, 1));
        // The searched code is sent to the server in udf1, and the all tab's title shows a single
        // match.
        assertEquals("30000000103", server.lastCall("dispatchOrder/searchDispatchOrderBySo").data().get("udf1").asText());
        View row = rowOf(tab(screen, DispatchListAllFragment2.class), "30000000103");
        findText(row, "查看到件信息").performClick();
        settle();

        // Tapping the arrival link loads the scan counts into the same row.
        assertNotNull(findText(row, "到件扫2/5"));
    }

    /** The older version of the list, as it works when started. */
    @Test
    public void olderListClaimsTheShownOrdersAndGivesOneBack() {
        logIn("demo", "Demo@2024");
        // The older activity is started directly by intent, not by route.
        DispatchListActivity screen = Robolectric.buildActivity(DispatchListActivity.class, new Intent(app, DispatchListActivity.class)).setup().get();
        settle();
        assertEquals("我的派件（0）", tabTitle(screen, 0));
        assertEquals("全部派件（11）", tabTitle(screen, 1));

        View all = tab(screen, DispatchListAllFragment.class);
        all.findViewById(R.id.cb_select_all).performClick();
        all.findViewById(R.id.btn_assign).performClick();
        settle();
        // Select-all followed by claim gives 10 orders to user 1001 although the tab counted 11,
        // so select-all covers only the shown rows.
        assertEquals(10, server.store.where("dispatchOrders", "dispatcherId", 1001).size());
        assertEquals("我的派件（10）", tabTitle(screen, 0));

        rowOf(tab(screen, DispatchListMineFragment.class), "30000000101").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
        assertEquals("删除我的派件成功", latestToast());
        assertFalse(server.store.find("dispatchOrders", "code", "30000000101").has("dispatcherId"));
        // Giving one order back leaves 9 in mine.
        assertEquals("我的派件（9）", tabTitle(screen, 0));
    }

    @Test
    public void olderListCountsTheSelectedOrdersOnTheClaimButton() {
        logIn("demo", "Demo@2024");
        DispatchListActivity screen = Robolectric.buildActivity(DispatchListActivity.class, new Intent(app, DispatchListActivity.class)).setup().get();
        settle();
        View all = tab(screen, DispatchListAllFragment.class);
        all.findViewById(R.id.cb_select_all).performClick();

        // The button label counts all 10 selected rows.
        assertEquals("领取(10)", ((Button) all.findViewById(R.id.btn_assign)).getText().toString());
    }
}

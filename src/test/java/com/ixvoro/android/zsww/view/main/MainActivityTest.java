/*
 * Opens the old-UI home as the login flow does, waits until startup has made the school-task
 * request, and then checks the menu tab. It covers the login line, grid entries, banners, to-do
 * badges, the unsigned-order reminder, switching tabs and the two back presses needed to leave.
 * Data comes from the stub server's store. Rows are inserted before openHome, because the home
 * reads them during startup.
 */
package com.ixvoro.android.zsww.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.view.web.WebActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineFragment;
import com.ixvoro.android.zsww.view.fragments.MenuFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Json;

public class MainActivityTest extends AppTest {

    /** The old-UI home as LoginBiz.goMain opens it (route /app/mainActivity), its startup queue run through. */
    private MainActivity openHome() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/app/mainActivity").setExtras(new Bundle()).navigate();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForStarted()).setup().get();
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);
        return home;
    }

    /**
     * Collects each grid cell's label in child order, looking it up by the cell's text view id.
     */
    private static List<String> menuTexts(MainActivity home) {
        GridLayout grid = home.findViewById(R.id.fragment_menu_grid_layout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.view_menu_item_text)).getText().toString());
        }
        return texts;
    }

    private static TextView badgeOf(MainActivity home, String menuText) {
        // The badge is a sibling of the label inside the same cell, so it is found from the
        // label's parent.
        return (TextView) ((View) findText(home.findViewById(R.id.fragment_menu_grid_layout), menuText).getParent())
                .findViewById(R.id.view_menu_item_badage);
    }

    @Test
    public void homeShowsTheUsersMenusLoginSiteAndBanners() {
        MainActivity home = openHome();

        // The login line joins the user name and the site name with "@".
        assertEquals("demo@上海浦东网点", ((TextView) home.findViewById(R.id.fragment_menu_login_info)).getText().toString());
        List<String> texts = menuTexts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("到件", "发件", "派件", "派件列表", "派件预约", "上下楼计算器", "网点学堂")));
        // sign-for, trace and problem have their own fixed buttons, not grid entries
        assertFalse(texts.contains("签收"));
        assertFalse(texts.contains("查单"));
        // the user's site sees the two banners of the stand-in; the one with a link opens it
        ViewPager banners = home.findViewById(R.id.fragment_menu_banner);
        assertEquals(2, banners.getAdapter().getCount());
        // The first banner page has a link. Clicking it opens WebActivity with that URL and a
        // cookie JSON that contains "channel".
        banners.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/activity/spring", web.getStringExtra("URL"));
        // The cookie extra is read under its key exactly as spelled.
        assertTrue(web.getStringExtra("COOIKES").contains("\"channel\""));
    }

    @Test
    public void toDoCountsBadgeTheTabAndTheirMenusAndUnsignedOrdersAreReminded() {
        // demo dispatches two orders not signed yet and one signed
        for (String status : new String[]{"DISPATCHING", "DISPATCHING", "SIGNED"}) {
            server.store.insert("dispatchOrders", Json.object().put("dispSiteId", 11).put("dispatcherId", 1001).put("status", status));
        }
        MainActivity home = openHome();

        // site 11 has 2 unfinished order items and 1 uploaded pick-up order pending
        assertEquals("3", ((TextView) home.findViewById(R.id.activity_main_first_todoCnt)).getText().toString());
        assertEquals("2", badgeOf(home, "外部订单").getText().toString());
        assertEquals("1", badgeOf(home, "提货管理").getText().toString());
        assertEquals(View.GONE, badgeOf(home, "到件").getVisibility());
        JsonNode asked = server.lastCall("todo/searchSiteTodoSum").data().path("todoTypeVoList");
        // The to-do sum request asks for three to-do types.
        assertEquals(3, asked.size());

        View reminder = home.findViewById(R.id.fragment_menu_expect_accept_count_container);
        assertEquals(View.VISIBLE, reminder.getVisibility());
        // Only the two DISPATCHING orders count and the SIGNED one is left out. The count request
        // carries dispatcher id 1001.
        assertEquals("您今日有 2 笔未签收运单", ((TextView) home.findViewById(R.id.fragment_menu_tv_expect_accept_count)).getText().toString());
        assertEquals("1001", server.lastCall("dispatchOrder/countBySo").data().path("dispatcherId").asText());
        click(home, R.id.fragment_menu_btn_expect_accept_set_has_read);
        // Marking the reminder read hides its container.
        assertEquals(View.GONE, reminder.getVisibility());
    }

    @Test
    public void tabsSwitchBetweenMenuAndMineAndBackAsksBeforeLeaving() {
        MainActivity home = openHome();
        Fragment menu = home.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        assertTrue(menu instanceof MenuFragment && menu.isVisible());
        // Opening the home adds only the menu fragment. The mine fragment does not exist until its
        // tab is first clicked.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("MineFragment"));

        click(home, R.id.activity_main_my_fragment_tab);
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag("MineFragment");
        assertTrue(mine instanceof MineFragment && mine.isVisible());
        assertTrue(menu.isHidden());
        assertTrue(home.findViewById(R.id.activity_main_my_fragment_tab).isSelected());

        click(home, R.id.activity_main_first_fragment_tab);
        assertTrue(menu.isVisible() && mine.isHidden());

        // The first back press only shows a toast, and a second press finishes the activity.
        home.onBackPressed();
        assertEquals("再点击一次退出应用~~", latestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}

/*
 * Checks which order-entry screen each home screen starts: the old home's menu grid, and the H5
 * home's jumpApp events sent through its web view. The helpers idle the looper, take the next
 * started intent and reduce it to a class name. Since Robolectric only records starts, the tests
 * compare targets and extras and never open the started screens.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Where the order-entry screens are started: the old home's menus and the H5 home's menus and events. */
public class OrderEntryMenusTest extends AppTest {

    /**
     * Returns null when nothing was started, so a missing start fails as an assertEquals mismatch
     * rather than a NullPointerException.
     */
    private static String target(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private Intent started(Activity home) {
        idle();
        return nextStarted(home);
    }

    /**
     * Finds the menu tile by its label in the grid and clicks the label's parent view.
     */
    private Intent tapMenu(MainActivity home, String text) {
        ((View) findText(home.findViewById(R.id.fragment_menu_grid_layout), text).getParent()).performClick();
        return started(home);
    }

    @Test
    public void oldHomeMenusOpenTheOrderScreens() {
        // without the private-network grant, 录单 opens the plain entry by its route
        for (ObjectNode menu : server.store.table("menus")) {
            // Every menu row with code 0302LDX01 gets an empty jobIds array in the server store
            // before login, so the menus served at login come without it.
            if (menu.get("code").asText().equals("0302LDX01")) {
                menu.putArray("jobIds");
            }
        }
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/app/mainActivity").setExtras(new Bundle()).navigate();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, waitForStarted()).setup().get();
        // The task-list call is taken as the sign that the home has finished loading.
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);

        assertEquals(OrderItemDetailActivity.class.getName(), target(tapMenu(home, "录单")));
        assertEquals(ChangeWeightActivity.class.getName(), target(tapMenu(home, "批量改重")));
        assertEquals(SitePickWebActivity.class.getName(), target(tapMenu(home, "区域查询")));
    }

    @Test
    public void h5HomeMenusAndEventsOpenTheOrderScreens() throws Exception {
        logIn("demo", "Demo@2024");
        H5MenuWebActivity home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);
        H5Page page = new H5Page(home.getWebView());

        // Each event is a JSON message with eventName jumpApp, an action and data, and openMenu
        // picks the screen by menu code.
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"openMenu\",\"data\":{\"code\":\"0302LDX01\",\"name\":\"专网录单\"}}");
        assertEquals(OrderItemDetailPrivateNetActivity.class.getName(), target(started(home)));
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"openMenu\",\"data\":{\"code\":\"0302LD01\",\"name\":\"录单\"}}");
        // The plain entry code 0302LD01 starts nothing and only shows the deprecation toast.
        idle();
        assertTrue(ShadowToast.showedToast("录单功能已废弃"));
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"openMenu\",\"data\":{\"code\":\"0302PLGZ01\",\"name\":\"批量改重\"}}");
        assertEquals(ChangeWeightActivity.class.getName(), target(started(home)));

        // Create and edit are started for a result, so they are read with
        // getNextStartedActivityForResult, and edit passes the order as JSON under orderItem.
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"orderItemCreate\",\"data\":{}}");
        idle();
        ShadowActivity.IntentForResult create = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OrderItemDetailPrivateNetActivity.class.getName(), target(create.intent));
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"orderItemEdit\",\"data\":{\"orderItemNo\":\"DD2024010004\",\"networkServiceId\":811}}");
        idle();
        ShadowActivity.IntentForResult edit = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(OrderItemDetailPrivateNetActivity.class.getName(), target(edit.intent));
        assertTrue(edit.intent.getStringExtra("orderItem").contains("DD2024010004"));
        // calcCost opens the cost result screen with the given data, canton included, in its
        // order-data extra.
        page.call("{\"eventName\":\"jumpApp\",\"action\":\"calcCost\",\"data\":{\"acceptCanton\":\"北京市|朝阳区\",\"actualWeight\":2}}");
        Intent cost = started(home);
        assertEquals(CostCalcResultActivity.class.getName(), target(cost));
        assertTrue(cost.getStringExtra(CostCalcResultActivity.INTENT_KEY_ORDERITEM_DATA).contains("北京市|朝阳区"));
    }
}

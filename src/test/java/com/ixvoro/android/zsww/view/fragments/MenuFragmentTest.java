/*
 * Tests the old-UI home's menu fragment against the stub server's store. Grid entries and fixed
 * buttons must open their screens, and menus outside the user's job grants must be hidden or
 * refused. The startup queue that runs after the home opens is also checked: pending letters,
 * picture pop-ups, required school tasks, the trial location report and a refused request. The
 * queue waits on a screen's result before it makes its next request. Server rows are edited before
 * openHome, because the queue reads them while the home sets up. openHomeAndRunStartup also waits
 * for the school-task request, which the tests use as the sign that the queue has run through.
 */
package com.ixvoro.android.zsww.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.locationreport.LocationService;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.dispatch.DispatchListActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.PicturePopPlayActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemsForCustomers;
import com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.ArriveActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.sitecontract.SiteContractWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.ymm.YmmWebViewActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;
import com.ixvoro.android.zsww.view.reupload.ReUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Json;

public class MenuFragmentTest extends AppTest {

    /** Logs demo in and opens the old-UI home as LoginBiz.goMain does. */
    private MainActivity openHome() {
        logIn("demo", "Demo@2024");
        Router.buildPostcardFromPath("/app/mainActivity").setExtras(new Bundle()).navigate();
        // waitForStarted returns the intent the route started, so the home is built from exactly
        // the intent the app produced.
        return Robolectric.buildActivity(MainActivity.class, waitForStarted()).setup().get();
    }

    private MainActivity openHomeAndRunStartup() {
        MainActivity home = openHome();
        // The tests that call this need the startup dialogs and requests finished before they tap
        // anything. Tests about a single startup job use openHome instead.
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);
        return home;
    }

    /** Taps the grid entry showing this text. */
    private static Intent tapMenu(MainActivity home, String text) {
        ((View) findText(home.findViewById(R.id.fragment_menu_grid_layout), text).getParent()).performClick();
        idle();
        return nextStartedOf(home);
    }

    private static Intent nextStartedOf(Activity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Some targets are started through the application context rather than the activity, so
        // the activity's queue is read first and the application's second. Reading a queue entry
        // consumes it, so each start can be seen only once.
        return intent != null ? intent : shadowOf(home.getApplication()).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // A null intent gives a null target, so asserting null here means that nothing was opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Waits for the startup queue to show an alert (not a loading one) and returns its message. */
    private static String waitForAlert() {
        // ProgressDialog is a subclass of AlertDialog, so the first check alone would also match a
        // loading dialog. Excluding it waits for the real message dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The started LocationService, or null. */
    private Intent locationService() {
        // Reads the application's started services until a LocationService start appears. Starts
        // read on the way are consumed and are lost to later checks.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            if (target(service).equals(LocationService.class.getName())) {
                return service;
            }
        }
        return null;
    }

    private static void tapAlertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Lets the work that follows the click run before the caller checks for a started screen.
        idle();
    }

    @Test
    public void gridMenusOpenTheirTargets() {
        MainActivity home = openHomeAndRunStartup();

        assertEquals(ArriveActivityNew.class.getName(), target(tapMenu(home, "到件")));
        assertEquals(DispatchListActivity2.class.getName(), target(tapMenu(home, "派件列表")));
        assertEquals(OrderItemsForCustomers.class.getName(), target(tapMenu(home, "外部订单")));
        Intent ymm = tapMenu(home, "自由菜单");
        assertEquals(YmmWebViewActivity.class.getName(), target(ymm));
        assertEquals("ymm", ymm.getStringExtra("entry"));
        Intent chat = tapMenu(home, "示例客服");
        assertEquals(H5MainActivity2.class.getName(), target(chat));
        assertEquals("aiChat", chat.getStringExtra("entry"));
        // a server menu the old home has no screen for opens nothing
        assertNull(tapMenu(home, "我的"));
    }

    @Test
    public void fixedButtonsOpenSignForTraceProblemUploadsAndConsultant() {
        MainActivity home = openHomeAndRunStartup();

        click(home, R.id.fragment_menu_accept);
        Intent accept = nextStartedOf(home);
        assertEquals(SingleCaptureActivity.class.getName(), target(accept));
        // The scanner is told which route to open once a scan completes.
        assertEquals("/acceptBiz/acceptOrderActivity", accept.getStringExtra("route_path_for_scan_completed"));
        click(home, R.id.fragment_menu_trace);
        assertEquals(TraceOrderActivity.class.getName(), target(nextStartedOf(home)));
        click(home, R.id.fragment_menu_problem);
        Intent problem = nextStartedOf(home);
        // Only the entry extra is checked for the problem button, not the target class.
        assertEquals("problem", problem.getStringExtra("entry"));
        click(home, R.id.fragment_menu_uploading_item);
        assertEquals(ReUploadActivity.class.getName(), target(nextStartedOf(home)));
        click(home, R.id.fragment_menu_smart_consultant);
        Intent consultant = nextStartedOf(home);
        assertEquals(H5MainActivity2.class.getName(), target(consultant));
        assertEquals("smartConsultant", consultant.getStringExtra("entry"));
        // the login line changes site only for logins other than by password
        click(home, R.id.fragment_menu_login_info);
        assertNull(nextStartedOf(home));
    }

    @Test
    public void menusOutsideTheUsersGrantsAreRefusedOrLeftOut() {
        // job 3 loses the trace menu; an unknown code is granted to it
        for (ObjectNode menu : server.store.table("menus")) {
            // Clearing jobIds leaves this menu code with no grants at all. The new code has a
            // grant but no grid entry on the old home, so it is never shown.
            if (menu.get("code").asText().equals("0302CD01")) {
                menu.putArray("jobIds");
            }
        }
        ObjectNode unknown = Json.object().put("code", "0302XYZ01").put("name", "未知菜单");
        unknown.putArray("jobIds").add(3);
        server.store.insert("menus", unknown);
        MainActivity home = openHomeAndRunStartup();

        assertNull(findText(home.findViewById(R.id.fragment_menu_grid_layout), "未知菜单"));
        click(home, R.id.fragment_menu_trace);
        assertTrue(ShadowToast.showedToast("没有权限使用此功能"));
        assertNull(nextStartedOf(home));
    }

    @Test
    public void pendingLetterIsSignedBeforeTheNextStartupJob() {
        ObjectNode letter = Json.object().put("siteId", 11).put("title", "承诺函").put("mustRead", true);
        letter.putArray("signedUserIds");
        long id = server.store.insert("commitLetters", letter).get("id").asLong();
        MainActivity home = openHome();

        // One letter with mustRead and no signers gives a count of 1. The pop-up request has not
        // been made yet, which shows that the queue is held at the letter.
        assertEquals("您有1条电子函待签署", waitForAlert());
        assertNull(server.lastCall("adPicture/listPopUp"));
        tapAlertButton(AlertDialog.BUTTON_NEUTRAL);
        Intent sign = nextStartedOf(home);
        assertEquals(SiteContractWebActivity.class.getName(), target(sign));
        assertEquals(id, sign.getLongExtra("commitmentId", 0));

        // A RESULT_OK from the signing screen lets the queue go on to its next request, the
        // picture pop-up list.
        shadowOf(home).receiveResult(sign, Activity.RESULT_OK, null);
        waitUntil(() -> server.lastCall("adPicture/listPopUp") != null);
    }

    @Test
    public void pictureNoticesOpenThePopupAndTheQueueWaitsForIt() {
        ((ArrayNode) server.store.find("adPictures", "id", 3).get("siteIds")).add(11);
        MainActivity home = openHome();

        Intent popup = waitForStarted(home);
        assertEquals(PicturePopPlayActivity.class.getName(), target(popup));
        String pictures = popup.getStringExtra("pictureList");
        // pictureList is a JSON string. Passing it as the message prints the whole list when the
        // check fails.
        assertTrue(pictures, pictures.contains("\"id\":3") && !pictures.contains("\"id\":4"));
        assertNull(server.lastCall("adPicture/listAdVideo"));

        // The video list request stays unmade until the pop-up returns its result.
        shadowOf(home).receiveResult(popup, Activity.RESULT_OK, null);
        waitUntil(() -> server.lastCall("adPicture/listAdVideo") != null);
    }

    @Test
    public void requiredSchoolTaskOpensTheSchoolAtThatTask() {
        ObjectNode task = Json.object().put("id", 40).put("siteId", 11).put("must", true);
        task.putArray("doneUserIds");
        server.store.insert("schoolTasks", task);
        MainActivity home = openHome();

        assertEquals("您有1个学习任务未完成，请先完成必修任务", waitForAlert());
        tapAlertButton(AlertDialog.BUTTON_NEUTRAL);
        Intent school = nextStartedOf(home);
        assertEquals(SchoolWebViewActivity.class.getName(), target(school));
        // The school screen opens at the required task's id, 40.
        assertEquals(40, school.getIntExtra("entryGoDetail", 0));
    }

    @Test
    public void trialSiteStartsTheLocationReportWithTheSyncedWindow() {
        ((ArrayNode) server.store.find("tryScopes", "key", "DRIVER_TRACK_REPORT").get("siteIds")).add(11);
        openHomeAndRunStartup();

        Intent service = locationService();
        assertNotNull(service);
        assertEquals("20:00:00", service.getStringExtra("uploadTimeEnd"));
        assertEquals(5, service.getIntExtra("uploadTimeGap", 0));
        assertEquals("DRIVER_TRACK_REPORT", server.lastCall("codeInfoConfig/getTryScope").data().get("key").asText());
    }

    @Test
    public void refusedStartupRequestIsShownAndTheQueueGoesOn() {
        // With no trial scopes the server refuses the lookup. The toast shows its message, the
        // queue still reaches the to-do sum request, and no LocationService is started.
        server.store.table("tryScopes").clear();
        openHomeAndRunStartup();

        assertTrue(ShadowToast.showedToast("未知的试点配置: DRIVER_TRACK_REPORT"));
        assertNotNull(server.lastCall("todo/searchSiteTodoSum"));
        assertNull(locationService());
    }
}

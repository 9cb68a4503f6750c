/*
 * Checks the H5 home, H5MenuWebActivity, which fetches a ticket at startup, loads the homeMenu
 * page and answers the page's calls through its bridge. openH5Home logs demo in and opens the home
 * with a plain intent, and H5Page acts as the loaded page: it sends calls, reads answers and sees
 * messages sent to the page. The tests cover a refused ticket, a picture notice shown in a popup
 * before video ads are fetched, resume and back-key messages, the switch to the old home when the
 * page is slow to become ready, and unknown events.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.view.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class H5MenuWebActivityTest extends AppTest {

    /** Logs demo in and opens the H5 home as LoginBiz.goH5MenuActivity does. */
    private H5MenuWebActivity openH5Home() {
        logIn("demo", "Demo@2024");
        return Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
    }

    @Test
    public void startupFetchesATicketLoadsTheMenuPageAndAnswersItsReadyCall() throws Exception {
        H5MenuWebActivity home = openH5Home();
        // The task-list call is made late in startup, so once it is recorded the ticket and URL
        // are in place.
        waitUntil(() -> server.lastCall("siteSchool/notCompletedTaskList") != null);

        // 1001 is demo's user id on the server; the home uses the first ticket issued for it.
        String ticket = server.store.where("tickets", "userId", 1001).get(0).get("ticket").asText();
        assertEquals(PreloadWebViewPool.getUrlPrefix() + "#/index?pageName=homeMenu&ticket=" + ticket, home.getWebView().getUrl());
        // The page is served from the server's base URL under v5App/.
        assertTrue(home.getWebView().getUrl().startsWith(server.baseUrl() + "v5App/"));

        H5Page page = new H5Page(home.getWebView());
        // The ready call is answered with actionSupported and the app's versionCode, and demo is
        // saved as the last H5 user.
        String ready = page.call("{\"eventName\":\"nativeCall\",\"action\":\"changBackHandler\",\"data\":{\"backForH5\":false}}");
        JSONObject answer = page.answer(ready);
        assertTrue(answer.getBoolean("actionSupported"));
        assertTrue(answer.getInt("versionCode") > 0);
        assertEquals("demo", SPConfig.getInstance().getAppExtraInfo().H5LastLoginUser);
    }

    @Test
    public void refusedTicketShowsTheServersMessageAndClosesTheHome() {
        logIn("demo", "Demo@2024");
        server.store.table("users").removeIf(user -> user.get("id").asLong() == 1001);
        H5MenuWebActivity home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();

        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录信息已失效，请重新登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // After a refused ticket no URL is loaded, and after the dialog closes the startup jobs
        // that follow, such as the picture list, never run.
        assertNull("no page without a ticket", home.getWebView().getUrl());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(home.isFinishing());
        assertNull(server.lastCall("adPicture/list"));
    }

    @Test
    public void pictureNoticesOpenThePopupBeforeTheNextJob() {
        ((ArrayNode) server.store.find("adPictures", "id", 4).get("siteIds")).add(11);
        H5MenuWebActivity home = openH5Home();

        waitUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult popup = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PicturePopPlayActivity.class.getName(), popup.intent.getComponent().getClassName());
        assertEquals(H5MenuWebActivity.REQUEST_CODE_POP_PICTURE_VIEW, popup.requestCode);
        assertTrue(popup.intent.getStringExtra("pictureList").contains("\"id\":4"));
        // The video ads are fetched only after the picture popup returns, so at this point there
        // must be no such call.
        assertNull(server.lastCall("adPicture/listAdVideo"));
        // Returning RESULT_OK for the popup lets startup go on to the video request.
        shadowOf(home).receiveResult(popup.intent, Activity.RESULT_OK, null);
        waitUntil(() -> server.lastCall("adPicture/listAdVideo") != null);
    }

    @Test
    public void pageHearsOfResumeAndOfTheBackKeyWhenItAsksForIt() throws Exception {
        H5MenuWebActivity home = openH5Home();
        H5Page page = new H5Page(home.getWebView());

        // Reporting the page as loaded makes the home send the page a bringToFront action through
        // AppCallH5.
        page.loaded();
        waitUntil(() -> page.lastMessage() != null);
        JSONObject resumed = page.lastMessage();
        assertEquals("AppCallH5", resumed.getString("handlerName"));
        assertEquals("bringToFront", new JSONObject(resumed.getString("data")).getString("action"));

        // With backForH5 true, each back press is passed to the page as a back event instead of
        // closing the home.
        page.call("{\"eventName\":\"nativeCall\",\"action\":\"changBackHandler\",\"data\":{\"backForH5\":true}}");
        // Nine presses are forwarded, and the tenth closes the home even though the page still
        // keeps the key.
        for (int i = 0; i < 9; i++) {
            home.onBackPressed();
            assertEquals("back", new JSONObject(page.lastMessage().getString("data")).getString("eventName"));
        }
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue("the tenth press leaves even when the page keeps the key", home.isFinishing());
    }

    @Test
    public void oldMenuEntryShowsWhileThePageIsNotReadyAndSwitchesToTheOldHome() throws Exception {
        H5MenuWebActivity home = openH5Home();
        View entry = home.findViewById(R.id.activity_h5_menu_web_old_ui_entry);
        assertEquals(View.GONE, entry.getVisibility());

        // the watcher measures real time: after 5 s without the page's ready call the entry shows
        long end = System.currentTimeMillis() + 10_000;
        // Each round moves the main looper on by 200 ms and sleeps 50 ms of real time, since the
        // watcher reads the clock; the loop gives up after 10 s.
        while (entry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(home, R.id.activity_h5_menu_web_old_ui_entry);
        // Choosing the old home saves useOldUI and starts MainActivity.
        assertTrue(SPConfig.getInstance().getAppExtraInfo().useOldUI);
        assertEquals(MainActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
    }

    @Test
    public void eventsNoRouterTakesAreAnsweredAsUnsupported() throws Exception {
        H5MenuWebActivity home = openH5Home();
        H5Page page = new H5Page(home.getWebView());

        // An event that nothing handles gets an answer with both flags false, its own eventName,
        // and the not-supported message.
        JSONObject answer = page.answer(page.call("{\"eventName\":\"noSuchEvent\",\"action\":\"x\"}"));
        assertFalse(answer.getBoolean("actionSupported"));
        assertFalse(answer.getBoolean("success"));
        assertEquals("noSuchEvent", answer.getString("eventName"));
        assertEquals("当前App版本不支持此调用功能", answer.getString("message"));
    }
}

/*
 * Drives the logged-in H5 home screen from the page side. Each test opens the home activity, has
 * an H5Page report the page as loaded and waits for the first message the app pushes back. It then
 * posts bridge events such as jumpApp and mainMenuBiz. It checks the reply the page receives and
 * which activity the app starts. Menu codes map to screens, an unknown code gives a toast and no
 * launch, and the custom menu dialog's entries are tapped through their views.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixvoro.android.zsww.base.view.web.WebActivity;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.view.changeloginsite.SelectLoginSiteActivity;
import com.ixvoro.android.zsww.usualbiz.view.debug.DebugActivity;
import com.ixvoro.android.zsww.usualbiz.view.dispatch.DispatchListActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.CustomMenuDialog;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.mine.MineForH5Activity;
import com.ixvoro.android.zsww.usualbiz.view.scan.ArriveActivityNew;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class H5MenuRouterTest extends AppTest {
    /**
     * home and page are only set by openH5Home, so each test must call it before using any helper
     * that reads them.
     */
    private H5MenuWebActivity home;
    private H5Page page;

    /** demo's H5 home (as LoginBiz opens it), its page loaded and its startup jobs done. */
    private void openH5Home() {
        // Logs in before building the activity, so the home starts with a user session on the stub
        // server.
        logIn("demo", "Demo@2024");
        // setup() takes the activity through create, start and resume, so its WebView exists
        // before the H5Page wraps it.
        home = Robolectric.buildActivity(H5MenuWebActivity.class, new Intent(app, H5MenuWebActivity.class)).setup().get();
        page = new H5Page(home.getWebView());
        // Robolectric runs no page scripts, so the page load is reported by hand through the
        // WebViewClient.
        page.loaded();
        // the startup queue ends by telling the page it is in front
        waitUntil(() -> page.lastMessage() != null);
    }

    private Intent started() {
        // Lets queued main-thread work run first, so a launch posted after the bridge reply has
        // already happened when it is checked.
        idle();
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch.
        // Launches made through the application context are looked up when the activity recorded
        // none. The result is null when neither started anything, which the unknown-menu and
        // empty-banner checks rely on.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    private JSONObject openMenu(String code) {
        // The code is spliced into the JSON text without escaping, so it must not contain quotes.
        // answer() gives null unless the app's latest message is the reply to this call.
        return page.answer(page.call("{\"eventName\":\"jumpApp\",\"action\":\"openMenu\",\"data\":{\"code\":\"" + code + "\",\"name\":\"x\"}}"));
    }

    @Test
    public void openMenuOpensTheMenusScreenAndAnswersThePage() throws Exception {
        openH5Home();

        // The reply is read before started(), because answer() only matches the latest message the
        // app sent.
        JSONObject answer = openMenu("0302DJ01");
        assertFalse(answer.getBoolean("isCanceled"));
        assertEquals(ArriveActivityNew.class.getName(), started().getComponent().getClassName());
        openMenu("0302PJLB01");
        assertEquals(DispatchListActivity2.class.getName(), started().getComponent().getClassName());
        openMenu("0302WD01");
        assertEquals(MineForH5Activity.class.getName(), started().getComponent().getClassName());
        // This code opens the H5 main screen rather than a native one, and the entry extra tells
        // it which page to show.
        openMenu("0302ZNWD01");
        Intent consultant = started();
        assertEquals(H5MainActivity2.class.getName(), consultant.getComponent().getClassName());
        assertEquals("smartConsultant", consultant.getStringExtra("entry"));

        // An unknown code is still answered with isCanceled false, but the app shows a toast and
        // starts nothing.
        assertFalse(openMenu("0302NONE01").getBoolean("isCanceled"));
        assertTrue(ShadowToast.showedToast("不支持的菜单跳转"));
        assertNull(started());
    }

    @Test
    public void changeSiteOpensTheSiteList() throws Exception {
        openH5Home();

        JSONObject answer = page.answer(page.call("{\"eventName\":\"jumpApp\",\"action\":\"goChangeSite\"}"));
        assertFalse(answer.getBoolean("isCanceled"));
        assertEquals(SelectLoginSiteActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pageGetsTheUsersMenusAndTheBanners() throws Exception {
        openH5Home();

        // getUserMenu sends its data as a JSON string, hence the second parse. The list must match
        // the stub server's menus table in size, with 0302DJ01 first.
        JSONObject menus = page.answer(page.call("{\"eventName\":\"mainMenuBiz\",\"action\":\"getUserMenu\"}"));
        assertTrue(menus.getBoolean("success"));
        JSONArray list = new JSONArray(menus.getString("data"));
        assertEquals(server.store.table("menus").size(), list.length());
        assertEquals("0302DJ01", list.getJSONObject(0).getString("code"));

        // getAdPictures sends a real array of two banners, and each banner's fileUrl is built on
        // the stub server's base URL.
        JSONArray banners = page.answer(page.call("{\"eventName\":\"mainMenuBiz\",\"action\":\"getAdPictures\"}")).getJSONArray("data");
        assertEquals(2, banners.length());
        assertEquals("https://app.example/activity/spring", banners.getJSONObject(0).getString("url"));
        assertTrue(banners.getJSONObject(0).getString("fileUrl").startsWith(server.baseUrl()));
    }

    @Test
    public void bannerWithALinkOpensItsPageWithItsCookies() throws Exception {
        openH5Home();

        // The cookies reach WebActivity as a JSON string extra under the key spelled COOIKES.
        JSONObject answer = page.answer(page.call("{\"eventName\":\"mainMenuBiz\",\"action\":\"navigateAdPicture\",\"data\":"
                + "{\"url\":\"https://app.example/activity/spring\",\"cookieForAndroids\":[{\"name\":\"channel\",\"value\":\"app\"}]}}"));
        assertFalse(answer.getBoolean("isCanceled"));
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example/activity/spring", web.getStringExtra("URL"));
        assertEquals("channel", new JSONArray(web.getStringExtra("COOIKES")).getJSONObject(0).getString("name"));

        // With empty data there is no url, so the reply has isCanceled true and no screen starts.
        answer = page.answer(page.call("{\"eventName\":\"mainMenuBiz\",\"action\":\"navigateAdPicture\",\"data\":{}}"));
        assertTrue("a banner without a link opens nothing", answer.getBoolean("isCanceled"));
        assertNull(started());
    }

    /** Opens the custom menu and taps its entry showing this text. */
    private void tapCustomMenu(String text) {
        // This menu code shows a CustomMenuDialog instead of starting a screen.
        openMenu("0302APPZDY01");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomMenuDialog && dialog.isShowing());
        ((View) findText(dialog.getWindow().getDecorView(), text).getParent()).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customMenuOpensDebugScreensAndTestsTheTicket() {
        openH5Home();

        tapCustomMenu("测试选项");
        assertEquals(DebugActivity.class.getName(), started().getComponent().getClassName());
        tapCustomMenu("H5开发调试");
        assertEquals("h5dev", started().getStringExtra("entry"));
        tapCustomMenu("获取凭证测试");
        // The ticket request runs in the background, so the test waits for the result toast. The
        // toast must contain the second ticket stored for user 1001 (index 1).
        waitUntil(() -> String.valueOf(latestToast()).startsWith("getTicketForH5 返回: "));
        String ticket = server.store.where("tickets", "userId", 1001).get(1).get("ticket").asText();
        assertTrue(latestToast(), latestToast().contains(ticket));
    }
}

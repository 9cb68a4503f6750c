/*
 * Robolectric tests of the screen that switches the logged-in account to another site, run against
 * the stub server. smsLogIn goes through the SMS login flow: it reads the image captcha and the
 * SMS code back from the server through Codes and picks the first account offered. openSites then
 * starts the site screen and waits until the adapter holds the expected number of rows. The tests
 * cover searching, paging, and a switch that restarts login under the new account, as well as the
 * refusal shown after a password login.
 */
package com.ixvoro.android.zsww.usualbiz.view.changeloginsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.widget.pageRecyclerView.PageRecyclerView;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Call;

public class SelectLoginSiteTest extends AppTest {

    /** The person logs in by SMS code on the login screen, as the first of their accounts (demo). */
    private void smsLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // Accepts the dialog that appears as the login screen starts, before the SMS form is used.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil(() -> Codes.captcha(server, "ZSWW_SMS_LOGIN") != null);
        type(login, R.id.fragment_login_sms_et_phone, "13800000001");
        type(login, R.id.fragment_login_sms_et_img_vc, Codes.captcha(server, "ZSWW_SMS_LOGIN"));
        click(login, R.id.fragment_login_sms_get_codeTv);
        waitUntil(() -> Codes.sms(server, "13800000001", "LOGIN") != null);
        type(login, R.id.fragment_login_sms_et_sms_code, Codes.sms(server, "13800000001", "LOGIN"));
        click(login, R.id.fragment_login_sms_btn_login);
        // A one-element array lets the lambda store the list view it finds.
        ListView[] accounts = {null};
        waitUntil(() -> (accounts[0] = ShadowDialog.getLatestDialog()
                .findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview)) != null);
        // Position 0 is the first account, demo.
        accounts[0].performItemClick(null, 0, 0);
        waitForStarted(login);
    }

    /** The screen as the home menu opens it, its first page loaded. */
    private SelectLoginSiteActivity openSites(int expectedRows) {
        SelectLoginSiteActivity sites = Robolectric.buildActivity(SelectLoginSiteActivity.class,
                new Intent(app, SelectLoginSiteActivity.class)).setup().get();
        // Rows load asynchronously, so the test polls the adapter's count instead of reading the
        // list once.
        waitUntil(() -> sites.adapter.getItemCount() == expectedRows);
        return sites;
    }

    private static String row(RecyclerView list, int index) {
        // The list makes no child views until it is measured and laid out; the 4000-pixel height
        // fits every row of a short list, and child indexes match adapter positions only while the
        // list is unscrolled.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.getChildAt(index).findViewById(R.id.listview_weixin_user_item_name)).getText().toString();
    }

    @Test
    public void choosingAnotherSiteSwitchesTheLoginAndTheAppWorksThere() {
        smsLogIn();
        SelectLoginSiteActivity sites = openSites(2);
        RecyclerView list = sites.findViewById(R.id.activity_select_login_site_list);
        assertEquals("SH001 上海浦东网点", row(list, 0));
        assertEquals("当前站点", ((TextView) list.getChildAt(0).findViewById(R.id.listview_weixin_user_item_last_used)).getText().toString());

        type(sites, R.id.activity_select_login_site_keyword, "深圳");
        click(sites, R.id.activity_select_login_site_btn_go);
        waitUntil(() -> sites.adapter.getItemCount() == 1);
        // The search keyword is sent to the server as userNameCN.
        assertEquals("深圳", server.lastCall("user/getUserList").data().get("userNameCN").asText());
        assertEquals("SZ001 深圳南山网点", row(list, 0));
        list.getChildAt(0).performClick();
        idle();
        // The neutral button of the confirmation dialog carries out the switch.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();

        Intent restart = waitForStarted();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(sites.isFinishing());
        Call change = server.lastCall("user/changeUserLogin");
        // 1002 is the id of the demo_sz account the test expects in the store.
        assertEquals(1002, change.data().get("changeUserId").asInt());
        assertEquals("demo_sz", UserUtil.getUser(app).userName);
        assertEquals(12L, (long) UserUtil.getUser(app).ownerSiteId);
        assertFalse("menus of the courier job", LoginBiz.hasUserMenuForCode("0302FJ01"));
        assertTrue(LoginBiz.hasUserMenuForCode("0302DJ01"));
        List<BaseResModel<CodeInfo>> answer = new ArrayList<>();
        // Calls a service directly to show that requests made after the switch carry the new
        // account's token.
        new CodeInfoService().getCodeInfo("DISPATCH_MODE", answer::add);
        waitUntil(() -> !answer.isEmpty());
        assertTrue(answer.get(0).isSuccess);
        assertEquals(UserUtil.getUser(app).token, server.lastCall("codeInfo/searchCodeInfo").token());
    }

    @Test
    public void switchingSiteRestartsLoginInANewTask() {
        smsLogIn();
        SelectLoginSiteActivity sites = openSites(2);
        RecyclerView list = sites.findViewById(R.id.activity_select_login_site_list);
        assertEquals("SZ001 深圳南山网点", row(list, 1));
        list.getChildAt(1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();

        Intent restart = waitForStarted();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue("started from the application context",
                (restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void sitesComeFiftyAPageUntilAnEmptyPage() {
        synchronized (server.store) {
            // 53 copies plus the two seeded accounts make 55 sites: page one holds 50, page two
            // holds 5, and page three comes back empty and ends paging.
            for (int i = 0; i < 53; i++) {
                ObjectNode account = server.store.find("users", "userName", "demo_sz").deepCopy();
                // Removing id lets the store give each copy its own id.
                account.remove("id");
                account.put("userName", "demo_" + i);
                account.put("ownerSiteCode", String.format("GD%03d", i));
                account.put("ownerSiteName", "广东加盟网点" + i);
                server.store.insert("users", account);
            }
        }
        smsLogIn();
        SelectLoginSiteActivity sites = openSites(50);
        PageRecyclerView list = sites.findViewById(R.id.activity_select_login_site_list);
        scrollToTheEnd(list);
        waitUntil(() -> sites.adapter.getItemCount() == 55);
        assertEquals(2, server.lastCall("user/getUserList").data().get("currentPage").asInt());
        scrollToTheEnd(list);
        waitUntil(() -> !list.hasMore);
        assertEquals(3, server.lastCall("user/getUserList").data().get("currentPage").asInt());
        // The call count taken here shows that a further fling sends no request once hasMore is
        // false.
        int requests = server.calls().size();
        scrollToTheEnd(list);
        assertEquals("no page after the empty one", requests, server.calls().size());
    }

    @Test
    public void afterAPasswordLoginTheSiteCannotBeSwitched() {
        logIn("demo", "Demo@2024");
        SelectLoginSiteActivity sites = Robolectric.buildActivity(SelectLoginSiteActivity.class,
                new Intent(app, SelectLoginSiteActivity.class)).setup().get();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("当前登录方式不支持切换登录站点", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idle();
        assertTrue(sites.isFinishing());
        assertNull(server.lastCall("user/getUserList"));
    }

    /** A fling to the bottom, left to settle. */
    private static void scrollToTheEnd(RecyclerView list) {
        list.measure(0, 0);
        // An 800-pixel viewport is shorter than 50 rows, so the fling reaches the bottom and
        // triggers the next page; the five seconds of looper time let the fling and its load
        // finish.
        list.layout(0, 0, 480, 800);
        list.fling(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}

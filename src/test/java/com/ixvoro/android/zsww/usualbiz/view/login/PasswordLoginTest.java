/*
 * Checks login by user name and password, from the first start (privacy dialog, then the password
 * tab) through to the saved user and the home screen. openPasswordLogin accepts the dialog and
 * switches tabs, and typeAndLogin fills both fields and presses login. The tests cover a
 * successful login, a wrong password answered by the server, empty fields refused before any
 * request is made, and a later start that forwards a saved user without logging in again.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Call;

public class PasswordLoginTest extends AppTest {

    /** The login screen as the launcher starts it, with the privacy policy accepted and the password tab shown. */
    private LoginActivity openPasswordLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue("privacy policy shown first", policy != null && policy.isShowing());
        // button1 is the dialog's positive button; accepting the policy leaves the login screen
        // usable for the tab tap.
        policy.findViewById(android.R.id.button1).performClick();
        idle();
        // tapText gives null when no view shows that text, so a renamed tab fails here rather than
        // later.
        assertNotNull(tapText(login, "密码登录"));
        idle();
        return login;
    }

    private void typeAndLogin(LoginActivity login, String user, String password) {
        type(login, R.id.fragment_login_pwd_et_username, user);
        type(login, R.id.fragment_login_pwd_et_password, password);
        click(login, R.id.fragment_login_pwd_btn_login);
    }

    @Test
    public void passwordLoginSavesTheUserSyncsAndOpensHome() {
        LoginActivity login = openPasswordLogin();
        typeAndLogin(login, "demo", "Demo@2024");

        Intent home = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Call call = server.lastCall("user/login");
        assertEquals("demo", call.data().get("userName").asText());
        UserModel user = UserUtil.getUser(app);
        assertEquals("demo", user.userName);
        // The saved id has to match the server's row for demo, so the app stores the server's user
        // and not a local one.
        assertEquals(server.store.find("users", "userName", "demo").get("id").asLong(), (long) user.id);
        // A successful login also syncs sites and menus; site 11 and this menu code are in the
        // server data for demo.
        assertNotNull("sites synced", SysSiteDBService.findSite(11L));
        assertTrue("menus saved", LoginBiz.hasUserMenuForCode("0302DJ01"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openPasswordLogin();
        typeAndLogin(login, "demo", "wrong-1");

        waitUntil(() -> "用户名或密码错误".equals(latestToast()));
        assertNull(UserUtil.getUser(app));
        assertNull(nextStarted(login));
    }

    @Test
    public void emptyUserOrPasswordShowsTheCodesMessage() {
        LoginActivity login = openPasswordLogin();
        typeAndLogin(login, "", "Demo@2024");
        // Both messages come from the screen's own checks, so no waiting is needed, and no login
        // call is recorded.
        assertEquals("请输入用户名", latestToast());
        typeAndLogin(login, "demo", "");
        assertEquals("请输入密码", latestToast());
        assertNull(server.lastCall("user/login"));
    }

    /** demo's centre is an H5 pilot: from the second start on, the home is the H5 menu. */
    @Test
    public void savedLoginGoesStraightToHome() {
        logIn("demo", "Demo@2024");
        // Calls are counted before the second start so that only the calls made after it are
        // searched for a login.
        int logins = server.calls().size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent home = waitForStarted(login);
        // For demo the second start forwards to the H5 menu, not to MainActivity.
        assertEquals(H5MenuWebActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(server.calls().subList(logins, server.calls().size()).stream()
                .noneMatch(c -> c.path.equals("user/login")));
    }
}

/*
 * Tests the user simulator reached from the login screen. The first test logs in, reopens the
 * login screen, and checks that only the "demo_operator" name opens the simulator. It then pastes
 * a tab-separated user line carrying a token issued by the server store, and checks that the saved
 * user is replaced, that home opens, and that the server accepts a menu request for that user. The
 * second test checks that a line with too few fields is refused and leaves the saved "demo" user
 * in place.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.menu.MenuNewService;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class UserSimulatorTest extends AppTest {

    /** The login screen's "模拟用户" with a name typed on the password page; returns what it started. */
    private Intent simulatorFor(LoginActivity login, String userName) {
        // The name goes into the password page's user-name field, so that field must be showing;
        // the calling test first taps the password-login tab.
        type(login, R.id.fragment_login_pwd_et_username, userName);
        click(login, R.id.activity_login_bah);
        Intent started;
        // Drains the queue of started activities one at a time, skipping any that are not the
        // simulator. If the queue runs dry first, it returns null, which is how the "demo" case is
        // shown to open nothing.
        while ((started = shadowOf(login).getNextStartedActivity()) != null
                && !started.getComponent().getClassName().equals(UserSimulatorActivity.class.getName())) {
            // the home screen of the saved login may have been opened meanwhile
        }
        return started;
    }

    @Test
    public void simulatorTakesOverTheUserLineAndOpensHomeAsThatUser() {
        logIn("demo", "Demo@2024");
        // A fresh login screen is built after logIn, so it starts with a saved login already in
        // place.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // Presses the positive button of the dialog this login screen shows on start; without it,
        // later taps would land behind the dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertNotNull(tapText(login, "密码登录"));
        // Must run before the next call; otherwise the simulator start from "demo_operator" would
        // still be queued when this call looks for one.
        assertNull("only for the demo operator", simulatorFor(login, "demo"));
        Intent intent = simulatorFor(login, "demo_operator");
        assertNotNull(intent);

        String token;
        // Server store access is wrapped in a lock on the store, here around both the lookup and
        // the token issue.
        synchronized (server.store) {
            // Issues a real token for the "courier" record so that the later menu request is
            // authenticated as that user.
            token = server.store.login(server.store.find("users", "userName", "courier"));
        }
        UserSimulatorActivity simulator = Robolectric.buildActivity(UserSimulatorActivity.class, intent).setup().get();
        // Nine tab-separated fields. The second and fourth (1003 and the Chinese name) are what
        // the assertions read back from the saved user, and the eighth is the token from the
        // store.
        type(simulator, R.id.activity_user_simulator_et_user_info, "1\t1003\tcourier\t李快递\t11\tSH001\t上海浦东网点\t" + token + "\t88\n");
        click(simulator, R.id.activity_user_simulator_btn_switch_user);

        assertEquals("站点切换成功", latestToast());
        assertEquals(MainActivity.class.getName(), nextStarted(simulator).getComponent().getClassName());
        UserModel user = UserUtil.getUser(app);
        assertEquals(1003L, (long) user.id);
        assertEquals("李快递", user.userNameCN);
        List<BaseResModel<SysMenuModel>> menus = new ArrayList<>();
        // The service answers through a callback, so the response is collected into a list and
        // polled for.
        new MenuNewService().getMenusForUser(user.id, menus::add);
        waitUntil(() -> !menus.isEmpty());
        // A success here shows that the token pasted in the line is accepted, not only that the
        // user was saved locally.
        assertTrue("the server takes the simulated user", menus.get(0).isSuccess);
    }

    @Test
    public void aLineWithMissingFieldsIsRefused() {
        logIn("demo", "Demo@2024");
        UserSimulatorActivity simulator = Robolectric.buildActivity(UserSimulatorActivity.class).setup().get();
        // Only three of the fields, so the switch must be rejected before anything is saved.
        type(simulator, R.id.activity_user_simulator_et_user_info, "1\t1003\tcourier");
        click(simulator, R.id.activity_user_simulator_btn_switch_user);
        assertEquals("模拟用户信息格式不正确，缺少字段", latestToast());
        // The user from logIn is unchanged, which proves that a refused line does no partial
        // overwrite.
        assertEquals("demo", UserUtil.getUser(app).userName);
    }
}

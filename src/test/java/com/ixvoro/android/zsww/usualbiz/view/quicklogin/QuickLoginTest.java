/*
 * Tests what the app does when the server says the account has logged in on another phone: a
 * quick-login screen opens, and an SMS login there issues a new token so that calls succeed again.
 * callAfterLoginElsewhere makes the fake server log the same user in again, then makes an ordinary
 * code-info request whose answer carries the server's message. Captcha and SMS codes are read back
 * from the server through Codes. Leaving the screen without logging in must stop it from opening
 * again on the next failure.
 */
package com.ixvoro.android.zsww.usualbiz.view.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginTest extends AppTest {

    /** The same account logs in on another phone, then the app calls the server. */
    private BaseResModel<CodeInfo> callAfterLoginElsewhere() {
        synchronized (server.store) {
            server.store.login(server.store.find("users", "userName", "courier"));
        }
        return codeInfo();
    }

    private BaseResModel<CodeInfo> codeInfo() {
        // The service answers through a callback, so results are collected in a list and the first
        // one is returned once any has arrived.
        List<BaseResModel<CodeInfo>> answer = new ArrayList<>();
        new CodeInfoService().getCodeInfo("DISPATCH_MODE", answer::add);
        waitUntil(() -> !answer.isEmpty());
        return answer.get(0);
    }

    @Test
    public void loggedInElsewhereOpensQuickLoginAndAnSmsLoginGoesBackToWork() {
        // The old token is kept to prove that the SMS login issued a new one.
        String oldToken = logIn("courier", "Courier#88").token;
        assertEquals("当前帐号被重复登录，请重新登录", callAfterLoginElsewhere().serverMessage);
        // The failed call itself starts the quick-login screen, and the test builds the screen
        // from that intent.
        Intent intent = waitForStarted();
        assertEquals(QuickLoginActivity.class.getName(), intent.getComponent().getClassName());

        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        // The image captcha is requested when the screen opens, so typing waits until the server
        // has issued one.
        waitUntil(() -> Codes.captcha(server, "ZSWW_SMS_LOGIN") != null);
        assertEquals("the last login's mobile", "13800000002",
                ((TextView) quick.findViewById(R.id.fragment_login_sms_et_phone)).getText().toString());
        type(quick, R.id.fragment_login_sms_et_img_vc, Codes.captcha(server, "ZSWW_SMS_LOGIN"));
        click(quick, R.id.fragment_login_sms_get_codeTv);
        waitUntil(() -> Codes.sms(server, "13800000002", "LOGIN") != null);
        type(quick, R.id.fragment_login_sms_et_sms_code, Codes.sms(server, "13800000002", "LOGIN"));
        click(quick, R.id.fragment_login_sms_btn_login);

        waitUntil(quick::isFinishing);
        assertEquals("登录成功", latestToast());
        // With the new token, the same request that failed before now succeeds.
        assertNotEquals(oldToken, UserUtil.getUser(app).token);
        assertTrue("work goes on", codeInfo().isSuccess);
    }

    @Test
    public void leavingQuickLoginStopsItFromOpeningAgain() {
        logIn("courier", "Courier#88");
        callAfterLoginElsewhere();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, waitForStarted()).setup().get();
        quick.onBackPressed();
        idle();
        assertTrue(quick.isFinishing());

        // After backing out, the server still returns the same failure, but nextStarted gives
        // null, so no new screen was started.
        assertEquals("当前帐号被重复登录，请重新登录", codeInfo().serverMessage);
        assertNull(nextStarted(null));
    }
}

/*
 * Tests the forgotten-password flow from the login screen, checking each step against the server
 * the tests run against. A shared helper requests an image captcha, fills in the phone and the
 * captcha, and waits for the SMS step to appear. It then types the SMS code that the server
 * recorded for the phone. A second helper moves on to the change-password screen and picks the
 * first of the two accounts tied to that phone. The tests check the reset request the server
 * receives and use a direct login call to show which password is valid afterwards.
 */
package com.ixvoro.android.zsww.usualbiz.view.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginReqModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.view.change.ChangePasswordActivity;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.Call;

public class ForgetPasswordTest extends AppTest {
    /**
     * The same number is typed into the form and used to read back the SMS code the server issued
     * for it.
     */
    private static final String MOBILE = "13800000001";

    /**
     * Held in a field so the first test can check that the login screen is still open after the
     * reset screens close.
     */
    private LoginActivity login;

    /** The screen as the login screen's "忘记密码" opens it, the SMS code requested and typed. */
    private ForgetPasswordActivity verifiedByCode() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        // Dismisses the dialog the login screen shows on start, as in the other login tests.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        click(login, R.id.activity_login_password_refound);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, waitForStarted()).setup().get();
        // The captcha is fetched when the screen opens, so the test waits until the server has
        // issued one for the reset purpose before reading it.
        waitUntil(() -> Codes.captcha(server, "ZSWW_RESET_PASSWORD") != null);
        type(forget, R.id.activity_forget_password_phoneEt, MOBILE);
        type(forget, R.id.activity_forget_password_img_vc, Codes.captcha(server, "ZSWW_RESET_PASSWORD"));
        click(forget, R.id.activity_forget_password_get_codeTv);
        // The code input layout is shown only once the SMS request has gone through, so it doubles
        // as a signal that the code was sent.
        waitUntil(() -> forget.findViewById(R.id.activity_forget_password_changePwdInputLayout).getVisibility() == View.VISIBLE);
        type(forget, R.id.activity_forget_password_codeEt, Codes.sms(server, MOBILE, "RESET"));
        return forget;
    }

    private ChangePasswordActivity openChangePassword(ForgetPasswordActivity forget) {
        click(forget, R.id.activity_forget_password_nextBtn);
        Intent next = waitForStarted(forget);
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        click(change, R.id.activity_change_password_user);
        ListView users = ShadowDialog.getLatestDialog().findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview);
        // The phone is tied to two accounts; index 0 is the one the first test expects to read
        // "demo".
        assertEquals(2, users.getAdapter().getCount());
        users.performItemClick(null, 0, 0);
        // Lets the selection update the account field before the caller reads it.
        idle();
        return change;
    }

    private String loginMessage(String password) {
        LoginReqModel request = new LoginReqModel();
        request.userName = "demo";
        request.password = password;
        List<BaseResModel<LoginResModel>> answer = new ArrayList<>();
        new UserService().login(request, answer::add);
        waitUntil(() -> !answer.isEmpty());
        // Reduced to one string, "ok" or the server's message, so callers can assert either result
        // with a single equality check.
        return answer.get(0).isSuccess ? "ok" : answer.get(0).serverMessage;
    }

    @Test
    public void smsVerifiedResetReplacesThePasswordOfTheChosenAccount() {
        ForgetPasswordActivity forget = verifiedByCode();
        ChangePasswordActivity change = openChangePassword(forget);
        assertEquals("demo", ((android.widget.TextView) change.findViewById(R.id.activity_change_password_user)).getText().toString());
        type(change, R.id.activity_change_passwordEt, "Nova#2025x");
        type(change, R.id.activity_change_password_againEt, "Nova#2025x");
        click(change, R.id.activity_change_password_finishTv);

        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", latestToast());
        assertTrue("back to the login screen", forget.isFinishing() && !login.isFinishing());
        Call reset = server.lastCall("user/resetPasswordForV5App");
        assertEquals("demo", reset.data().get("userName").asText());
        // The udf1 value from the code-verification request must reappear unchanged in the reset
        // request; this value is what links the reset to the verified code.
        assertEquals(server.lastCall("verifyCode/checkVerifyCodeForV5AppResetPasswordAndGetUserList").data().get("udf1"),
                reset.data().get("udf1"));
        // Only shows the field is not the typed text, not how it was transformed.
        assertNotEquals("the new password goes encrypted", "Nova#2025x", reset.data().get("password").asText());
        // The stand-in can't read the new password; what it can check is that the old one is gone.
        assertEquals("用户名或密码错误", loginMessage("Demo@2024"));
    }

    @Test
    public void resetNeedsTheRightCodeAndTwoEqualPasswords() {
        ForgetPasswordActivity forget = verifiedByCode();
        String right = Codes.sms(server, MOBILE, "RESET");
        // Picks a six-digit code sure to differ from the right one: "111111" if the right code is
        // "000000", otherwise "000000".
        type(forget, R.id.activity_forget_password_codeEt, right.equals("000000") ? "111111" : "000000");
        click(forget, R.id.activity_forget_password_nextBtn);
        waitUntil(() -> "验证码错误或已过期".equals(latestToast()));
        // A wrong code must not open the change-password screen.
        assertNull(nextStarted(forget));

        type(forget, R.id.activity_forget_password_codeEt, right);
        ChangePasswordActivity change = openChangePassword(forget);
        type(change, R.id.activity_change_passwordEt, "Nova#2025x");
        type(change, R.id.activity_change_password_againEt, "Nova#2025y");
        click(change, R.id.activity_change_password_finishTv);
        // The mismatch is caught on the device: no reset request is sent and the screen stays
        // open.
        assertEquals("两次密码输入不一致", latestToast());
        assertNull(server.lastCall("user/resetPasswordForV5App"));
        assertFalse(change.isFinishing());
        // A direct login with the old password still succeeds, so nothing changed on the server.
        assertTrue("the old password still works", "ok".equals(loginMessage("Demo@2024")));
    }
}

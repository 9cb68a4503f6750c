package com.ixvoro.android.zsww.usualbiz.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.view.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Call;

public class SmsLoginTest extends AppTest {
    /**
     * This number is also spelled out in the toast awaited after the code request.
     */
    private static final String MOBILE = "13800000001";

    /** The login screen as the launcher starts it, policy accepted: it opens on the SMS page, whose captcha has loaded. */
    private LoginActivity openSmsLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Both conditions are needed: the server has issued a captcha and the screen has drawn its
        // image, so the page is ready to type into.
        waitUntil(() -> Codes.captcha(server, "ZSWW_SMS_LOGIN") != null
                && ((ImageView) login.findViewById(R.id.fragment_login_sms_pic_verify_code)).getDrawable() != null);
        return login;
    }

    /**
     * Requests an SMS code for MOBILE with whatever captcha text it is given, correct or wrong.
     */
    private void requestCode(LoginActivity login, String captcha) {
        type(login, R.id.fragment_login_sms_et_phone, MOBILE);
        type(login, R.id.fragment_login_sms_et_img_vc, captcha);
        click(login, R.id.fragment_login_sms_get_codeTv);
    }

    @Test
    public void smsCodeLoginLetsThePersonChooseAnAccountAndOpensHome() {
        LoginActivity login = openSmsLogin();
        requestCode(login, Codes.captcha(server, "ZSWW_SMS_LOGIN"));
        waitUntil(() -> "验证码已发送到手机 13800000001，请注意查收".equals(latestToast()));

        type(login, R.id.fragment_login_sms_et_sms_code, Codes.sms(server, MOBILE, "LOGIN"));
        click(login, R.id.fragment_login_sms_btn_login);
        // A one-element array holds the list view because the lambda can only assign into an
        // effectively final holder.
        ListView[] list = {null};
        waitUntil(() -> (list[0] = ShadowDialog.getLatestDialog()
                .findViewById(com.ixvoro.android.zsww.base.R.id.dialog_codeinfo_seletor_listview)) != null);
        ListView accounts = list[0];
        // This mobile has two accounts; the second row, for demo_sz, is the one chosen.
        assertEquals(2, accounts.getAdapter().getCount());
        TextView second = (TextView) accounts.getAdapter().getView(1, null, accounts);
        assertEquals("深圳南山网点 demo_sz", second.getText().toString());
        accounts.performItemClick(second, 1, 1);

        Intent home = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        UserModel user = UserUtil.getUser(app);
        assertEquals("demo_sz", user.userName);
        assertEquals(12L, (long) user.ownerSiteId);
        Call sent = server.lastCall("user/veifyCodeLogin");
        assertEquals("demo_sz", sent.data().get("userName").asText());
        // verifytoken is sent in a different form from the udf2 that loginForVerifyCode returned,
        // so the token is not passed back as it came.
        assertNotEquals("the session token goes encrypted",
                server.lastCall("user/loginForVerifyCode").data().path("udf2").asText(),
                sent.data().get("verifytoken").asText());
    }

    @Test
    public void wrongCaptchaOrCodeIsRefusedAndAnEmptyCodeCannotLogIn() {
        LoginActivity login = openSmsLogin();
        requestCode(login, "wrong");
        waitUntil(() -> "图片验证码错误".equals(latestToast()));
        // A wrong captcha means the server issued no SMS code for this mobile.
        assertNull("no code sent", Codes.sms(server, MOBILE, "LOGIN"));

        // The refused captcha is not reused: a fresh one is loaded and read again before the
        // second request.
        click(login, R.id.fragment_login_sms_reload_pic_vcode);
        waitUntil(() -> Codes.captcha(server, "ZSWW_SMS_LOGIN") != null);
        requestCode(login, Codes.captcha(server, "ZSWW_SMS_LOGIN"));
        waitUntil(() -> Codes.sms(server, MOBILE, "LOGIN") != null);
        // The login button stays disabled while the code field is empty.
        assertFalse("login needs a code", login.findViewById(R.id.fragment_login_sms_btn_login).isEnabled());

        // Picks a six-digit code that cannot equal the issued one, so the refusal is certain
        // whatever the server issued.
        String wrong = Codes.sms(server, MOBILE, "LOGIN").equals("000000") ? "111111" : "000000";
        type(login, R.id.fragment_login_sms_et_sms_code, wrong);
        assertTrue(login.findViewById(R.id.fragment_login_sms_btn_login).isEnabled());
        click(login, R.id.fragment_login_sms_btn_login);
        waitUntil(() -> "验证码错误或已过期".equals(latestToast()));
        assertNull(UserUtil.getUser(app));
        // The server refused the code at the check step, so the account login call was never made.
        assertNull(server.lastCall("user/veifyCodeLogin"));
    }
}

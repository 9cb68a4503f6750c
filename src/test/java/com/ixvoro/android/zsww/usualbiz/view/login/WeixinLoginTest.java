/*
 * Covers WeChat sign-in without the WeChat app, by having the WeChat SDK deliver an authorisation
 * response to the app. openAuthResponse builds a SendAuth.Resp, sends it through
 * MMessageActV2.send from a context that reports WeChat's package name, and builds WXEntryActivity
 * from the intent that send started. Each test passes a code that the server's data ties to one
 * case: an account already bound, a WeChat not yet bound to a mobile, a mobile with no account, or
 * an unknown code. A further test checks that the login screen asks for WeChat to be installed
 * when it is missing.
 */
package com.ixvoro.android.zsww.usualbiz.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.employeeRegister.EmployeeRegisterActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;
import com.ixvoro.android.zsww.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class WeixinLoginTest extends AppTest {

    /** What WeChat sends back after the user allowed the sign-in: an auth response with the code. */
    private WXEntryActivity openAuthResponse(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks the response as permission given; the code is what the entry screen sends
        // on to the server.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "自定义state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle and args.token carry the same token value.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_TEST_APP_ID";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // Only getPackageName is overridden, so the message is sent as if from WeChat's package
        // while everything else goes through the app context.
        Context wechat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(wechat, args));
        // The send started the entry activity from the application context, so the intent is taken
        // from the app's shadow, not from an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void withoutTheWechatAppTheLoginScreenAsksToInstallIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertNotNull(tapText(login, "微信登录"));
        // Robolectric has no WeChat installed, so pressing the button only shows the install toast
        // and never asks the server.
        click(login, R.id.fragment_login_btn_weixin_login);
        assertEquals("请安装微信", latestToast());
        assertNull(server.lastCall("user/wxPrepareLoginByWXCode"));
    }

    @Test
    public void boundWechatListsThePersonsAccountsAndLogsInTheChosenOne() {
        WXEntryActivity entry = openAuthResponse("wx-auth-demo");
        // Waits for both the server call and the screen text, since the text is set only after the
        // answer arrives.
        waitUntil(() -> server.lastCall("user/wxPrepareLoginByWXCode") != null && getText(entry).startsWith("手机号"));
        // The authorisation code goes to the server as the call's whole data value.
        assertEquals("wx-auth-demo", server.lastCall("user/wxPrepareLoginByWXCode").data().asText());
        assertEquals("手机号13800000001绑定以下账号,请选择账号登录", getText(entry));
        RecyclerView list = entry.findViewById(R.id.activity_weixin_login_list);
        // A RecyclerView creates its child rows only once it has been measured and laid out;
        // without these calls getChildCount would be 0.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        TextView name = list.getChildAt(0).findViewById(R.id.listview_weixin_user_item_name);
        assertEquals("上海浦东网点 demo", name.getText().toString());
        list.getChildAt(0).performClick();

        Intent home = waitForStarted(entry);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("demo", UserUtil.getUser(app).userName);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unboundWechatBindsAMobileBySmsThenLogsIn() {
        WXEntryActivity entry = openAuthResponse("wx-auth-unbound");
        // The entry screen starts the bind screen for a result; waitForResult takes that start off
        // the shadow's queue.
        ShadowActivity.IntentForResult bind = waitForResult(entry);
        assertEquals(WeixinLoginBindActivity.class.getName(), bind.intent.getComponent().getClassName());
        // The bind start is recorded both as a start for a result and as a plain started intent.
        assertEquals(bind.intent, shadowOf(entry).getNextStartedActivity());

        WeixinLoginBindActivity binding = Robolectric.buildActivity(WeixinLoginBindActivity.class, bind.intent).setup().get();
        type(binding, R.id.activity_weixin_login_bind_phone_number, "13800000002");
        click(binding, R.id.activity_weixin_login_bind_get_verify_code);
        waitUntil(() -> "发送验证码成功".equals(latestToast()));
        type(binding, R.id.activity_weixin_login_bind_verify_code, Codes.sms(server, "13800000002", "WX_BIND"));
        click(binding, R.id.activity_weixin_login_bind_btn_done);
        waitUntil(binding::isFinishing);
        assertEquals("绑定成功", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(binding).getResultCode());
        // The bound mobile is stored on the server row for this WeChat's unionId.
        assertEquals("13800000002", server.store.find("wxUsers", "unionId", "wx-union-unbound").get("mobile").asText());

        // Back in the entry screen the same code is prepared again: one account, logged in at once.
        shadowOf(entry).receiveResult(bind.intent, Activity.RESULT_OK, null);
        // After binding, the same code now leads to one account, courier, who is logged in without
        // a choice list.
        Intent home = waitForStarted(entry);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("courier", UserUtil.getUser(app).userName);
    }

    @Test
    public void wechatMobileWithoutAccountOffersRegistrationWithThatMobile() {
        WXEntryActivity entry = openAuthResponse("wx-auth-stranger");
        // The dialog names the mobile that is linked to this WeChat but has no account.
        waitUntil(() -> dialogMessage() != null && dialogMessage().startsWith("重要通知:您的微信已绑定关联手机号13900000009"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idle();

        Intent register = nextStarted(entry);
        assertEquals(EmployeeRegisterActivity.class.getName(), register.getComponent().getClassName());
        // The mobile is passed on to registration under INTENT_KEY_MOBILE, and the entry screen
        // closes.
        assertEquals("13900000009", register.getStringExtra(EmployeeRegisterActivity.INTENT_KEY_MOBILE));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void unknownAuthCodeShowsTheServersMessageAndCloses() {
        WXEntryActivity entry = openAuthResponse("wx-auth-forged");
        // For an unknown code the server's message is shown in a dialog, and closing the dialog
        // closes the entry screen without saving a user.
        waitUntil(() -> "微信授权失败，请重新登录".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idle();
        assertTrue(entry.isFinishing());
        assertNull(UserUtil.getUser(app));
    }

    private static String getText(Activity entry) {
        return ((TextView) entry.findViewById(R.id.activity_weixin_login_info)).getText().toString();
    }

    /**
     * Pops the next start-for-result from the activity's shadow, polling until one exists; the
     * array lets the lambda keep what it found.
     */
    private static ShadowActivity.IntentForResult waitForResult(Activity from) {
        ShadowActivity.IntentForResult[] found = {null};
        waitUntil(() -> (found[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return found[0];
    }
}

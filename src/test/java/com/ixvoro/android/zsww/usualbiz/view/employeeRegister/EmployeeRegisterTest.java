/*
 * Drives the two-step employee registration the way a person would and checks where the request
 * ends up. verifiedMobile takes step one through the image captcha, the SMS request and the SMS
 * code, then builds the step-two activity from the intent step one started. fill types the
 * step-two form and presses submit. The first test checks that a valid form becomes exactly one
 * pending row in the server's userRegisters table and that step two closes with RESULT_OK. The
 * second checks that field errors stop the create call and that the server refuses an unknown site
 * code.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.testing.Codes;
import com.ixvoro.android.zsww.usualbiz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class EmployeeRegisterTest extends AppTest {
    /**
     * The toast awaited in verifiedMobile spells out this number, so changing it means changing
     * that text too.
     */
    private static final String MOBILE = "13900000001";
    private static final String ID_NUMBER = "11010519491231002X";

    /** Step one as the login screen's "员工注册" opens it: the mobile verified by SMS; returns step two. */
    private EmployeeRegisterStep2Activity verifiedMobile() {
        // Step one is opened through its router path, and the activity is then built from the
        // intent that path started, so any extras the route adds are present.
        Router.buildPostcardFromPath("/user/employeeRegisterActivity").navigate();
        EmployeeRegisterActivity step1 = Robolectric.buildActivity(EmployeeRegisterActivity.class, waitForStarted()).setup().get();
        // The captcha exists only once the opening screen has asked the server for it; reading it
        // earlier would type null.
        waitUntil(() -> Codes.captcha(server, "ZSWW_REGISTER") != null);
        type(step1, R.id.activity_employee_register_phone_number, MOBILE);
        type(step1, R.id.activity_employee_register_img_vc, Codes.captcha(server, "ZSWW_REGISTER"));
        click(step1, R.id.activity_employee_register_send_notify);
        // The toast arrives after the server has issued the SMS code, so Codes.sms can read it on
        // the next line.
        waitUntil(() -> "验证码已发送到手机 13900000001，请注意查收".equals(latestToast()));
        type(step1, R.id.activity_employee_register_sms_notify, Codes.sms(server, MOBILE, "REGISTER"));
        click(step1, R.id.activity_employee_register_next_step);
        // The stored request's mobile is never typed on step two, so step two has to come from
        // step one's own intent rather than being built directly.
        Intent step2 = waitForStarted(step1);
        assertEquals(EmployeeRegisterStep2Activity.class.getName(), step2.getComponent().getClassName());
        return Robolectric.buildActivity(EmployeeRegisterStep2Activity.class, step2).setup().get();
    }

    /**
     * Every call types all five fields and submits, so each call is a full attempt; a failed field
     * check leaves the screen open for the next call.
     */
    private void fill(Activity step2, String idNumber, String siteCode, String password, String again) {
        type(step2, R.id.activity_employee_register_id_number, idNumber);
        type(step2, R.id.activity_employee_register_site_code, siteCode);
        type(step2, R.id.activity_employee_register_name, "王小明");
        type(step2, R.id.activity_employee_register_password, password);
        type(step2, R.id.activity_employee_register_password2, again);
        click(step2, R.id.activity_employee_register_submit);
    }

    @Test
    public void registrationIsStoredAsARequestWaitingForTheSite() {
        EmployeeRegisterStep2Activity step2 = verifiedMobile();
        fill(step2, ID_NUMBER, "SH001", "Reg#2024a", "Reg#2024a");

        waitUntil(() -> "注册申请已提交，请等待网点负责人审核通过".equals(dialogMessage()));
        // button3 is the dialog's neutral button; idle() runs its click handler before finishing
        // and the result code are checked.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        idle();
        assertTrue(step2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        List<ObjectNode> requests = server.store.table("userRegisters");
        assertEquals(1, requests.size());
        ObjectNode request = requests.get(0);
        assertEquals(MOBILE, request.get("mobile").asText());
        assertEquals("SH001", request.get("ownerSiteCode").asText());
        assertEquals("王小明", request.get("userNameCN").asText());
        assertEquals(429, request.get("jobId").asInt());
        assertEquals(ID_NUMBER, request.get("identity").asText());
        assertEquals("PENDING", request.get("status").asText());
    }

    @Test
    public void stepTwoChecksItsFieldsAndTheServerTheSiteCode() {
        EmployeeRegisterStep2Activity step2 = verifiedMobile();
        // This number differs from ID_NUMBER only in its last character and must be rejected. Each
        // later fill corrects the field that just failed and breaks the next one, so each error is
        // checked on its own.
        fill(step2, "110105194912310021", "SH001", "Reg#2024a", "Reg#2024a");
        assertEquals("身份证号码不正确", ((EditText) step2.findViewById(R.id.activity_employee_register_id_number)).getError().toString().trim());
        fill(step2, ID_NUMBER, "", "Reg#2024a", "Reg#2024a");
        assertEquals("请填写站点编号", ((EditText) step2.findViewById(R.id.activity_employee_register_site_code)).getError().toString().trim());
        fill(step2, ID_NUMBER, "SH001", "Reg#2024a", "Reg#2024b");
        assertEquals("密码不一致", ((EditText) step2.findViewById(R.id.activity_employee_register_password2)).getError().toString().trim());
        // None of the three refused attempts reached the server.
        assertNull(server.lastCall("userRegister/createUserRegister"));

        // Every field now passes the screen's checks, so only the server can refuse the site code;
        // its refusal arrives as a toast, nothing is stored and step two stays open.
        fill(step2, ID_NUMBER, "XX999", "Reg#2024a", "Reg#2024a");
        waitUntil(() -> "站点编号不存在".equals(latestToast()));
        assertTrue(server.store.table("userRegisters").isEmpty());
        assertFalse(step2.isFinishing());
    }
}

/*
 * Robolectric tests of the relay-station screen, which takes waybills in at a pickup point and
 * handles returns, driven through the screen helpers inherited from AcceptScreens against the stub
 * server. Each test logs in first and then reaches the screen through the login screen's hidden
 * link. Results are checked three ways: by the toasts and field errors the screen shows, by the
 * calls the server recorded, and by the records left in the server's store.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.selfhelpsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptScreens;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

public class SelfHelpSignTest extends AcceptScreens {

    /** The relay-station screen as the login screen's hidden link opens it. */
    private SelfHelpSignActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        click(login, R.id.activity_login_temp_button_jia);
        // Other activities may be queued ahead of this one, so started intents are drained one by
        // one; if the queue empties without a match, the test fails.
        for (Intent started; (started = shadowOf(login).getNextStartedActivity()) != null; ) {
            if (SelfHelpSignActivity.class.getName().equals(started.getComponent().getClassName())) {
                return Robolectric.buildActivity(SelfHelpSignActivity.class, started).setup().get();
            }
        }
        throw new AssertionError("relay-station screen not opened");
    }

    @Test
    public void waybillIsTakenInAtAPickedRelayStationWithAPhoto() throws IOException {
        logIn("demo", "Demo@2024");
        SelfHelpSignActivity screen = openFromLogin();
        click(screen, R.id.fragment_self_help_sign_inbound_btn_submit);
        // The waybill number is checked before the pickup point, so each missing field produces
        // its own toast in turn.
        assertEquals("请输入运单号", latestToast());
        type(screen, R.id.fragment_self_help_sign_inbound_et_waybill_no, "31000000021");
        click(screen, R.id.fragment_self_help_sign_inbound_btn_submit);
        assertEquals("请选择自提点", latestToast());

        click(screen, R.id.fragment_self_help_sign_inbound_et_pickup_point);
        // The station list comes from this request, so the test waits for the call and then idles
        // until the dialog shows the names before tapping one.
        waitUntil(() -> server.lastCall("dispPickupOrder/listDispPickupAddress") != null);
        idle();
        tapInDialog("张江驿站(上海市浦东新区张江路88号)");
        addPhotos(screen, screen.findViewById(R.id.fragment_self_help_sign_inbound_pic_selector), photo("shelf.jpg"));
        click(screen, R.id.fragment_self_help_sign_inbound_btn_submit);
        waitUntil(() -> "入站成功".equals(latestToast()));
        // A successful inbound clears the waybill field.
        assertEquals("", text(screen, R.id.fragment_self_help_sign_inbound_et_waybill_no));
        // The record is read while holding the store's monitor, so it does not interleave with the
        // server's own use of the store.
        synchronized (server.store) {
            ObjectNode inbound = server.store.find("relayInbounds", "transOrderCode", "31000000021");
            assertEquals(1, inbound.get("dispPickupAddressId").asInt());
            assertEquals(1, inbound.get("attachmentFileVoList").size());
        }

        type(screen, R.id.fragment_self_help_sign_inbound_et_waybill_no, "31000000021");
        click(screen, R.id.fragment_self_help_sign_inbound_et_pickup_point);
        // The first list request already satisfies lastCall, so the test counts the calls and
        // waits for the second one.
        waitUntil(() -> server.calls().stream().filter(c -> c.path.equals("dispPickupOrder/listDispPickupAddress")).count() == 2);
        idle();
        tapInDialog("张江驿站(上海市浦东新区张江路88号)");
        click(screen, R.id.fragment_self_help_sign_inbound_btn_submit);
        // No photo is added this time; the same waybill is expected to be refused as already taken
        // in.
        waitUntil(() -> "运单31000000021已入站".equals(latestToast()));
    }

    @Test
    public void returnNeedsAWaybillNumber() {
        logIn("demo", "Demo@2024");
        SelfHelpSignActivity screen = openFromLogin();
        ((ViewPager) screen.findViewById(R.id.activity_self_help_sign_view_pager)).setCurrentItem(1);
        idle();
        click(screen, R.id.fragment_self_help_sign_return_btn_submit);
        EditText waybill = screen.findViewById(R.id.fragment_self_help_sign_return_et_waybill_no);
        // Here the missing waybill is reported as an error on the field rather than as a toast,
        // and no inbound request goes out.
        assertEquals("运单号不能为空", waybill.getError().toString().trim());
        assertNull(server.lastCall("dispPickupOrder/inbound"));
    }
}

/*
 * Tests the RecordTelActivity screen. Each test searches a waybill, then checks its contacts and
 * recorded calls and drives the call-receiver button against the stub server. That button dials a
 * private number bound on the server. The helpers run in order: open, search, then the checks,
 * which read started intents through waitForStartedFrom or dialed. The tall-screen qualifier gives
 * the call list room, so its rows can be read through getChildAt.
 */
package com.ixvoro.android.zsww.usualbiz.view.recordtel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.DeliveryTestBase;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 派件预约 (menu LYDH01): a waybill's contacts, its recorded calls and calls through a private number. */
@Config(qualifiers = "h1000dp")
public class RecordTelTest extends DeliveryTestBase {

    private RecordTelActivity open() {
        logIn("demo", "Demo@2024");
        return Robolectric.buildActivity(RecordTelActivity.class, new Intent(app, RecordTelActivity.class)).setup().get();
    }

    private static void search(RecordTelActivity screen, String code) {
        EditText keyword = screen.findViewById(R.id.activity_record_tel_kw);
        keyword.setText(code);
        // The search key on the keyboard starts the query. settle lets the async lookup and list
        // binding finish before any assertion.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static String text(RecordTelActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Requires a dial intent and returns it, so callers can read the number from its tel URI.
     */
    private static Intent dialed(RecordTelActivity screen) {
        Intent dial = waitForStartedFrom(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial;
    }

    private static Intent waitForStartedFrom(RecordTelActivity screen) {
        // getNextStartedActivity removes the intent it returns. Each click's intent is read once,
        // and a later call sees only newer starts.
        Intent intent = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    @Test
    public void waybillShowsItsContactsAndRecordedCallsNewestFirst() {
        RecordTelActivity screen = open();
        search(screen, "30000000101");

        assertEquals("30000000101", text(screen, R.id.activity_record_tel_tv_tso_number));
        assertEquals("王寄件", text(screen, R.id.activity_record_tel_tv_sender));
        assertEquals("13700000101", text(screen, R.id.activity_record_tel_tv_acceptor_tel));
        assertEquals("上海市浦东新区世纪大道100号", text(screen, R.id.activity_record_tel_tv_accept_addr));
        // The call-record lookup sends the bare waybill code as its request data.
        assertEquals("30000000101", server.lastCall("ipPhone/listCallRecordBy").data().asText());
        RecyclerView calls = screen.findViewById(R.id.activity_record_tel_list);
        assertEquals(2, calls.getAdapter().getItemCount());
        // Row 0 is the newest call.
        View newest = calls.getChildAt(0);
        // A call back from the customer: the customer is the caller, and it has no recording.
        assertEquals("13700000101", ((TextView) newest.findViewById(R.id.listview_record_tel_history_caller)).getText().toString());
        assertEquals(View.GONE, newest.findViewById(R.id.listview_record_tel_history_play).getVisibility());
        View older = calls.getChildAt(1);
        assertEquals("45 秒", ((TextView) older.findViewById(R.id.listview_record_tel_history_duration)).getText().toString());
        assertEquals(View.VISIBLE, older.findViewById(R.id.listview_record_tel_history_play).getVisibility());

        // Registering a problem from a recorded call passes the waybill code and the recording's
        // URL on.
        older.findViewById(R.id.listview_record_tel_history_register_problem).performClick();
        Intent problem = waitForStartedFrom(screen);
        assertEquals(ProblemRegisterTwoActivity.class.getName(), problem.getComponent().getClassName());
        assertEquals("30000000101", problem.getStringExtra("single_scan_result"));
        assertTrue(problem.getStringExtra(ProblemRegisterTwoActivity.PROBLEM_CALL_RECORD).contains("https://records.example/ipphone/1.mp3"));
    }

    @Test
    public void callingTheReceiverDialsAPrivateNumberKeptForTheWaybill() {
        RecordTelActivity screen = open();
        search(screen, "30000000101");
        screen.findViewById(R.id.activity_record_tel_btn_call_accepter).performClick();
        settle();

        // For a tel: URI the scheme-specific part is the dialled number.
        String number = dialed(screen).getData().getSchemeSpecificPart();
        assertTrue(number, number.startsWith("170"));
        // The first call creates exactly one binding between a private number and the receiver's
        // phone.
        assertEquals(1, server.store.table("virtualBindings").size());
        assertEquals("13700000101", server.store.find("virtualBindings", "virtualNumber", number).get("customerPhone").asText());

        // A second call must reuse the binding: same number and still one row.
        screen.findViewById(R.id.activity_record_tel_btn_call_accepter).performClick();
        settle();
        assertEquals(number, dialed(screen).getData().getSchemeSpecificPart());
        assertEquals(1, server.store.table("virtualBindings").size());
    }

    @Test
    public void numberTheServerRefusesCanBeCorrectedAndDialled() {
        // Stores a 10-digit receiver phone before the screen opens, so the server refuses the
        // binding request.
        server.store.find("dispatchOrders", "code", "30000000101").put("acceptPhone", "1370000010");
        RecordTelActivity screen = open();
        search(screen, "30000000101");
        screen.findViewById(R.id.activity_record_tel_btn_call_accepter).performClick();
        settle();

        assertEquals("请输入正确11位手机号", latestToast());
        Dialog editor = ShadowDialog.getLatestDialog();
        // The editor dialog's views use ids from the base module's R.
        EditText number = editor.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_modify_and_dial_number);
        // The editor is prefilled with the refused number so it can be corrected.
        assertEquals("1370000010", number.getText().toString());
        number.setText("13700000199");
        editor.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_modify_and_dial_call).performClick();
        settle();

        dialed(screen);
        // The corrected number gets its own binding.
        assertNotNull(server.store.find("virtualBindings", "customerPhone", "13700000199"));
    }

    @Test
    public void unknownWaybillShowsTheServersMessageAndLoadsNoCalls() {
        RecordTelActivity screen = open();
        search(screen, "39999999999");

        assertEquals("未找到运单信息", latestToast());
        // When the waybill is not found, no call records are requested and the waybill fields stay
        // blank.
        assertNull(server.lastCall("ipPhone/listCallRecordBy"));
        assertEquals("", text(screen, R.id.activity_record_tel_tv_tso_number));
    }
}

/*
 * Opens the trace details screen through its router path with a waybill number and follows where
 * it leads. A known dispatch order fills the screen, and its button and menu start sign-for,
 * problem registration and the full trace, each carrying the number. An unknown number shows a
 * failure dialog whose retry repeats the request and whose cancel closes the screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.accept.AcceptOrderActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.reportquerybiz.TraceOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

import stubs.server.Json;

/** 查单详情 as the dispatch lists open it, and where it leads: sign-for, problem report, full trace. */
public class TraceDetailsTest extends AppTest {

    private TraceDetailsActivity open(String code) {
        logIn("demo", "Demo@2024");
        // The router starts the screen, and waitForStarted returns that intent so the screen can
        // be built with its extra intact.
        Router.buildPostcardFromPath("/acceptBiz/traceDetails").withString(TraceDetailsActivity.EXTRA_TRACE_NUM, code).navigate();
        return Robolectric.buildActivity(TraceDetailsActivity.class, waitForStarted()).setup().get();
    }

    private static String text(TraceDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dispatchOrderShowsItsWaybillAndLeadsToSignForProblemAndTrace() {
        TraceDetailsActivity screen = open("30000000105");
        // The assign button is enabled once the waybill loads and stays disabled for an unknown
        // one, so the wait uses it as the loaded signal.
        waitUntil(() -> screen.findViewById(R.id.btn_assign).isEnabled());
        assertEquals("30000000105", server.lastCall("transOrder/getTOInfoByTOCode").data().asText());
        assertEquals("30000000105", text(screen, R.id.activity_trace_details_code));
        // The expected accept person is read from the server store rather than written out.
        String person = Json.text(server.store.find("dispatchOrders", "code", "30000000105"), "acceptPerson");
        assertEquals(person, text(screen, R.id.tv_accept_person));

        click(screen, R.id.btn_assign);
        Intent sign = waitForStarted();
        assertEquals(AcceptOrderActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("30000000105", sign.getStringExtra("single_scan_result"));

        click(screen, R.id.ib_menu);
        // The menu opens a popup window, so its rows are reached through the application's latest
        // popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_problem_register).performClick();
        Intent problem = nextStarted(screen);
        assertEquals(ProblemRegisterTwoActivity.class.getName(), problem.getComponent().getClassName());
        assertEquals("30000000105", problem.getStringExtra("single_scan_result"));

        click(screen, R.id.ib_menu);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_detail).performClick();
        Intent trace = waitForStarted();
        assertEquals(TraceOrderActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("30000000105", trace.getStringExtra("tsoNumber"));
        // getIntExtra defaults to 0, so a missing extra would fail this check; the trace must open
        // on tab 2.
        assertEquals(2, trace.getIntExtra("defaultTabIndex", 0));
    }

    @Test
    public void unknownWaybillOffersARetryWithTheSameNumber() {
        TraceDetailsActivity screen = open("30000009999");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(screen.findViewById(R.id.btn_assign).isEnabled());

        // Counting calls before the retry lets the wait tell the new request apart from the first.
        int calls = server.calls().size();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait also needs a dialog other than the first, because the retry fails again and
        // shows a new one.
        waitUntil(() -> server.calls().size() > calls && ShadowDialog.getLatestDialog() != failed
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("30000009999", server.lastCall("transOrder/getTOInfoByTOCode").data().asText());

        Dialog again = ShadowDialog.getLatestDialog();
        ((AlertDialog) again).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }
}

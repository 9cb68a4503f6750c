/*
 * Tests the handling side of problem reports: a receiving site opens a report sent to it from
 * ProblemReplyActivity's list, objects to it, replies and marks it finished. openSentReport is the
 * shared way into the detail screen. It waits for the list to load, taps the waybill row and
 * builds the detail activity from the intent started for a result. The first test checks both the
 * screen and the reply, status and objection stored on the fake server. The second checks that
 * empty fields are stopped before any request is made.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ProblemReplyTest extends ProblemScreens {

    /** The report sent to demo's site, opened from the list of reports to handle. */
    private ProblemReplyDetailActivity openSentReport(ProblemReplyActivity list) {
        RecyclerView waiting = list.findViewById(R.id.fragment_problem_reply_list_recycler);
        waitUntil(() -> findText(waiting, "31000000027") != null);
        assertNotNull(findText(waiting, "时效异常 - 派送延误"));
        tapRow(waiting, "31000000027");
        ShadowActivity.IntentForResult toDetail = startedForResult(list, ProblemReplyDetailActivity.class);
        assertEquals(7001L, toDetail.intent.getLongExtra("problemId", 0));
        ProblemReplyDetailActivity detail = Robolectric.buildActivity(ProblemReplyDetailActivity.class, toDetail.intent).setup().get();
        // Detail data loads asynchronously, so the helper returns only once the code is shown.
        waitUntil(() -> "31000000027".equals(text(detail, R.id.problem_detail_code)));
        return detail;
    }

    @Test
    public void aReceiverReportsAndRepliesAndFinishesTheReport() {
        logIn("demo", "Demo@2024");
        ProblemReplyActivity list = Robolectric.buildActivity(ProblemReplyActivity.class, new Intent(app, ProblemReplyActivity.class)).setup().get();
        ProblemReplyDetailActivity detail = openSentReport(list);
        // The detail joins type and subtype with a bare hyphen, while the list row puts spaces
        // around it.
        assertEquals("时效异常-派送延误", text(detail, R.id.problem_detail_type));
        assertEquals("是", text(detail, R.id.problem_detail_urgent));
        assertEquals("待处理", text(detail, R.id.problem_detail_process_status));

        // An objection to the report, with a type of the synced code table.
        click(detail, R.id.problem_detail_report_type_edit);
        // Objection types come from the synced code table and are picked in a dialog.
        tapInDialog("虚假上报");
        type(detail, R.id.problem_detail_report_content_edit, "客户未要求改期");
        click(detail, R.id.problem_detail_report_button);
        waitUntil(() -> "举报成功".equals(latestToast()));
        waitUntil(() -> "虚假上报".equals(text(detail, R.id.problem_detail_report_type)));
        // Once an objection is filed its buttons are hidden, so it can be filed only once on this
        // screen.
        assertEquals(View.GONE, detail.findViewById(R.id.problem_detail_report_button_layout).getVisibility());

        type(detail, R.id.problem_detail_reply_content_edit, "已联系客户，今日派送");
        // Ticking finish along with the reply closes the report. Afterwards the reply input is
        // hidden and the reply is listed.
        click(detail, R.id.problem_detail_finish_check);
        click(detail, R.id.problem_detail_reply_button);
        waitUntil(() -> "回复成功".equals(latestToast()));
        waitUntil(() -> "已完结".equals(text(detail, R.id.problem_detail_process_status)));
        assertNotNull(findText(detail.findViewById(R.id.problem_detail_reply_list), "已联系客户，今日派送"));
        assertEquals(View.GONE, detail.findViewById(R.id.problem_detail_reply_layout).getVisibility());
        synchronized (server.store) {
            ObjectNode reply = server.store.find("problemReplies", "problemId", 7001);
            assertEquals("上海浦东网点", reply.get("replySiteName").asText());
            assertEquals("FINISHED", server.store.find("problems", "id", 7001).get("processStatus").asText());
            // The objection is stored under its code, not under the label shown on screen.
            assertEquals("FALSE_REPORT", server.store.find("problemReports", "problemId", 7001).get("reportTypeCode").asText());
        }
    }

    @Test
    public void emptyInputsAreRefusedOnThePhone() {
        logIn("demo", "Demo@2024");
        ProblemReplyActivity list = Robolectric.buildActivity(ProblemReplyActivity.class, new Intent(app, ProblemReplyActivity.class)).setup().get();
        ProblemReplyDetailActivity detail = openSentReport(list);
        // An empty reply is stopped with a toast, while empty objection fields are flagged with
        // EditText errors instead.
        click(detail, R.id.problem_detail_reply_button);
        assertEquals("请填写回复内容", latestToast());
        click(detail, R.id.problem_detail_report_button);
        // String.valueOf turns a missing error into "null", so the assertion fails with readable
        // text instead of a NullPointerException.
        assertEquals("请填写举报内容", String.valueOf(((EditText) detail.findViewById(R.id.problem_detail_report_content_edit)).getError()).trim());
        type(detail, R.id.problem_detail_report_content_edit, "客户未要求改期");
        // Content is checked before type, so the type error shows only once content is filled in.
        click(detail, R.id.problem_detail_report_button);
        assertEquals("请选择举报类型", String.valueOf(((EditText) detail.findViewById(R.id.problem_detail_report_type_edit)).getError()).trim());
        assertNull(server.lastCall("problemNew/reply"));
        assertNull(server.lastCall("problemNew/report"));
    }
}

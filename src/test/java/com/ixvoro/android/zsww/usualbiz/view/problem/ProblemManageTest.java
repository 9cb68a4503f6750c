/*
 * Tests the problem-management screen opened by route. It first creates a saved draft and a
 * submitted report with a photo, runs the background service by hand until nothing is left
 * uploading, and inserts a reply for the submitted report into the store. The screen then lists
 * the draft and today's report. Tapping the draft opens the edit screen, add opens the scanner
 * with the register screen as its next route, and the report's two buttons open the attachment
 * viewer and the reply dialog.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.update.ProblemUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Json;

public class ProblemManageTest extends ProblemScreens {

    @Test
    public void listsTheDraftsAndTodaysReportsWithTheirFilesAndReplies() throws Exception {
        logIn("demo", "Demo@2024");
        // A report kept for later, and one filed with a picture that the background upload sent.
        ProblemRegisterTwoActivity draft = open(fromTrace("31000000021"));
        // Goes through both type pickers; each returns its result to the screen before it.
        pickType(draft, "破损短少", "外包装破损");
        pickSubOrder(draft, "002");
        // The wait button keeps the report as a draft once its dialog is confirmed.
        click(draft, R.id.activity_problem_register_two_waitBtn);
        tapInDialog("确定");
        ProblemRegisterTwoActivity filed = open(fromTrace("31000000025"));
        pickType(filed, "时效异常", "派送延误");
        type(filed, R.id.activity_problem_register_two_delay_dispatch_time, "2099-01-02");
        // Adds one photo to the picture group listed under that name.
        addPhotos(filed, gallery(filed, R.id.activity_problem_register_two_recycle, "其它"), photo("late.jpg"));
        click(filed, R.id.activity_problem_register_two_submitBtn);
        waitUntil(filed::isFinishing);
        // The screen's started service intent is taken and run by hand; the wait then holds until
        // the local database reports no uploading items.
        Robolectric.buildService(BackgroundService.class, backgroundService(filed)).create().startCommand(0, 1);
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 0);
        // Holds the store's lock while reading the report's id and inserting the reply.
        synchronized (server.store) {
            ObjectNode reply = Json.object();
            // The reply is linked to the report through the id the store gave it.
            reply.put("problemId", server.store.find("problems", "code", "31000000025").get("id").asLong());
            reply.put("replyContent", "已约客户周五派送");
            reply.put("replySiteName", "上海浦东网点");
            reply.put("createdTime", "2099-01-01 10:00:00");
            server.store.insert("problemReplies", reply);
        }

        Router.buildPostcardFromPath("/problembiz/ProblemManageActivity").navigate();
        // The route starts the manage screen; the started intent is then built into the activity.
        ProblemManageActivity manage = Robolectric.buildActivity(ProblemManageActivity.class, waitForStarted()).setup().get();
        RecyclerView drafts = manage.findViewById(R.id.activity_problem_will_recyclerView);
        RecyclerView today = manage.findViewById(R.id.activity_problem_already_recycler_View);
        // Both lists load after startup; the wait ends once each shows its code.
        waitUntil(() -> findText(drafts, "31000000021") != null && findText(today, "31000000025") != null);
        assertNotNull(findText(drafts, "问题件登记"));
        assertNotNull(findText(today, "问题件类型：派送延误"));

        // A draft opens for editing.
        tapRow(drafts, "31000000021");
        ShadowActivity.IntentForResult edit = startedForResult(manage, ProblemUpdateActivity.class);
        // 98 is the request code for editing a draft, and the draft's details, including its code,
        // travel as a string extra.
        assertEquals(98, edit.requestCode);
        assertTrue(edit.intent.getStringExtra("problem_detail").contains("31000000021"));

        // A new one starts with the scanner, which hands the code on to the report screen.
        click(manage, R.id.activity_problem_will_add);
        ShadowActivity.IntentForResult scan = startedForResult(manage, SingleCaptureActivity.class);
        // The scanner is told which route to open with the scanned code.
        assertEquals("/problembiz/ProblemRegisterTwoActivity", scan.intent.getStringExtra("route_path_for_scan_completed"));

        // A filed report shows its picture and its replies.
        findText(today, "查看附件").performClick();
        // The attachment button first queries the report's files and then starts the viewer with a
        // file URL in DATA_PIC.
        waitUntil(() -> server.lastCall("attachment/searchAttachmentFile") != null);
        idle();
        ShadowActivity.IntentForResult viewer = startedForResult(manage, MediaViewActivity.class);
        assertTrue(viewer.intent.getStringExtra(MediaViewActivity.DATA_PIC).contains("attachment/file?id="));
        findText(today, "查看回复").performClick();
        // The reply dialog counts as found once the latest dialog is showing and contains the
        // inserted reply text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已约客户周五派送") != null);
    }
}

/*
 * Tests drafts of problem reports: a report kept for later on the registration screen is reopened
 * from the H5 page into ProblemUpdateActivity, then either filed or saved again. saveDraft and
 * reopen share the inherited pageCall and toTwo fields, so later calls to returnTo and pageAnswer
 * answer the page call that opened the current screen. Drafts live in the local ProblemDBService
 * table until they are filed. Filing removes the draft and queues its picture for upload.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemScreens;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class ProblemUpdateTest extends ProblemScreens {

    /** A report kept for later on the report screen the page opened: type and sub-order, no remark or picture. */
    private ProblemNewEntity saveDraft() {
        ProblemRegisterTwoActivity two = openFromPage("31000000021");
        pickType(two, "破损短少", "外包装破损");
        pickSubOrder(two, "002");
        click(two, R.id.activity_problem_register_two_waitBtn);
        tapInDialog("确定");
        returnTo(home, toTwo, two);
        List<ProblemNewEntity> drafts = ProblemDBService.getProblemEntitysList();
        assertEquals(1, drafts.size());
        return drafts.get(0);
    }

    private ProblemUpdateActivity reopen(long id) {
        // The page event carries the draft id as JSON, and the started screen must use request
        // code 88.
        pageCall = pageEvent("reopenProblem", "{\"id\":" + id + "}");
        ShadowActivity.IntentForResult started = startedForResult(home, ProblemUpdateActivity.class);
        assertEquals(88, started.requestCode);
        // Replaces toTwo so that the later returnTo hands back the update screen's result, not the
        // registration screen's.
        toTwo = started;
        return Robolectric.buildActivity(ProblemUpdateActivity.class, started.intent).setup().get();
    }

    @Test
    public void aDraftReopenedFromThePageIsCompletedAndFiled() throws Exception {
        openH5Home();
        ProblemNewEntity draft = saveDraft();
        // Keeping a draft sends nothing to the server.
        assertNull("nothing filed yet", server.lastCall("problemNew/createProblemNew"));

        ProblemUpdateActivity update = reopen(draft.id);
        assertEquals("31000000021", text(update, R.id.activity_problem_update_codeTv));
        assertEquals("外包装破损", text(update, R.id.activity_problem_update_detailTv));
        assertEquals("北京朝阳网点", text(update, R.id.activity_problem_update_receiver_desc));
        assertEquals("002", text(update, R.id.activity_problem_update_subNumberTv));

        click(update, R.id.activity_problem_update_submitBtn);
        // The update screen checks the remark before the photo and words the missing-remark
        // message its own way.
        assertEquals("登记备注必须填写", latestToast());
        type(update, R.id.activity_problem_update_questionEt, "外箱右侧压痕");
        click(update, R.id.activity_problem_update_submitBtn);
        assertEquals("缺少 破损照片 \n", latestToast());
        addPhotos(update, gallery(update, R.id.activity_problem_update_recycle, "*破损照片"), photo("dent.jpg"));
        click(update, R.id.activity_problem_update_submitBtn);
        waitUntil(update::isFinishing);

        synchronized (server.store) {
            ObjectNode stored = server.store.find("problems", "code", "31000000021");
            assertEquals("外箱右侧压痕", stored.get("registerRemark").asText());
            assertEquals("31000000021002", stored.path("subCodeList").get(0).asText());
        }
        // Filing deletes the local draft and queues the picture in the same upload table that
        // registration uses.
        assertTrue("draft gone", ProblemDBService.getProblemEntitysList().isEmpty());
        assertEquals("差错图片", AcceptOrderDBService.getProblemEntitys().get(0).uploadSource);
        returnTo(home, toTwo, update);
        // The app's mapper writes the org.json object it answers with field by field.
        assertTrue(pageAnswer(pageCall).getJSONObject("data").getJSONObject("nameValuePairs").getBoolean("needReload"));
    }

    @Test
    public void savingKeepsTheEditAndAMissingDraftIsReported() throws Exception {
        openH5Home();
        ProblemNewEntity draft = saveDraft();
        ProblemUpdateActivity update = reopen(draft.id);
        type(update, R.id.activity_problem_update_questionEt, "待确认破损件数");
        click(update, R.id.activity_problem_update_waitBtn);
        assertEquals("保存成功", latestToast());
        assertTrue(update.isFinishing());
        List<ProblemNewEntity> drafts = ProblemDBService.getProblemEntitysList();
        assertEquals(1, drafts.size());
        // Saving again overwrites the draft's remark in place instead of adding a second draft.
        assertEquals("待确认破损件数", drafts.get(0).registerRemark);
        assertNull(server.lastCall("problemNew/createProblemNew"));

        ProblemDBService.delete(drafts.get(0));
        // Reopening a deleted draft starts no screen. The page gets its answer directly, along
        // with a toast.
        String call = pageEvent("reopenProblem", "{\"id\":" + drafts.get(0).id + "}");
        assertEquals("问题件已被删除或者不存在", latestToast());
        JSONObject answer = pageAnswer(call);
        // Here needReload sits directly under data, unlike the filed case, where it is wrapped in
        // nameValuePairs.
        assertFalse(answer.getJSONObject("data").getBoolean("needReload"));
    }
}

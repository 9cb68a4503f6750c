/*
 * Drives the problem-report registration screen under Robolectric against the fake server
 * inherited from ProblemScreens, then checks what was filed in the server's store and in the local
 * upload queue. Each test opens ProblemRegisterTwoActivity either from the H5 page or from a trace
 * intent, fills the form through the shared helpers and presses submit. Validation is checked by
 * reading the latest toast after each click, so the order of the screen's checks is part of what
 * is asserted. Store reads happen inside synchronized blocks on server.store, and asynchronous
 * work is awaited with waitUntil before anything is asserted.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemScreens;
import com.ixvoro.android.zsww.usualbiz.view.problem.detail.ProblemTypeDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.search.SearchActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProblemRegisterTest extends ProblemScreens {
    @Test
    public void registersAProblemWithTypeReceiverSubOrderAndPicture() throws Exception {
        ProblemRegisterTwoActivity two = openFromPage("31000000021");
        assertEquals("2件/6.000kg/0.020m³", text(two, R.id.activity_problem_register_two_order_summary));

        pickType(two, "破损短少", "外包装破损");
        assertEquals("外包装破损", text(two, R.id.activity_problem_register_two_detailTv));
        // Picking the type alone fills one receiver already, and each receiver name is followed by
        // a semicolon.
        assertEquals("北京朝阳网点;", text(two, R.id.activity_problem_register_two_receiverTv));

        // Another receiver found by its name among the synced sites.
        click(two, R.id.activity_problem_register_two_receiverLl);
        // The receiver row starts the search for a result, so the search screen is built from that
        // exact intent and its answer is passed back with returnTo.
        ShadowActivity.IntentForResult toSearch = startedForResult(two, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch.intent).setup().get();
        ((SearchView) search.findViewById(R.id.activity_search_searchView)).setQuery("上海浦东", false);
        // The result list fills asynchronously after the query, so the row is tapped only once its
        // text is on screen.
        waitUntil(() -> findText(search.getWindow().getDecorView(), "SH001 上海浦东网点") != null);
        tapRow(search, "SH001 上海浦东网点");
        search.onBackPressed();
        returnTo(two, toSearch, search);
        // Receivers add up instead of replacing each other: the searched site is appended after
        // the one that came with the type.
        assertEquals("北京朝阳网点;上海浦东网点;", text(two, R.id.activity_problem_register_two_receiverTv));

        // The sub-order the damage is on.
        pickSubOrder(two, "002");
        assertEquals("002;", text(two, R.id.activity_problem_register_two_subOrderTv));

        type(two, R.id.activity_problem_register_two_questionEt, "外箱右侧压痕两处");
        addPhotos(two, gallery(two, R.id.activity_problem_register_two_recycle, "*破损照片"), photo("damage.jpg"));
        click(two, R.id.activity_problem_register_two_submitBtn);
        // The screen finishes only after the server has answered, so this wait must come before
        // any store read.
        waitUntil(two::isFinishing);
        assertEquals("操作成功", latestToast());

        ObjectNode stored;
        // The store is read while holding its monitor, so nothing else that locks it can change it
        // mid-read.
        synchronized (server.store) {
            stored = server.store.find("problems", "code", "31000000021");
            assertEquals("外包装破损", stored.get("problemTypeName").asText());
            assertEquals("外箱右侧压痕两处", stored.get("registerRemark").asText());
            // The screen joins receivers with semicolons, but the server gets them joined by
            // commas and without a trailing separator.
            assertEquals("北京朝阳网点,上海浦东网点", stored.get("acceptSites").asText());
            // Sub-order 002 is sent as the full code, which is the waybill code followed by the
            // suffix: 31000000021 + 002.
            assertEquals("31000000021002", stored.path("subCodeList").get(0).asText());
            assertEquals(1001, stored.get("registerPersonId").asLong());
        }
        // The page hears of it.
        returnTo(home, toTwo, two);
        JSONObject answer = pageAnswer(pageCall);
        assertFalse(answer.getBoolean("isCanceled"));
        assertEquals("31000000021", answer.getJSONObject("data").getString("code"));

        // The picture waits for the background upload, which sends it under the report's id.
        AcceptOrderEntity pending = AcceptOrderDBService.getProblemEntitys().get(0);
        assertEquals("差错图片", pending.uploadSource);
        assertEquals(stored.get("id").asText(), pending.transOrderCode);
        // One run of the background service drains the queue, and the test waits until no upload
        // is left before it checks attachments.
        Robolectric.buildService(BackgroundService.class, backgroundService(two)).create().startCommand(0, 1);
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 0);
        synchronized (server.store) {
            List<ObjectNode> files = server.store.where("attachments", "originId", stored.get("id").asLong());
            assertEquals(1, files.size());
            // The attachment type equals the valueId that the detail list further down pairs with
            // 破损照片.
            assertEquals(861, files.get(0).get("subOriginTypeId").asLong());
        }
    }

    @Test
    public void signForRegistersACustomerExceptionWithItsVideo() throws Exception {
        logIn("demo", "Demo@2024");
        ProblemRegisterTwoActivity two = open(fromTrace("31000000022")
                .putExtra("problem_register_source", 847L));
        // When opened with this source, the screen hides the button that keeps a report for later.
        assertEquals(android.view.View.GONE, two.findViewById(R.id.activity_problem_register_two_waitBtn).getVisibility());

        pickType(two, "客户接单异常", "客户拒收");
        // This detail type swaps the required media from a photo to a video.
        assertEquals("*拒收视频", text(two, R.id.activity_problem_register_two_video_title));
        click(two, R.id.activity_problem_register_two_submitBtn);
        // Submitting without the video is refused on the phone, with a toast naming what is
        // missing.
        assertEquals("需要上传[补充视频]", latestToast());

        File video = new File(app.getCacheDir(), "refused.mp4");
        // Exactly twelve bytes are written so that the stored fileSize can be checked exactly.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        click(two, R.id.activity_problem_register_two_video_view);
        tapInDialog("从相册选择");
        Intent picker = waitForStarted(two);
        // The picker's answer is a JSON list of MediaInfo under selectResult, delivered as if the
        // picker had returned RESULT_OK.
        shadowOf(two).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectResult",
                JsonUtils.toJson(Collections.singletonList(new MediaInfo("video", video.getPath(), new Date())))));
        // Lets the main looper run so the screen takes in the video before submit is pressed
        // again.
        idle();
        click(two, R.id.activity_problem_register_two_submitBtn);
        waitUntil(two::isFinishing);

        synchronized (server.store) {
            ObjectNode stored = server.store.find("problems", "code", "31000000022");
            assertEquals("847", stored.get("udf1").asText());
            List<ObjectNode> files = server.store.where("attachments", "originId", stored.get("id").asLong());
            assertEquals(3325, files.get(0).get("subOriginTypeId").asLong());
            assertEquals("mp4", files.get(0).get("fileType").asText());
            assertEquals(12, files.get(0).get("fileSize").asInt());
        }
        // A registration started from a trace that succeeds ends with RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(two).getResultCode());
    }

    @Test
    public void theFormsChecksHoldBeforeAnythingIsSent() throws Exception {
        logIn("demo", "Demo@2024");
        // An unknown waybill code makes the screen show a toast and close itself right after
        // opening.
        ProblemRegisterTwoActivity unknown = open(fromTrace("31099999999"));
        assertEquals("没有查到运单信息", latestToast());
        assertTrue(unknown.isFinishing());

        ProblemRegisterTwoActivity two = open(fromTrace("31000000021"));
        assertFalse("no type yet", two.findViewById(R.id.activity_problem_register_two_submitBtn).isEnabled());
        pickType(two, "破损短少", "外包装破损");
        // Each click hits the next unmet check in turn: sub-order, then remark, then photo.
        // Filling one field per step walks through them in that order.
        click(two, R.id.activity_problem_register_two_submitBtn);
        assertEquals("请添加至少一个子单号", latestToast());
        pickSubOrder(two, "001");
        click(two, R.id.activity_problem_register_two_submitBtn);
        assertEquals("登记备注不能为空", latestToast());
        type(two, R.id.activity_problem_register_two_questionEt, "外箱破损");
        click(two, R.id.activity_problem_register_two_submitBtn);
        // The message keeps its trailing space and newline, so the match has to be exact.
        assertEquals("缺少 破损照片 \n", latestToast());
        // None of the refused clicks reached the server.
        assertEquals(null, server.lastCall("problemNew/createProblemNew"));
    }

    @Test
    public void lastScanSiteReceivesAndADoneReportNeedsItsProcessing() throws Exception {
        synchronized (server.store) {
            // A copy is edited, not the stored row, so the existing scan stays as it was. Adding
            // it at index 0 puts it first in the scans table.
            ObjectNode scan = server.store.find("scans", "code", "31000000021001").deepCopy();
            scan.put("scanTypeId", 104);
            scan.put("scanSiteId", 13);
            server.store.table("scans").add(0, scan);
        }
        logIn("demo", "Demo@2024");
        ProblemRegisterTwoActivity two = open(fromTrace("31000000021"));
        pickType(two, "破损短少", "内物短少");
        // The receiver lookup goes to the server after the type is picked, and idle then lets its
        // answer reach the view.
        waitUntil(() -> server.lastCall("problemNew/searchAcceptSite") != null);
        idle();
        // The site from the inserted scan now leads the receivers, ahead of the one site the first
        // test got alone.
        assertEquals("上海浦东网点;北京朝阳网点;", text(two, R.id.activity_problem_register_two_receiverTv));

        // Ticking the done status shows the processing remark. That remark is then required, along
        // with a processing photo in place of the damage photo.
        click(two, R.id.activity_problem_register_two_cbx_deal_status);
        assertEquals(android.view.View.VISIBLE, two.findViewById(R.id.activity_problem_register_two_remarkLl).getVisibility());
        click(two, R.id.activity_problem_register_two_submitBtn);
        assertEquals("请填写问题件处理备注", latestToast());
        type(two, R.id.activity_problem_register_two_remarkEt, "已补发短少的配件");
        click(two, R.id.activity_problem_register_two_submitBtn);
        assertEquals("缺少 处理照片 \n", latestToast());
        addPhotos(two, gallery(two, R.id.activity_problem_register_two_recycle, "*处理照片"), photo("resent.jpg"));
        click(two, R.id.activity_problem_register_two_submitBtn);
        waitUntil(two::isFinishing);
        synchronized (server.store) {
            ObjectNode stored = server.store.find("problems", "code", "31000000021");
            assertEquals("FINISHED", stored.get("processStatus").asText());
            assertEquals("已补发短少的配件", stored.get("processRemark").asText());
            // The stored ids read [11,13], while the display lists the inserted scan's site first,
            // so the two orders differ.
            assertEquals("[11,13]", stored.get("acceptSiteIds").toString());
        }
    }

    @Test
    public void aRefusalOfTheServerKeepsTheForm() throws Exception {
        logIn("demo", "Demo@2024");
        ProblemRegisterTwoActivity two = open(fromTrace("31000000027"));
        pickType(two, "时效异常", "重量不符");
        type(two, R.id.activity_problem_register_two_weightEt, "2.5");
        synchronized (server.store) {
            // The waybill is removed on the server after the form has loaded, so the refusal comes
            // from the server and not from the phone.
            server.store.table("transOrders").remove(server.store.find("transOrders", "code", "31000000027"));
        }
        click(two, R.id.activity_problem_register_two_submitBtn);
        waitUntil(() -> "运单31000000027不存在".equals(latestToast()));
        // After a refusal from the server the screen stays open, submit is enabled again and
        // nothing is queued for upload.
        assertFalse(two.isFinishing());
        assertTrue(two.findViewById(R.id.activity_problem_register_two_submitBtn).isEnabled());
        assertEquals(0, AcceptOrderDBService.getUploadingItemCount());
    }

    @Test
    public void theDetailPickerReturnsTheCheckedDetail() {
        logIn("demo", "Demo@2024");
        Bundle details = new Bundle();
        // The picker's choices are passed in as a JSON string of valueId/value pairs.
        details.putString(ProblemTypeDetailActivity.PROBLEM_TYPE_DETAIL_VOLIST,
                "[{\"valueId\":861,\"value\":\"破损照片\"},{\"valueId\":862,\"value\":\"面单照片\"}]");
        Router.buildPostcardFromPath("/problembiz/ProblemTypeDetailActivity").setExtras(details).navigate();
        // Navigation goes through the router by path, so the started intent is taken from what was
        // started and used to build the picker.
        ProblemTypeDetailActivity picker = Robolectric.buildActivity(ProblemTypeDetailActivity.class, waitForStarted()).setup().get();
        waitUntil(() -> findText(picker.getWindow().getDecorView(), "面单照片") != null);
        // Complete stays disabled until a row is checked.
        assertFalse(picker.findViewById(R.id.activity_problem_will_completeBtn).isEnabled());
        tapRow(picker, "面单照片");
        click(picker, R.id.activity_problem_will_completeBtn);
        assertTrue(picker.isFinishing());
        String result = shadowOf(picker).getResultIntent().getStringExtra(ProblemTypeDetailActivity.PROBLEM_TYPE_DETAIL);
        // Requires the checked flag to appear after 862, that is on that entry or a later one, and
        // not on 861 ahead of it.
        assertTrue(result, result.contains("\"valueId\":862") && result.indexOf("\"isCheck\":true") > result.indexOf("862"));
        // Counts checked entries: one occurrence splits the string into two parts, so 2 - 1 = 1.
        // The marker never ends the JSON, so split drops no trailing part that would change the
        // count.
        assertEquals(1, result.split("\"isCheck\":true").length - 1);
    }
}

/*
 * Tests the background upload of rows queued in the accept-order table. pending() writes rows in
 * the form the screens leave them, and runService() creates the service and delivers one start
 * command. The tests then poll the table and the stub server until the upload settles. Per upload
 * source, a row's target and files take different forms: a semicolon-separated path list, a JSON
 * list of media groups, or a JSON object of problem ids with a single group. Sent files are
 * deleted, a failed row stays queued with an error type, and a missing local file gives a rejected
 * row.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.AcceptOrderEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zsww.usualbiz.model.problem.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemAttachmentModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BackgroundServiceTest extends AppTest {

    /**
     * Writes a small real file in the cache directory, so the upload can read it and the test can
     * later check whether it was deleted.
     */
    private File file(String name) throws IOException {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        return file;
    }

    /**
     * valueId is null for the signature group; the other groups pass the detail type value the
     * server stores as subOriginTypeId.
     */
    private static MediaGroupItemModel group(Long valueId, File... files) {
        MediaGroupItemModel group = new MediaGroupItemModel();
        group.detailTypeValueId = valueId;
        group.picturePath = new java.util.ArrayList<>();
        for (File file : files) {
            group.picturePath.add(file.getPath());
        }
        return group;
    }

    /** A row as the screens leave it for the upload: its source, what it is for, its files. */
    private static void pending(String source, String target, String files) {
        AcceptOrderModel row = new AcceptOrderModel();
        row.uploadSource = source;
        row.transOrderCode = target;
        row.picturePath = files;
        row.signDate = new Date();
        // Every row starts with no retries; the rejected case later expects 99.
        row.retryCnt = 0;
        AcceptOrderDBService.insert(row.toAcceptOrderEntity());
    }

    private void runService() {
        // Each call builds a new service instance and delivers one start with flags 0 and start id
        // 1.
        Robolectric.buildService(BackgroundService.class, new Intent(app, BackgroundService.class)).create().startCommand(0, 1);
    }

    @Test
    public void podSignatureAndProblemFilesGoUpAndAFailedOneStaysForTheRetry() throws Exception {
        logIn("demo", "Demo@2024");
        File pod1 = file("pod1.jpg");
        File pod2 = file("pod2.jpg");
        File damage = file("damage.jpg");
        File video = file("open.mp4");
        // Both paths end in a semicolon and count as the two photos of pod HD31000000021.
        pending("回单图片", "HD31000000021", pod1.getPath() + ";" + pod2.getPath() + ";");
        // The signature row uses a JSON list of groups; the server must count one signature photo
        // for the same pod.
        pending("回单签章图片", "HD31000000021", JsonUtils.toJson(Collections.singletonList(group(null, file("seal.jpg")))));
        pending("差错图片", "7002", JsonUtils.toJson(Collections.singletonList(group(861L, damage))));
        ProblemAttachmentModel ids = new ProblemAttachmentModel();
        ids.problemIdList = Collections.singletonList(7002L);
        // For a problem video, the target holds the JSON ids object for problem 7002, and the
        // files hold one group rather than a list.
        pending("问题件视频", JsonUtils.toJson(ids), JsonUtils.toJson(group(3325L, video)));
        // Problem 9999 does not exist on the stub server, so this is the row expected to fail.
        pending("差错图片", "9999", JsonUtils.toJson(Collections.singletonList(group(861L, file("lost.jpg")))));

        runService();
        // The upload has settled once one row is left and its error type is set; that row is the
        // first problem row.
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 1
                && AcceptOrderDBService.getProblemEntitys().get(0).errorType != null);

        // Reads the store while holding its monitor, so the checks see one consistent state.
        synchronized (server.store) {
            ObjectNode pod = server.store.find("pods", "podCode", "HD31000000021");
            assertEquals(2, pod.get("photoCount").asInt());
            assertEquals(1, pod.get("signaturePhotoCount").asInt());
            List<ObjectNode> files = server.store.where("attachments", "originId", 7002);
            assertEquals(2, files.size());
            // Attachments of problem 7002 are expected in queue order: the image group's 861
            // before the video's 3325.
            assertEquals(Arrays.asList(861L, 3325L), Arrays.asList(files.get(0).get("subOriginTypeId").asLong(),
                    files.get(1).get("subOriginTypeId").asLong()));
        }
        assertFalse("sent files are removed", pod1.exists() || damage.exists() || video.exists());
        AcceptOrderEntity failed = AcceptOrderDBService.getProblemEntitys().get(0);
        assertEquals("9999", failed.transOrderCode);
        // A server-side refusal gives errorType inner, with the server's message as errorMsg.
        assertEquals("inner", failed.errorType);
        assertEquals("问题件9999不存在", failed.errorMsg);

        // The next start tries it again.
        int tries = server.calls().size();
        runService();
        waitUntil(() -> server.calls().size() > tries);
        // The failed row's file is kept for the retry, and the row stays queued after it.
        assertTrue(new File(JsonUtils.fromJson(failed.picturePath, MediaGroupItemModel[].class)[0].picturePath.get(0)).exists());
        assertEquals(1, AcceptOrderDBService.getUploadingItemCount());
    }

    @Test
    public void aVideoWhoseFileIsGoneIsRejected() {
        logIn("demo", "Demo@2024");
        ProblemAttachmentModel ids = new ProblemAttachmentModel();
        ids.problemIdList = Collections.singletonList(7002L);
        // gone.mp4 is never written, so the group points at no file.
        pending("问题件视频", JsonUtils.toJson(ids), JsonUtils.toJson(group(3325L, new File(app.getCacheDir(), "gone.mp4"))));

        runService();
        waitUntil(() -> "rejected".equals(AcceptOrderDBService.getProblemEntitys().get(0).errorType));
        AcceptOrderEntity rejected = AcceptOrderDBService.getProblemEntitys().get(0);
        assertEquals("本地图片已被删除", rejected.errorMsg);
        // A rejected row gets retryCnt 99, and no video upload call ever reaches the server.
        assertEquals(Integer.valueOf(99), rejected.retryCnt);
        assertEquals(null, server.lastCall("problemNew/uploadProblemVideoForV5App"));
    }
}

/*
 * Tests the screen that lists failed uploads, together with the call-by-key services it takes part
 * in, on top of the problem-screen test base. pendingProblemFile writes a three-byte file and
 * stores a database row shaped as the problem-report screens store it. runBackgroundUpload runs
 * one pass of the background service directly, so its outcome can be read from the row's
 * errorType. The screen lists those rows, sends them again through the background service and
 * deletes them on long press. Its key-addressed services answer only while an instance of the
 * screen exists: after destroy, a call by its key fails.
 */
package com.ixvoro.android.zsww.view.reupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.route.call.client.CallClient;
import com.ixvoro.android.route.call.model.ResponseModel;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.usualbiz.model.problem.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemAttachmentModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemScreens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import registry.ServiceRegistry;
import requester.RequestCallback;
import requester.SyncRequester;

public class ReUploadTest extends ProblemScreens {

    /** A problem picture or video kept for the background upload, as the report screens keep it. */
    private void pendingProblemFile(String source, String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        MediaGroupItemModel group = new MediaGroupItemModel();
        group.picturePath = new ArrayList<>(Collections.singletonList(file.getPath()));
        AcceptOrderModel row = new AcceptOrderModel();
        row.uploadSource = source;
        row.signDate = new Date();
        row.retryCnt = 0;
        if (source.equals("问题件视频")) {
            group.detailTypeValueId = 3325L;
            ProblemAttachmentModel ids = new ProblemAttachmentModel();
            ids.problemIdList = Collections.singletonList(7002L);
            row.transOrderCode = JsonUtils.toJson(ids);
            row.picturePath = JsonUtils.toJson(group);
        } else {
            group.detailTypeValueId = 861L;
            row.transOrderCode = "7002";
            row.picturePath = JsonUtils.toJson(Collections.singletonList(group));
        }
        AcceptOrderDBService.insert(row.toAcceptOrderEntity());
    }

    private static void runBackgroundUpload(Intent started) {
        // create followed by startCommand with flags 0 and start id 1 runs the service's work on
        // the test thread, without a real service start.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
    }

    private RecyclerView listShown(ReUploadActivity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.activity_re_upload_recyclerView);
        waitUntil(() -> findText(list, text) != null);
        return list;
    }

    private static int exactly(int size) {
        // EXACTLY pins the list to its current size, so the new layout pass does not depend on the
        // row content.
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void uploadsThatFailedAreListedFromTheMenuAndSentAgain() throws Exception {
        openH5Home();
        // Signed in on another phone: the upload is refused and stays.
        pendingProblemFile("差错图片", "dent.jpg");
        synchronized (server.store) {
            // Logging demo in again on the server side stands for the sign-in on another phone, so
            // the app's session is refused.
            server.store.login(server.store.find("users", "userName", "demo"));
        }
        runBackgroundUpload(new Intent(app, BackgroundService.class));
        // A refused upload marks the row "inner". Logging in afterwards gives the app a valid
        // session, so the later re-send can succeed.
        waitUntil(() -> "inner".equals(AcceptOrderDBService.getProblemEntitys().get(0).errorType));
        logIn("demo", "Demo@2024");

        // The menu code reaches the re-upload screen through the H5 home's page event, as a tap in
        // the page would.
        pageAnswer(pageEvent("openMenu", "{\"code\":\"0302YCSHLB01\",\"name\":\"异常上传列表\"}"));
        Intent started = waitForStarted(home);
        assertEquals(ReUploadActivity.class.getName(), started.getComponent().getClassName());
        ReUploadActivity screen = Robolectric.buildActivity(ReUploadActivity.class, started).setup().get();
        // A row marked "inner" is listed under the status text "错误".
        RecyclerView list = listShown(screen, "错误");
        assertNotNull(findText(list, "差错图片"));
        assertNotNull(findText(list, "7002"));

        click(screen, R.id.activity_re_upload_reUploadBtn);
        waitUntil(() -> "操作成功".equals(latestToast()));
        // The re-upload button leaves a service start on the screen. Running that pass empties the
        // table, and the server's attachment records the 3 bytes written.
        runBackgroundUpload(backgroundService(screen));
        waitUntil(() -> AcceptOrderDBService.getUploadingItemCount() == 0);
        synchronized (server.store) {
            ObjectNode file = server.store.find("attachments", "originId", 7002);
            assertEquals(3, file.get("fileSize").asInt());
        }
        shadowOf(screen).clickMenuItem(R.id.menu_wallet_refresh);
        // After the table has emptied, a refresh leaves the list with no rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRejectedUploadIsDeletedFromTheList() throws Exception {
        logIn("demo", "Demo@2024");
        pendingProblemFile("问题件视频", "refused.mp4");
        // With its file removed, the upload pass marks the row "rejected", which the list shows as
        // "拒收".
        new File(app.getCacheDir(), "refused.mp4").delete();
        runBackgroundUpload(new Intent(app, BackgroundService.class));
        waitUntil(() -> "rejected".equals(AcceptOrderDBService.getProblemEntitys().get(0).errorType));

        ReUploadActivity.startReUploadActivity();
        ReUploadActivity screen = Robolectric.buildActivity(ReUploadActivity.class, waitForStarted()).setup().get();
        RecyclerView list = listShown(screen, "拒收");
        // The long press opens a dialog with a delete option. Deleting removes both the database
        // row and the list row.
        assertTrue(list.getChildAt(0).performLongClick());
        tapInDialog("删除");
        waitUntil(() -> "删除成功".equals(latestToast()));
        assertEquals(0, AcceptOrderDBService.getUploadingItemCount());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void refreshingKeepsTheRowsShownUntilTheNewListArrives() throws Exception {
        logIn("demo", "Demo@2024");
        pendingProblemFile("差错图片", "dent.jpg");
        ReUploadActivity.startReUploadActivity();
        ReUploadActivity screen = Robolectric.buildActivity(ReUploadActivity.class, waitForStarted()).setup().get();
        RecyclerView list = listShown(screen, "差错图片");
        pendingProblemFile("问题件视频", "clip.mp4");

        // The refresh answers asynchronously. Until they arrive, a full measure and layout pass
        // must still show the one old row, and only then does the list grow to two rows with the
        // video.
        shadowOf(screen).clickMenuItem(R.id.menu_wallet_refresh);
        // The answers are not delivered yet: the row shown stays and lays out again.
        list.requestLayout();
        list.measure(exactly(list.getWidth()), exactly(list.getHeight()));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertNotNull(findText(list, "差错图片"));
        assertEquals(1, list.getAdapter().getItemCount());
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(findText(list, "问题件视频"));
    }

    @Test
    public void aRotatedListStillReachesItsServices() throws Exception {
        logIn("demo", "Demo@2024");
        pendingProblemFile("差错图片", "dent.jpg");
        ReUploadActivity.startReUploadActivity();
        ActivityController<ReUploadActivity> screen = Robolectric.buildActivity(ReUploadActivity.class, waitForStarted()).setup();
        listShown(screen.get(), "差错图片");

        // recreate stands in for a configuration change. The new instance must load the list
        // again, so it must reach its services as the first one did.
        listShown(screen.recreate().get(), "差错图片");
    }

    @Test
    public void callsByKeyReachOnlyTheServicesRegisteredUnderIt() {
        logIn("demo", "Demo@2024");
        String[] answer = new String[1];
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFail(String key, int type, String message) {
                answer[0] = "fail:" + message;
            }

            @Override
            public void onSuccess(String key, int type, String message) {
                answer[0] = "ok:" + message;
            }
        };
        ReUploadActivity.startReUploadActivity();
        ActivityController<ReUploadActivity> screen = Robolectric.buildActivity(ReUploadActivity.class, waitForStarted()).setup();
        // requestAsync calls the callback before it returns here, so answer holds the result on
        // the next line. acquire with no images gives "[]", while upload with no data fails.
        new CallClient.CallClientBuilder().setKey(ReUploadActivity.KEY_IMAGE_CARRIER).addParam("command", "acquire").build().requestAsync(callback);
        assertEquals("ok:[]", answer[0]);
        new CallClient.CallClientBuilder().setKey(ReUploadActivity.KEY_IMAGE_CARRIER).addParam("command", "upload").build().requestAsync(callback);
        assertEquals("fail:上传数据不能为空", answer[0]);

        // The accept part's provider, registered by the application, starts the upload.
        while (shadowOf(app).getNextStartedService() != null) {
            // earlier starts
        }
        new CallClient.CallClientBuilder().setKey("/acceptBiz/GlobalServiceProvider").addParam("command", "upload").build().requestSync();
        assertNotNull(backgroundService(screen.get()));

        // Once the screen is destroyed, its key has no service and fails with "服务未找到". A key with
        // no service answers synchronously with code -1.
        screen.pause().stop().destroy();
        new CallClient.CallClientBuilder().setKey(ReUploadActivity.KEY_IMAGE_CARRIER).addParam("command", "acquire").build().requestAsync(callback);
        assertEquals("fail:服务未找到", answer[0]);
        assertEquals(-1, new CallClient.CallClientBuilder().setKey("/none").build().requestSync().code);
    }

    @Test
    public void deletingTellsTheAcceptPartWhichRecordGoes() throws Exception {
        logIn("demo", "Demo@2024");
        pendingProblemFile("差错图片", "dent.jpg");
        Long lid = AcceptOrderDBService.getProblemEntitys().get(0).lid;
        List<ArrayMap<String, Object>> told = new ArrayList<>();
        // A recording provider is registered under the accept part's key. The delete must send
        // command "delete", the row's transOrderCode "7002" as id, and the row's lid as uid.
        ServiceRegistry.register("/acceptBiz/GlobalServiceProvider", (SyncRequester) (key, type, params) -> {
            told.add(params);
            return new ResponseModel();
        });

        ReUploadActivity.startReUploadActivity();
        ReUploadActivity screen = Robolectric.buildActivity(ReUploadActivity.class, waitForStarted()).setup().get();
        RecyclerView list = listShown(screen, "差错图片");
        assertTrue(list.getChildAt(0).performLongClick());
        tapInDialog("删除");
        waitUntil(() -> "删除成功".equals(latestToast()));
        assertEquals("delete", told.get(0).get("command"));
        assertEquals("7002", told.get(0).get("id"));
        assertEquals(lid, told.get(0).get("uid"));
    }
}

/*
 * Tests the scan upload queue as other modules reach it through the router. uploadNow() calls the
 * ScanUploadUtilService key synchronously, and provider() calls the GLOBAL_SERVICE_PROVIDER key
 * and collects its asynchronous answer. runStartedUploads() from the base class then runs the
 * uploads those calls start. Records are saved as the arrival screen saves them. A second login of
 * the same user on the stub server makes the phone's token stale, so the first upload is refused.
 * The records then stay queued with an error until a fresh login and upload.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvoro.android.route.call.client.CallClient;
import com.ixvoro.android.route.call.model.ResponseModel;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.usualbiz.view.scan.ScanTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import requester.RequestCallback;
import registry.ServiceRegistry;
import stubs.server.Call;

public class ScanUploadQueueTest extends ScanTestBase {

    /** A record as the arrival screen saves it. */
    private static void saveArrival(UserModel user, String code) {
        // Each record is a type 105 scan of site 10, made at the user's own site by that user.
        ScanEntity scan = new ScanEntity();
        scan.setScanTypeId(105L);
        scan.setCode(code);
        scan.setSiteId(10L);
        scan.setScanSiteId(user.ownerSiteId);
        scan.setScanUserId(user.id);
        scan.setOrigin("zsww|1");
        scan.setUploadSource("扫描");
        scan.setScanDate(new Date());
        ScanDBService.Save2DB(scan);
    }

    /** The sign-for screen's call: the router service ScanUploadUtilService, registered by the Application, starts the upload. */
    private static ResponseModel uploadNow() {
        // requestSync returns the service's response at once; its code 0 only says the call was
        // taken, and the upload itself runs later in runStartedUploads().
        return new CallClient.CallClientBuilder().addParam("command", "uploadNow")
                .setKey("/scznBiz/ScanUploadUtilService").setType(99).build().requestSync();
    }

    /** The pending-uploads screen's call to the scan GlobalServiceProvider. */
    private static String provider(String command, String id) {
        // Collects the callback's message and reads it right after requestAsync returns, so a
        // callback that has not run by then gives null.
        List<String> answer = new ArrayList<>();
        CallClient.CallClientBuilder builder = new CallClient.CallClientBuilder().setType(100)
                .setKey("GLOBAL_SERVICE_PROVIDER").addParam("command", command);
        if (id != null) {
            builder.addParam("id", id);
        }
        builder.build().requestAsync(new RequestCallback() {
            @Override
            public void onSuccess(String uri, int requestCode, String message) {
                answer.add(message);
            }

            @Override
            public void onFail(String uri, int requestCode, String message) {
                // Failures are prefixed with fail, so a failed call never equals an expected
                // message.
                answer.add("fail " + message);
            }
        });
        return answer.isEmpty() ? null : answer.get(0);
    }

    @Test
    public void refusedUploadStaysQueuedUntilTheNextStart() {
        UserModel user = logIn("demo", "Demo@2024");
        saveArrival(user, "31000000001001");
        saveArrival(user, "31000000001009");
        // the same account logs in on another phone: this phone's token goes stale
        server.store.login(server.store.find("users", "userName", "demo"));

        // The refused upload leaves both records pending with errorType inner, and no scan reaches
        // the server.
        assertEquals(0, uploadNow().code);
        runStartedUploads();
        assertEquals(2, ScanDBService.getItems2Update().size());
        assertEquals("inner", ScanDBService.getAll().get(0).errorType);
        assertNull(server.store.find("scans", "code", "31000000001001"));

        // A fresh login gives a valid token, and the next upload sends both records in one
        // createScanBatch call.
        logIn("demo", "Demo@2024");
        uploadNow();
        runStartedUploads();

        Call upload = server.lastCall("scan/createScanBatch");
        assertEquals(2, upload.dataList().size());
        assertNotNull(server.store.find("scans", "code", "31000000001001"));
        // The accepted record is removed. The 31000000001009 record is kept with errorType
        // rejected and is no longer pending.
        List<ScanEntity> left = ScanDBService.getAll();
        assertEquals(1, left.size());
        assertEquals("31000000001009", left.get(0).code);
        assertEquals("rejected", left.get(0).errorType);
        assertTrue(ScanDBService.getItems2Update().isEmpty());
    }

    @Test
    public void pendingUploadsAreListedAndDeletedThroughTheProvider() {
        UserModel user = logIn("demo", "Demo@2024");
        // The provider is registered by hand under its key before the test uses it.
        ServiceRegistry.register("GLOBAL_SERVICE_PROVIDER", new GlobalServiceProvider());
        saveArrival(user, "31000000001001");
        server.store.login(server.store.find("users", "userName", "demo"));
        // This upload also meets the stale token, so the first record ends up listed in the error
        // state.
        assertEquals("操作成功", provider("upload", null));
        runStartedUploads();
        // A record saved after the failed upload stays in the plain pending state.
        saveArrival(user, "31000000002001");

        String listed = provider("acquire", null);
        // The acquire listing holds one JSON entry per record with its code, state and source, and
        // deleteState false.
        assertTrue(listed, listed.contains("{\"deleteState\":false,\"uri\":\"GLOBAL_SERVICE_PROVIDER\",\"num\":\"31000000001001\",\"state\":\"错误\",\"typeDes\":\"扫描\"}"));
        assertTrue(listed, listed.contains("\"num\":\"31000000002001\",\"state\":\"待上传\""));

        // delete takes a record's code as its id and removes only that record.
        assertEquals("操作成功", provider("delete", "31000000001001"));
        assertEquals(1, ScanDBService.getAll().size());
        assertEquals("31000000002001", ScanDBService.getAll().get(0).code);
    }
}

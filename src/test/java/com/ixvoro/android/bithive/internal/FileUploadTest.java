/*
 * Runs the real UploadEngine on a Room database against the stub server, with a listener that
 * records start, success and failure lines into heard. A storage outage row makes the bucket
 * refuse a set number of uploads. switchToWifi changes the shadow network state and calls the
 * registered callbacks, and puts counts requests that reached the bucket host. The first test
 * waits on mobile, then uploads after one refusal; the second exhausts the retries.
 */
package com.ixvoro.android.bithive.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.room.Room;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixvoro.android.bithive.BitHiveConfig;
import com.ixvoro.android.bithive.db.BitHiveDatabase;
import com.ixvoro.android.bithive.db.JobRecord;
import com.ixvoro.android.bithive.upload.UploadListener;
import com.ixvoro.android.bithive.upload.UploadRequest;
import com.ixvoro.android.bithive.upload.UploadResult;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import stubs.server.Call;
import stubs.server.Json;

/**
 * The upload engine as ZCollector builds it (its own job database, the default config: Wi-Fi only,
 * two retries): a file goes to the bucket with keys from the upload STS service, under the
 * directory the service gives, once the device is on Wi-Fi; the job is kept in the database.
 */
public class FileUploadTest extends AppTest {
    /**
     * The object key the job is queued under; the stored object and the success URL carry it with
     * a zview2/ prefix.
     */
    private static final String KEY = "com.ixvoro.android.zsww/default/bar_raw/20240601/bar_(0,0,40,30)_1.jpg";
    private static final String BUCKET_HOST = "appbithive.oss-cn-hangzhou.aliyuncs.com/";

    /**
     * Event lines in arrival order: start with the key, success with the URL, failure with the
     * message.
     */
    private final List<String> heard = new ArrayList<>();
    private final UploadListener listener = new UploadListener() {
        @Override
        public void onUploadStart(UploadRequest request) {
            heard.add("start " + request.getObjectKey());
        }

        @Override
        public void onUploadProgress(UploadRequest request, long uploaded, long total) {
        }

        @Override
        public void onUploadSuccess(UploadRequest request, UploadResult result) {
            heard.add("success " + result.getUrl());
        }

        @Override
        public void onUploadFailure(UploadRequest request, UploadResult result) {
            heard.add("failure " + result.getMessage());
        }
    };
    private BitHiveDatabase database;
    private UploadEngine engine;
    private File file;
    private byte[] content;

    @Before
    public void buildEngine() throws Exception {
        BitHiveConfig config = new BitHiveConfig.Builder().setAppId("YOUR_APP_ID").build();
        database = Room.databaseBuilder(app, BitHiveDatabase.class, "ZView2-BitHive.db")
                .addMigrations(BitHiveDatabase.MIGRATIONS).build();
        // The engine gets this database directly, so the tests can read its job records through
        // the same DAO.
        engine = new UploadEngine(app, config, database);
        // The file name matches the last path segment of KEY.
        file = new File(app.getCacheDir(), "bar_(0,0,40,30)_1.jpg");
        content = "a collected frame".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), content);
    }

    @Test
    public void aFileWaitsForWifiThenGoesToTheBucketAfterOneRetry() {
        // One refusal, so the first put fails and the first retry succeeds.
        takeBucketDown(1);
        upload();
        waitUntil(() -> query(() -> database.jobRecordDao().getIdsByState(JobRecord.STATE_PENDING)).size() == 1);
        // Null means no token request reached the server while the device was still off Wi-Fi.
        assertNull("nothing is sent on the mobile network", server.lastCall("upload.example/api/sts/getTokenV2"));

        switchToWifi();

        waitUntil(() -> heard.contains("success zview2/" + KEY));
        assertEquals("start " + KEY, heard.get(0));
        assertEquals("YOUR_APP_ID", server.lastCall("upload.example/api/sts/getTokenV2").field("appId"));
        // Two requests reach the bucket host: the refused one and the retry.
        assertEquals("the storage's refusal is retried", 2, puts());
        ObjectNode object;
        synchronized (server.store) {
            object = server.store.find("objects", "key", "zview2/" + KEY);
        }
        // The store keeps the object body Base64-encoded; decoding it must give back the bytes
        // written in buildEngine.
        assertArrayEquals(content, Base64.getDecoder().decode(object.get("content").asText()));
        assertFalse("deleted after the upload", file.exists());
        // Reads the first job listed under state 200 and checks that it maps the queued key to the
        // prefixed storage key.
        JobRecord job = query(() -> database.jobRecordDao().findById(
                database.jobRecordDao().getIdsByState(200).get(0)));
        assertEquals(KEY, job.jobObjectKey);
        assertEquals("zview2/" + KEY, job.ossObjectKey);
    }

    @Test
    public void aJobTheBucketKeepsRefusingFailsAfterItsRetriesAndKeepsTheFile() {
        // Ten refusals outlast one try plus two retries, so every put is refused.
        takeBucketDown(10);
        switchToWifi();
        upload();

        waitUntil(() -> heard.stream().anyMatch(h -> h.startsWith("failure")));
        assertEquals("one try and two retries", 3, puts());
        assertTrue(file.exists());
        synchronized (server.store) {
            // The object table stays empty because no put was accepted.
            assertTrue(server.store.table("objects").isEmpty());
        }
        // The job must then appear once in the failed state.
        waitUntil(() -> query(() -> database.jobRecordDao().getIdsByState(JobRecord.STATE_FAILED)).size() == 1);
    }

    /** As ZCollector.uploadFile hands a saved frame to the engine. */
    private void upload() {
        // setDeleteAfterUpload(true) is why the first test expects the file gone after success,
        // while the second expects it kept after failure.
        engine.upload(new UploadRequest.Builder()
                .setObjectKey(KEY)
                .addFile(file)
                .setDeleteAfterUpload(true)
                .build(), listener);
    }

    private void takeBucketDown(int failures) {
        // Each row names a bucket and how many uploads to it the stub refuses before accepting
        // one.
        ObjectNode outage = Json.object();
        outage.put("bucket", "appbithive");
        outage.put("failures", failures);
        synchronized (server.store) {
            server.store.insert("storageOutages", outage);
        }
    }

    /** The device joins Wi-Fi: the system tells the registered network callbacks. */
    private void switchToWifi() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network becomes a connected Wi-Fi type, so connectivity queries report Wi-Fi
        // alongside the callbacks below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle();
    }

    private int puts() {
        int count = 0;
        for (Call call : server.calls()) {
            // Each recorded call whose path begins with the bucket host counts as one put.
            count += call.path.startsWith(BUCKET_HOST) ? 1 : 0;
        }
        return count;
    }

    /** A database read off the main thread, as Room requires. */
    private static <T> T query(Callable<T> read) {
        // FutureTask.get blocks until the thread finishes and wraps a failure in
        // ExecutionException, which becomes an AssertionError here.
        FutureTask<T> task = new FutureTask<>(read);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

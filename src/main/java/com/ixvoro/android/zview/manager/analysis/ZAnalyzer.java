/*
 * Collects decode statistics in memory per event name and decoder, saves them to shared
 * preferences and uploads an earlier session's data to a log service. The record and reset calls
 * run one at a time on a single record thread and change the nested map under lock. Each change
 * then restarts a one-second save timer on a handler thread, which hands the write to a single IO
 * thread. At construction the data saved last time is moved to an upload key and an upload is
 * scheduled. The upload fetches temporary credentials over HTTP, rebuilds Statistics from the
 * stored JSON and posts them as one log group, clearing the upload key only on success.
 */
package com.ixvoro.android.zview.manager.analysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.core.Result;
import com.ixvoro.android.aliyun.sls.model.Log;
import com.ixvoro.android.aliyun.sls.model.LogGroup;
import com.ixvoro.android.bslog.core.model.StsCredentials;
import com.ixvoro.android.bslog.core.model.StsResponse;
import com.ixvoro.android.bslog.core.tools.Md5Utils;
import com.ixvoro.android.zview.ZViewApp;
import com.ixvoro.android.zview.core.ZLog;

import auth.Credentials;

import callback.CompletedCallback;

import client.ClientConfig;
import client.LogClient;

import request.PostLogRequest;

import codehints.FieldOrMethodName;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class ZAnalyzer {
    /**
     * These delays set how long the handler waits before forwarding a save (message 100) or an
     * upload (message 200) to the IO thread.
     */
    public static final int SAVE_STATISTICS_DELAY_MILLIS = 1000;
    public static final int UPLOAD_STATISTICS_DELAY_MILLIS = 1000;

    /**
     * Each executor has one thread, so IO tasks and record tasks each run in the order they were
     * submitted.
     */
    private final ExecutorService ioExecutor = Executors.newFixedThreadPool(1, ZAnalyzer::newIoThread);
    private final ExecutorService recordExecutor = Executors.newFixedThreadPool(1, ZAnalyzer::newRecordThread);
    private final Object lock = new Object();
    /**
     * Keyed first by event name, then by decoder id; every access goes through lock.
     */
    @FieldOrMethodName("mLock")
    private final Map<String, Map<String, Statistics>> statisticsMap = new HashMap<>();

    @FieldOrMethodName("mLock")
    private SharedPreferences prefs;
    private final Handler handler;
    private final Runnable saveTask = this::saveStatistics;

    /**
     * The handler thread only times messages; the save and the upload themselves run on
     * ioExecutor. ZViewApp must already have an instance, because its context is read during
     * construction.
     */
    ZAnalyzer() {
        HandlerThread worker = new HandlerThread("ZAnalyzer-handler");
        worker.start();
        handler = new Handler(worker.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 100:
                        ioExecutor.execute(saveTask);
                        break;
                    case 200:
                        ioExecutor.execute(this::upload);
                        break;
                    default:
                        break;
                }
            }

            private void upload() {
                uploadStatistics(ZAnalyzer.this);
            }
        };

        // Runs after the handler is assigned, because the queued moveToUploadQueue posts an upload
        // message to it.
        init(ZViewApp.getInstance().getApplicationContext());
    }

    /**
     * Runs on the IO thread. Any exception aborts the whole upload and is only logged, including
     * bad JSON in one stored entry or a failed request. The upload key is not cleared in that
     * case, so its data stays for a later attempt.
     */
    static void uploadStatistics(ZAnalyzer instance) {
        ZLog.i("ZAnalyzer", "upload statistics start");
        try {
            Set<String> data = instance.prefs.getStringSet("statistics_v1_to_upload", null);
            if (data == null || data.isEmpty()) {
                ZLog.i("ZAnalyzer", "upload statistics canceled, data is empty");
                return;
            }

            List<Statistics> statistics = new ArrayList<>();
            for (String d : data) {
                JSONObject j = new JSONObject(d);

                statistics.add(new Statistics(
                    j.getString("eventName"),
                    j.getString("decoderId"),
                    j.getInt("totalCount"),
                    j.getInt("decodedCount"),
                    j.getInt("correctedCount"),
                    j.getLong("averageMillis"),
                    j.getLong("averageDecodedMillis"),
                    j.getLong("updatedTime")
                ));
            }

            OkHttpClient client = new OkHttpClient();
            String project = "zview2";
            // The request key is a hash built from fixed strings, and the project name is also
            // sent as the uid.
            String key = Md5Utils.md5("zview2zview2" + Md5Utils.md5("statistics"));
            HttpUrl url = HttpUrl.parse("https://sts-log.example/sts/common/regist").newBuilder()
                .addQueryParameter("project", project)
                .addQueryParameter("uid", project)
                .addQueryParameter("data", "statistics")
                .addQueryParameter("key", key)
                .build();
            Request request = new Request.Builder()
                .url(url)
                .build();
            Response response = client.newCall(request).execute();
            String credentialsJson = response.body().string();

            // Credentials are used only when the response code is 200; otherwise the raw body is
            // logged.
            StsResponse r = JSON.parseObject(credentialsJson, StsResponse.class);
            if (r.code == 200) {
                StsCredentials sc = JSON.parseObject(r.data, StsCredentials.class);
                instance.uploadToSls(sc, statistics);
            } else {
                ZLog.i("ZAnalyzer", "upload statistics error, can not get STS token:" + credentialsJson);
            }
        } catch (Exception e) {
            ZLog.i("ZAnalyzer", "upload statistics error, get STS token failed:" + e.getMessage());
        }
    }

    private static Thread newIoThread(Runnable r) {
        return new Thread(r, "ZAnalyzer-IO");
    }

    private static Thread newRecordThread(Runnable r) {
        return new Thread(r, "ZAnalyzer-Record");
    }

    private void init(Context context) {
        this.prefs = context.getSharedPreferences("com.ixvoro.android.zview.manager.analysis", Context.MODE_PRIVATE);
        loadStatistics();
    }

    private void loadStatistics() {
        ioExecutor.execute(this::moveToUploadQueue);
    }

    /**
     * Runs on the IO thread after the save timer fires.
     */
    private void saveStatistics() {
        try {
            if (prefs == null) {
                return;
            }
            ZLog.i("ZAnalyzer", "save statistics: start");

            // The map is read under lock so a record task cannot change it during the write. The
            // new set replaces the stored one instead of merging with it, so after clearStatistics
            // the stored data becomes empty.
            synchronized (lock) {
                Set<String> set = new HashSet<>();
                for (Map<String, Statistics> t : statisticsMap.values()) {
                    for (Statistics s : t.values()) {
                        try {
                            JSONObject json = Statistics.toJson(s);
                            String jsonString = json.toString();
                            set.add(jsonString);
                        } catch (Exception e) {
                            // Ignore the invalid statistics data
                        }
                    }
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putStringSet("statistics_v1", set);
                // apply commits to memory at once and writes to disk in the background.
                editor.apply();
            }
            ZLog.i("ZAnalyzer", "save statistics: success");
        } catch (Exception e) {
            ZLog.w("ZAnalyzer", "save statistics: failed", e);
        }
    }

    /**
     * Called only from init, so it moves what the previous session saved. The in-memory map starts
     * empty and is not filled from the stored data. A non-empty saved set replaces any upload set
     * still waiting from an earlier failed upload.
     */
    private void moveToUploadQueue() {
        try {
            synchronized (lock) {
                Set<String> set = prefs.getStringSet("statistics_v1", null);
                if (set != null && !set.isEmpty()) {
                    prefs.edit()
                        .putStringSet("statistics_v1_to_upload", set)
                        .putStringSet("statistics_v1", null)
                        .apply();
                }
                // schedule upload statistics
                ZLog.i("ZAnalyzer", "schedule upload statistics");
                // The upload is scheduled even when nothing was moved, because the upload key may
                // still hold data from before.
                Message message = handler.obtainMessage(200);
                handler.sendMessageDelayed(message, UPLOAD_STATISTICS_DELAY_MILLIS);
            }
        } catch (Exception e) {
            ZLog.w("ZAnalyzer", "load statistics error:", e);
        }
    }

    /**
     * Removing the pending message first makes saves wait for a pause: a burst of records gives
     * one save, one second after the last record.
     */
    private void scheduleSave() {
        handler.removeMessages(100);
        handler.sendEmptyMessageDelayed(100, SAVE_STATISTICS_DELAY_MILLIS);
    }

    /**
     * Runs on the record thread. If the event and decoder have no entry yet, the error event is
     * stored as a first event through fromEvent.
     */
    private void recordErrorEvent(Event event) {
        String decoderId = event.getDecoderId();

        synchronized (lock) {
            String eventName = event.getName();
            Map<String, Statistics> dataMap = statisticsMap.get(eventName);
            if (dataMap == null) {
                dataMap = new HashMap<>();
                statisticsMap.put(eventName, dataMap);
            }

            Statistics data = dataMap.get(decoderId);
            if (data == null) {
                dataMap.put(decoderId, Statistics.fromEvent(event));
            } else {
                data.recordError(event);
            }
        }

        scheduleSave();
    }

    /**
     * Runs on the record thread. The first event for a name and decoder creates the entry, and
     * later ones are added with update.
     */
    private void recordNewEvent(Event event) {
        String decoderId = event.getDecoderId();

        synchronized (lock) {
            String eventName = event.getName();
            Map<String, Statistics> dataMap = statisticsMap.get(eventName);
            if (dataMap == null) {
                dataMap = new HashMap<>();
                statisticsMap.put(eventName, dataMap);
            }

            Statistics data = dataMap.get(decoderId);
            if (data == null) {
                dataMap.put(decoderId, Statistics.fromEvent(event));
            } else {
                data.update(event);
            }
        }

        scheduleSave();
    }

    /**
     * Runs on the IO thread, called from uploadStatistics. Each Statistics becomes one layout-5
     * log in a single group tagged with the installation id. The post is asynchronous, so its
     * result arrives in the callback, and the catch here only covers building the client and the
     * request.
     */
    private void uploadToSls(StsCredentials credentials, Collection<Statistics> list) {
        try {
            Credentials crp = new Credentials(
                credentials.AccessKeyId,
                credentials.AccessKeySecret,
                credentials.SecurityToken
            );

            ClientConfig conf = new ClientConfig();
            conf.setConnectionTimeout(15000);
            conf.setSocketTimeout(15000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);

            LogClient client = new LogClient(
                "https://cn-hangzhou.log.aliyuncs.com",
                crp,
                conf
            );

            ZViewApp.Options options = ZViewApp.getInstance().getOptions();
            LogGroup logGroup = new LogGroup("", options.installationId);
            for (Statistics t : list) {
                // Layout version 5 adds the app version from options to each log.
                Log log = StatisticsLogBuilder.createLog(t, options, 5);
                logGroup.PutLog(log);
            }

            client.asyncPostLog(
                new PostLogRequest("zview2", "defaultstore", logGroup),
                new CompletedCallback<com.ixvoro.android.aliyun.sls.core.Request, Result>() {
                    @Override
                    public void onFailure(com.ixvoro.android.aliyun.sls.core.Request request, LogException e) {
                        ZLog.i("ZAnalyzer", "upload statistics failed:" + e.getErrorMessage());
                    }

                    @Override
                    public void onSuccess(com.ixvoro.android.aliyun.sls.core.Request request, Result result) {
                        // Only a successful post clears the queued data; after a failure it stays
                        // stored.
                        ZLog.i("ZAnalyzer", "upload statistics success");
                        // remove upload data
                        prefs.edit()
                            .putStringSet("statistics_v1_to_upload", null)
                            .apply();
                    }
                }
            );
        } catch (Exception e) {
            ZLog.e("ZAnalyzer", "upload statistics error, upload error:", e);
        }
    }

    /**
     * After the map is cleared, the save replaces the stored set with an empty one.
     */
    private void clearStatistics() {
        synchronized (lock) {
            statisticsMap.clear();
        }
        scheduleSave();
    }


    public static ZAnalyzer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The public calls only queue work on the record thread, so callers return at once and changes
     * apply in call order.
     */
    public void recordErrorResultEvent(Event event) {
        recordExecutor.execute(() -> recordErrorEvent(event));
    }

    public void recordNewResultEvent(Event event) {
        recordExecutor.execute(() -> recordNewEvent(event));
    }

    public void resetStatistics() {
        recordExecutor.execute(this::clearStatistics);
    }

    /**
     * The list is new, but it holds the live Statistics objects, whose fields may keep changing on
     * the record thread after this returns.
     */
    public List<Statistics> getStatistics() {
        List<Statistics> result = new ArrayList<>();
        synchronized (lock) {
            for (Map<String, Statistics> t : statisticsMap.values()) {
                result.addAll(t.values());
            }
        }
        return result;
    }

    /**
     * Uploads only what is already in the upload key; the current in-memory statistics are not
     * moved there first.
     */
    public void requestUploadStatistics() {
        Message message = handler.obtainMessage(200);
        handler.sendMessageDelayed(message, UPLOAD_STATISTICS_DELAY_MILLIS);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the analyzer, its threads and
     * the preferences are created lazily and once.
     */
    private static class InstanceHolder {
        private static final ZAnalyzer INSTANCE = new ZAnalyzer();
    }
}

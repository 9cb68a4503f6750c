/*
 * Uploads log text and exception traces to a remote log service in the background. logMessage and
 * logException only queue work on a shared cached thread pool, and only after init has run. Each
 * worker builds a log group, stamps app and device fields from the app options, and hands it to
 * uploadLogGroup. That step takes a client from getStsClient, which fetches temporary credentials
 * over HTTP and caches them with the client until they expire. getStsClient is synchronized, so
 * workers share one fetch. Calls made before init, or while options are still null, are dropped
 * silently.
 */
package com.ixvoro.android.zview.core.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.aliyun.sls.LogException;
import com.ixvoro.android.aliyun.sls.model.LogGroup;
import com.ixvoro.android.zview.ZViewApp;

import client.ClientConfig;
import client.LogClient;

import auth.Credentials;

import callback.CompletedCallback;

import request.PostLogRequest;

import result.PostLogResult;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

/**
 * aliyun sls日志分析
 */
final class SlsLogAnalysis implements LogAnalysis {

    /**
     * Shared by every instance. A cached pool starts threads on demand and reuses idle ones, so
     * uploads and the blocking token fetch never run on the caller's thread.
     */
    private static final ExecutorService executor;

    static {
        executor = Executors.newCachedThreadPool(SlsLogAnalysis::newLogThread);
    }

    /**
     * Every pool thread gets the same name, which makes upload work easy to spot in thread dumps.
     */
    private static Thread newLogThread(Runnable value) {
        return new Thread(value, "LogAnalysis-IO");
    }

    /**
     * Rebuilt after each successful token fetch and returned unchanged while stsToken stays valid.
     * It is only read and written inside the synchronized getStsClient.
     */
    private LogClient client;
    /**
     * Null until init has read the app options. The send methods copy it to a local and skip the
     * log while it is null.
     */
    @Nullable
    private ZViewApp.Options options;
    /**
     * Set once under the lock in init, so later init calls return early.
     */
    private boolean initialized = false;
    /**
     * Last accepted token. An expiration of null is treated as never expiring.
     */
    private StsToken stsToken = null;

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes. It returns an empty
     * string for null or empty input, or when MD5 is unavailable.
     */
    private static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] array = messageDigest.digest(str.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte item : array) {
                String hex = Integer.toHexString(item & 0xFF);
                // Pads single-digit bytes so each byte yields two characters: 0x0A gives "a",
                // which is stored as "0a", keeping the result at 32 characters.
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.w("LogAnalysis", "can not find MD5 method");
        }
        return "";
    }

    @Override
    public void init(Context applicationContext) {
        // Only the first caller gets past the flag. Options are read after the lock is released,
        // so a worker can briefly see initialized true while options is still null.
        synchronized (this) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        options = ZViewApp.getInstance().getOptions();
    }

    @Override
    public void logException(String msg, Throwable tr) {
        // Logs that arrive before init are discarded, not queued.
        if (!initialized) {
            return;
        }
        // Handing off to the pool means the caller never waits on the network. Note that
        // sendExceptionLog takes the throwable first.
        SlsLogAnalysis.executor.execute(() -> this.sendExceptionLog(tr, msg));
    }

    @Override
    public void logMessage(String msg) {
        if (!initialized) {
            return;
        }
        SlsLogAnalysis.executor.execute(() -> this.sendMessageLog(msg));
    }

    private void sendMessageLog(String msg) {
        // Read once into a local so the null check and every later use see the same value.
        ZViewApp.Options options = this.options;
        if (options == null) {
            return;
        }
        // Any failure, including one from the upload path, ends here as a platform warning. It
        // goes to android.util.Log rather than ZLogCore, so it does not feed back into
        // ZLogCore.log and queue another upload.
        try {
            LogGroup logGroup = new LogGroup("log", options.installationId);
            com.ixvoro.android.aliyun.sls.model.Log log = new com.ixvoro.android.aliyun.sls.model.Log();
            log.PutContent("message", msg);
            logGroup.PutLog(log);
            fillAppInfo(log, options);
            uploadLogGroup(logGroup);
        } catch (Exception e) {
            Log.w("LogAnalysis", "logException error:", e);
        }
    }

    private void sendExceptionLog(Throwable tr, String msg) {
        ZViewApp.Options options = this.options;
        if (options == null) {
            return;
        }
        try {
            LogGroup logGroup = new LogGroup("exception", options.installationId);
            com.ixvoro.android.aliyun.sls.model.Log log = new com.ixvoro.android.aliyun.sls.model.Log();
            StringWriter errors = new StringWriter();
            tr.printStackTrace(new PrintWriter(errors));
            // The stack trace text follows the caller's message on a new line. A null tr throws
            // inside the try and is only logged.
            log.PutContent("message", msg + '\n' + errors.toString());
            logGroup.PutLog(log);
            fillAppInfo(log, options);
            uploadLogGroup(logGroup);
        } catch (Exception e) {
            Log.w("LogAnalysis", "logException error:", e);
        }
    }

    /**
     * Adds the same six app and device fields to each log, taken from the options snapshot.
     */
    private static void fillAppInfo(com.ixvoro.android.aliyun.sls.model.Log log, ZViewApp.Options options) {
        log.PutContent("zview", options.libraryVersion);
        log.PutContent("appPackage", options.packageName);
        log.PutContent("appVersion", options.appVersion);
        log.PutContent("system", options.osVersion);
        log.PutContent("deviceBrand", options.brand);
        log.PutContent("deviceName", options.deviceModel);
    }

    private void uploadLogGroup(LogGroup logGroup) {
        try {
            // May block on the token request. A null client means no valid token could be
            // obtained, and the group is dropped without a retry.
            final LogClient stsClient = getStsClient();
            if (stsClient == null) {
                return;
            }
            // Posted asynchronously. The callbacks only write to logcat, and any retries come from
            // the client configuration set in getStsClient.
            stsClient.asyncPostLog(new PostLogRequest("zview2", "log", logGroup),
                    new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onFailure(PostLogRequest request, LogException logException) {
                    Log.w("LogAnalysis", "log analysis failed", logException);
                }

                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                    Log.d("LogAnalysis", "log analysis success");
                }
            });
        } catch (Exception e) {
            Log.w("LogAnalysis", "performLogAnalysis error", e);
        }
    }

    @WorkerThread
    public synchronized LogClient getStsClient() {
        StsToken stsModel = stsToken;
        // 缓存的token未过期时直接复用客户端
        if (stsModel != null && (stsModel.expiration == null || stsModel.expiration.after(new Date()))) {
            return client;
        }
        // If parsing fails, no request is made and the cached token is re-checked below.
        HttpUrl stsUrl = HttpUrl.parse("https://sts.example/sts/common/regist");
        if (stsUrl != null) {
            // The key is a nested MD5 of fixed strings, so every request sends the same value.
            String token = md5("zview2" + "zview2" + md5("statistics"));
            stsUrl = stsUrl.newBuilder()
                    .addQueryParameter("project", "zview2")
                    .addQueryParameter("uid", "zview2")
                    .addQueryParameter("data", "statistics")
                    .addQueryParameter("key", token)
                    .build();
            final Request stsRequest = new Request.Builder().url(stsUrl).build();
            try {
                OkHttpClient okHttpClient = new OkHttpClient();
                // A network or parse failure only logs. stsModel then remains the previously
                // cached token, or null.
                Response response = okHttpClient.newCall(stsRequest).execute();
                final ResponseBody body = response.body();
                if (body == null) {
                    Log.w("LogAnalysis", "request sts token error: body is null");
                } else {
                    try {
                        StsToken.Response tokenResponse = StsToken.parse(body.byteStream());
                        // Only a payload code of 200 replaces the local token. Any other code logs
                        // the server's message.
                        if (tokenResponse.code == 200) {
                            stsModel = tokenResponse.data;
                        } else {
                            Log.w("LogAnalysis", "request sts token error: response code " + tokenResponse.code + '\n' + tokenResponse.message);
                        }
                    } catch (Exception ex) {
                        Log.w("LogAnalysis", "request sts token error: unexpected body");
                    }
                }
            } catch (Exception e) {
                Log.w("LogAnalysis", "request sts token error", e);
            }
        }
        // The validity test from the top is repeated so an expired cached token left over from a
        // failed fetch is rejected. Example: the cached token has expired and the fetch throws.
        // stsModel is still that token, so the test fails and null is returned, and the next call
        // fetches again.
        if (stsModel != null && (stsModel.expiration == null || stsModel.expiration.after(new Date()))) {
            stsToken = stsModel;
        } else {
            Log.w("LogAnalysis", "can not get STS token");
            return null;
        }
        // A new client is built only once a token has passed the check. It uses 15-second
        // connection and socket timeouts, at most five concurrent requests and two retries.
        Credentials credentials = new Credentials(stsToken.accessKeyId, stsToken.accessKeySecret
                , stsToken.securityToken);
        ClientConfig config = new ClientConfig();
        config.setConnectionTimeout(15000);
        config.setSocketTimeout(15000);
        config.setMaxConcurrentRequest(5);
        config.setMaxErrorRetry(2);
        client = new LogClient("https://cn-hangzhou.log.aliyuncs.com", credentials, config);
        return client;
    }
}

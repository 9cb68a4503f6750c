/*
 * Performs blocking HTTP calls with OkHttp and maps failures to user messages. post builds a fresh
 * client from the static timeouts on each call and sends either a url-encoded form or, when files
 * are attached, a multipart body; postForm and postWithFiles adapt simpler inputs into it, and
 * HttpTask runs them off the main thread. A separate AsyncTask streams downloads into app-private
 * storage and reports progress through the request's handler.
 */
package com.ixvoro.android.v5.v5comm.HttpLib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.ixvoro.android.v5.v5comm.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpUtils2 {

    /**
     * Checks in order: the session-expired text first, then the exception's type; the first match
     * swaps in a fixed Chinese message and sets the network flag, ClassCastException included.
     * With no match the message, or "" for null, is kept and the flag stays false.
     */
    public static FriendlyError.ErrorInfo buildError(String message, Throwable t) {

        FriendlyError.ErrorInfo result = new FriendlyError.ErrorInfo();
        result.setNetworkError(false);
        result.setException(t);
        
        if (message == null) {
            message = "";
        }

        if (message.equals("login session expired")) {
            message = "登录信息过期";
            result.setNetworkError(true);
        } else if (t instanceof SocketException) {
            result.setNetworkError(true);
            message = "网络连接被断开";
        } else if (t instanceof SocketTimeoutException) {
            result.setNetworkError(true);
            message = "连接超时";
        } else if (t instanceof ConnectTimeoutException) {
            result.setNetworkError(true);
            message = "连接超时";
        } else if (t instanceof UnknownHostException) {
            result.setNetworkError(true);
            message = "不能连接到服务器，没有可用的网络";
        } else if (t instanceof ClassCastException) {
            result.setNetworkError(true);
            message = "服务器返回不可识别的数据";
        }

        result.setMessage(message);

        return result;
    }

    ///获取一个 Server Date Header 的日期
    public static Date parseServerDate(FriendlyError.HttpResult result) {
        String dateString = result.headers.get("Date");
        if (dateString != null) {
            // Locale.US keeps day and month names English on any device; the pattern matches e.g.
            // "Sun, 06 Nov 1994 08:49:37 GMT". A missing or unparseable header returns null.
            DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return df.parse(dateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends a HEAD request; only status 200 returns true, so 204 gives false, as does any
     * exception.
     */
    public static boolean isUrlReachable(String url) {
        try {
            Response response = sendHead(url);
            int code = response.code();
            return code == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The response body serves as the message, so a body of exactly "login session expired" gets
     * the session text; otherwise the exception type decides, and unmatched cases return the body
     * itself.
     */
    public static String getErrorMessage(Throwable t, String responseBody) {
        FriendlyError.ErrorInfo info = buildError(responseBody, t);
        return info.getMessage();
    }

    /**
     * Each file becomes a part named after its own file name; a null list, like an empty one,
     * makes post send a plain form.
     */
    public static FriendlyError.HttpResult postWithFiles(String url, Map<String, String> formParams, List<File> files, List<HttpHeader> headers) throws Exception {
        List<FriendlyError.FileUploadPart> parts = null;
        if (files != null) {
            parts = new ArrayList<>();
            for (File file : files) {
                FriendlyError.FileUploadPart part = new FriendlyError.FileUploadPart();
                part.file = file;
                part.name = file.getName();
                parts.add(part);
            }
        }

        return post(url, formParams, parts, headers);
    }

    /**
     * Shared by every post and sendHead call and overwritten by HttpTask; values are milliseconds,
     * so 8000 is 8 seconds.
     */
    public static int connectTimeout = 8000;
    public static int writeTimeout = 10000;

    /**
     * Blocks until the whole body is read and returns normally for any status code, leaving status
     * checks to the caller; formParams must be non-null because its keys are always iterated.
     * Network errors propagate as exceptions.
     */
    public static FriendlyError.HttpResult post(String url, Map<String, String> formParams, List<FriendlyError.FileUploadPart> fileParts, List<HttpHeader> headers) throws Exception {

        FriendlyError.HttpResult result = new FriendlyError.HttpResult();

        //构建 URL
        Request.Builder builder = new Request.Builder();
        builder = builder.url(url);

        if (headers != null) {
            for (HttpHeader header : headers) {
                builder = builder.addHeader(header.name, header.value);
            }
        }

        // A new client per call makes the current static timeouts apply.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

        RequestBody requestBody = null;

        // Without files the fields go out url-encoded; with files every field and file becomes one
        // part of a multipart body.
        if (fileParts == null || fileParts.size() == 0) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (String key : formParams.keySet()) {
                formBuilder.add(key, formParams.get(key));
            }
            requestBody = formBuilder.build();
        } else {
            MultipartBody.Builder multiBuilder = new MultipartBody.Builder();
            for (String key : formParams.keySet()) {
                String value = formParams.get(key);
                multiBuilder.addFormDataPart(key, value);
            }

            for (FriendlyError.FileUploadPart filePart : fileParts) {
                File file = filePart.file;
                String fileName = file.getName();
                // Files are sent as generic binary; the part name comes from FileUploadPart.name,
                // the file name from the file itself.
                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                multiBuilder.addFormDataPart(filePart.name, fileName, fileBody);
            }

            requestBody = multiBuilder.build();
        }

        Request request = builder.method("POST", requestBody).build();

        Response response = client.newCall(request).execute();

        // string() buffers the entire body in memory.
        result.body = response.body().string();
        result.headers = response.headers();
        result.code = response.code();
        return result;
    }
    
    /**
     * The thread policy covers only the calling thread and logs each network access made on it.
     */
    public static void setStrictModePolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDeath().build());
    }

    /**
     * Returns only the body, so an error status's body comes back the same way as a success.
     */
    public static String sendRequest(String url, String req) throws Exception {
        return postForm(url, req, null, null).body;
    }

    /**
     * Sends the whole request string as one form field named "req"; with files it becomes a
     * multipart field instead.
     */
    public static FriendlyError.HttpResult postForm(String url, String req, List<File> files, List<HttpHeader> headers) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("req", req);
        return postWithFiles(url, params, files, headers);
    }

    /**
     * Uses the same static timeouts as post; the caller receives the open Response.
     */
    public static Response sendHead(String url) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder = builder.url(url);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

        Request request = builder.head().build();
        Response response = client.newCall(request).execute();

        return response;
    }

    /**
     * Returns at once; progress and the outcome arrive as updateStatus calls on the request's
     * handler.
     */
    public static void startDownload(final FriendlyError.DownloadRequest request) {
        new DownloadTask().execute(request);
    }

    /**
     * Streams the URL into a private app file in reads of up to 4096 bytes, posting Downloading
     * after each chunk, Finished after the file is closed, or Error with the exception kept in
     * request.error.
     */
    static class DownloadTask extends AsyncTask<FriendlyError.DownloadRequest, Void, Void> {

        @Override
        protected Void doInBackground(FriendlyError.DownloadRequest... params) {

            final FriendlyError.DownloadRequest request = params[0];
            Context context = request.context;

            InputStream in = null;
            try {
                URL u = new URL(request.url);
                in = u.openConnection().getInputStream();
                // The counter restarts only once the connection has opened, so a failed connect
                // leaves any earlier value.
                request.downloaded = 0;

                // openFileOutput takes a bare file name inside the app's private files directory;
                // MODE_PRIVATE replaces any existing file.
                FileOutputStream fos = context.openFileOutput(request.path, Context.MODE_PRIVATE);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // downloaded is written on this worker thread and read when a posted update
                    // runs, so it may already be past the chunk that triggered that update.
                    request.downloaded = request.downloaded + len;

                    Runnable r = new Runnable() {
                        public void run() {
                            request.updateStatus(DownloadStatus.Downloading);
                        }
                    };
                    request.handler.post(r);
                }
                fos.close();
                Runnable r = new Runnable() {
                    public void run() {
                        request.updateStatus(DownloadStatus.Finished);
                    }
                };

                request.handler.post(r);

            } catch (Exception e) {
                request.error = e;

                Runnable r = new Runnable() {
                    public void run() {
                        request.updateStatus(DownloadStatus.Error);
                    }
                };
                request.handler.post(r);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

    }
}

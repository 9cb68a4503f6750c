package com.ixvoro.android.zsww.base.utils.httpupload;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadCommonField;
import com.ixvoro.android.zsww.base.model.httpUpload.HttpUploadFileField;
import com.ixvoro.android.zsww.base.service.ApiUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts text fields and files as one multipart/form-data request. Every listener call is made on
 * the UI thread of the given view (the main thread when the view is not attached).
 */
public class HttpRowPostUtil {

    public interface UpLoadActionListener {
        /** The server answered with a 2xx status; body is the response text. */
        void onComplete(Response response, String body);

        /** Percent (0-100) of the request body written so far. */
        void onProgressUpdate(int percent);

        /** The request failed or the server answered with an error status. */
        void onTaskError(Exception e);

        /** One file could not be sent (missing or unreadable); it is left out of the request. */
        void onItemError(String item);
    }

    private Call currentCall;

    public void doMutilFormPost(View handleView, String url, List<HttpUploadCommonField> commonFields,
                                List<HttpUploadFileField> fileFields, final UpLoadActionListener listener) {
        final Handler handler = handleView != null && handleView.getHandler() != null
                ? handleView.getHandler() : new Handler(Looper.getMainLooper());

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (commonFields != null) {
            for (HttpUploadCommonField field : commonFields) {
                builder.addFormDataPart(field.key, field.value == null ? "" : field.value);
            }
        }
        if (fileFields != null) {
            for (HttpUploadFileField field : fileFields) {
                File file = field.file;
                if (file == null || !file.isFile() || !file.canRead()) {
                    final String item = file == null ? field.key : file.getAbsolutePath();
                    handler.post(() -> listener.onItemError(item));
                    continue;
                }
                String contentType = ProgressRequestBody.guessContentType(file.getName());
                builder.addFormDataPart(field.key, file.getName(),
                        RequestBody.create(MediaType.parse(contentType), file));
            }
        }

        RequestBody body = new ProgressRequestBody(builder.build(), new ProgressRequestBody.ProgressListener() {
            int lastPercent = -1;

            @Override
            public void onProgress(long bytesWritten, long contentLength) {
                if (contentLength <= 0) {
                    return;
                }
                final int percent = (int) (bytesWritten * 100 / contentLength);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    handler.post(() -> listener.onProgressUpdate(percent));
                }
            }
        });

        Request request = new Request.Builder().url(url).post(body).build();
        Call call = ApiUtils.getClient().newCall(request);
        currentCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                handler.post(() -> listener.onTaskError(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : null;
                if (response.isSuccessful()) {
                    handler.post(() -> listener.onComplete(response, text));
                } else {
                    final IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                    handler.post(() -> listener.onTaskError(e));
                }
            }
        });
    }

    /**
     * Cancels the request in flight, if any; its listener is not called.
     */
    public void cancelRequest() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
    }
}

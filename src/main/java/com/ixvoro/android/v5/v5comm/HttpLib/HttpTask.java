package com.ixvoro.android.v5.v5comm.HttpLib;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpTask {
    /**
     * Runs on an AsyncTask. Non-null formParams take precedence over requestBody.
     */
    public static void send(HttpRequestParams params) {
        new RequestTask().execute(params);
    }

    public static class RequestTask extends AsyncTask<HttpRequestParams, Void, Void> {
        @Override
        protected Void doInBackground(final HttpRequestParams... params) {

            HttpRequestParams params1 = params[0];
            final String url = params1.url;
            final String requestBody = params1.requestBody;
            final List<File> files = params1.files;
            final Handler handler = params1.handler;

            // Written into HttpUtils2's static fields, so these values also apply to later
            // requests that leave them null.
            Integer ms = params1.connectTimeout;
            if (ms != null) {
                HttpUtils2.connectTimeout = ms;
            }
            ms = params1.writeTimeout;
            if (ms != null) {
                HttpUtils2.writeTimeout = ms;
            }

            try {
                Map<String, String> formParams = params1.formParams;
                FriendlyError.HttpResult result = null;
                if (formParams != null) {
                    result = HttpUtils2.postWithFiles(url, formParams, params1.files, params1.headers);
                } else {
                    result = HttpUtils2.postForm(url, requestBody, files, params1.headers);
                }
                final int code = result.code;
                final String responseBody = result.body;

                // Only 200 counts as success. Any other status reaches onFailure together with the
                // body.
                if (code == 200) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params[0].callback.onSuccess(code, responseBody);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            params[0].callback.onFailure(new Exception("http请求错误"), responseBody);
                        }
                    });
                }

                // Called directly on the background thread, possibly before the posted onSuccess
                // or onFailure runs. It is skipped when an exception is thrown.
                params[0].callback.onComplete(result);
            } catch (final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        params[0].callback.onFailure(e, "");
                    }
                });
            }
            return null;
        }
    }
}

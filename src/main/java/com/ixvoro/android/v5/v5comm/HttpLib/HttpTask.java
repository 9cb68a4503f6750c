/*
 * Runs one blocking HTTP POST on an AsyncTask worker and reports back through the request's
 * callback. send starts the task. The worker copies any timeouts into HttpUtils2's shared static
 * fields, picks a field-map post or a single-field post, then posts onSuccess or onFailure to the
 * request's handler.
 */
package com.ixvoro.android.v5.v5comm.HttpLib;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpTask {
    public static void send(HttpRequestParams params) {
        new RequestTask().execute(params);
    }

    public static class RequestTask extends AsyncTask<HttpRequestParams, Void, Void> {
        @Override
        protected Void doInBackground(final HttpRequestParams... params) {

            HttpRequestParams requestParams = params[0];
            final String url = requestParams.url;
            final String requestBody = requestParams.requestBody;
            final List<File> files = requestParams.files;
            final Handler handler = requestParams.handler;

            // A null timeout leaves the shared value as it is; a set value stays in force for
            // every later request as well.
            Integer ms = requestParams.connectTimeout;
            if (ms != null) {
                HttpUtils2.connectTimeout = ms;
            }
            ms = requestParams.writeTimeout;
            if (ms != null) {
                HttpUtils2.writeTimeout = ms;
            }

            try {
                Map<String, String> formParams = requestParams.formParams;
                FriendlyError.HttpResult result = null;
                // formParams takes precedence: when it is set, requestBody is ignored.
                if (formParams != null) {
                    result = HttpUtils2.postWithFiles(url, formParams, requestParams.files, requestParams.headers);
                } else {
                    result = HttpUtils2.postForm(url, requestBody, files, requestParams.headers);
                }
                final int code = result.code;
                final String responseBody = result.body;

                // Only 200 counts as success; a 201 or 404 response, for example, goes to
                // onFailure along with its body.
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

                // Runs on the worker thread, not through the handler, and only when no exception
                // was thrown above.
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

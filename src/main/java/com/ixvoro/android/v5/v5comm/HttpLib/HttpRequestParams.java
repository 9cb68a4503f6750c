/*
 * Settings for one HttpTask.send call: a non-null formParams map is posted as fields, otherwise
 * requestBody goes out as a single form field.
 */
package com.ixvoro.android.v5.v5comm.HttpLib;

import android.os.Handler;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HttpRequestParams {
    public String url;
    public String requestBody;
    public List<File> files;
    public HttpCallback callback;

    public List<HttpHeader> headers;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so build this object on such
     * a thread; result callbacks run there.
     */
    public Handler handler = new Handler();

    public Integer writeTimeout;
    public Integer connectTimeout;
    public Map<String, String> formParams;
}

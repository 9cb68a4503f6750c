/*
 * An OkHttp interceptor that times each call and reports selected outcomes to BSLogUtil under the
 * SERVICE_CALL event. It logs a 200 from the configured backend host with its duration, any 500 to
 * 503 with its status message, and IOExceptions whose class names match none of the excluded
 * names. Responses and exceptions pass through unchanged.
 */
package com.ixvoro.android.zsww.base.service;

import android.text.TextUtils;

import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.config.NetConfigBaseUrl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务调用日志拦截器，记录成功调用、http 500-503 错误和网络异常
 */
public class ServiceCallIntercepter implements Interceptor {
    /**
     * Read once from NetConfigs.getUrlItem at construction. A later server switch only affects
     * interceptors built afterwards.
     */
    String host;

    public ServiceCallIntercepter() {
        NetConfigBaseUrl baseUrl = NetConfigs.getUrlItem();
        if (baseUrl != null) {
            this.host = baseUrl.host;
        }
    }

    private boolean shouldExcludeException(String exceptionClassName) {
        if (exceptionClassName == null) {
            return true;
        }
        // Matching is by substring of the simple class name. InterruptedIOException contains
        // "IOException" and is skipped, while SocketTimeoutException matches none of them and is
        // logged.
        List<String> exceptionStrings = Arrays.asList("UnknownHostException",
                "IOException", "FileNotFoundException", "ConnectException",
                "SocketException");
        for (String exception : exceptionStrings) {
            if (exceptionClassName.contains(exception)) {
                return true;
            }
        }

        return false;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.currentTimeMillis();
        Request request = chain.request();
        String url = request.url().toString();

        try {
            okhttp3.Response response = chain.proceed(request);
            if (null == response) {
                return response;
            }
            int code = response.code();
            if (code == 200) {
                // Successes are logged only for URLs containing the backend host, so calls to
                // other hosts are not logged. Status codes outside 200 and 500 to 503, such as 404
                // or 504, are never logged.
                if (url.contains(host)) {
                    logServiceInfo("调用成功", null, url, System.currentTimeMillis() - t1);
                }
            } else {
                if (code >= 500 && code <= 503) {
                    logServiceInfo(String.format("%d错误", code), response.message(), url, null);
                }
            }
            return response;
        } catch (IOException e) {
            String cname = e.getClass().getSimpleName();
            if (!shouldExcludeException(cname)) {
                logServiceInfo(cname, e.getMessage(), url, null);
            }
            // Rethrown so OkHttp and the caller still see the failure after it is logged.
            throw e;
        }
    }

    void logServiceInfo(String action, String desc, String url, Long timeCost) {
        LogEntry entry = BSLogUtil.makeNetMonitorLog(BaseContext.getContext());
        if (!TextUtils.isEmpty(desc)) {
            entry.putExtra("desc", desc);
        }
        entry.putExtra("url", url);
        entry.putExtra("time", DateUtils.StringOfDate(new java.util.Date(), "yyyy-MM-dd HH:mm:ss"));
        if (timeCost != null) {
            entry.putExtra("timeCost", String.format("%d", timeCost));
        }
        BSLogUtil.logEvent("SERVICE_CALL", action, entry);
    }
}

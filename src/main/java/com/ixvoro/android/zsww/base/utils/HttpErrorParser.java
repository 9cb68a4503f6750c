/*
 * Turns a request failure into a FriendlyError.Result with a Chinese message and a handled flag.
 * The request name "login session expired" takes precedence over any throwable. After that, known
 * network, parsing and HTTP exception types get fixed messages with handled set to true. Any other
 * throwable leaves handled false, takes its own message, its cause's message or its toString, and
 * has its stack trace printed.
 */
package com.ixvoro.android.zsww.base.utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class HttpErrorParser {
    public static FriendlyError.Result getFriendlyNetworkErrMsg(String requestName, Throwable e1) {
        String msg = "";
        FriendlyError.Result result = new FriendlyError.Result();
        result.setHandled(false);
        result.setThrowable(e1);
        // requestName must be non-null, because equals is called on it before any other check.
        if (requestName.equals("login session expired")) {
            msg = "登录信息过期";
            result.setHandled(true);

        } else if (e1 == null) {
            msg = "未知的错误";
            result.setHandled(true);
        } else if (e1 instanceof SocketException) {
            msg = "网络连接被断开";

            result.setHandled(true);
        } else if (e1 instanceof SocketTimeoutException
                ) {
            msg = "连接超时";
            result.setHandled(true);
        } else if (e1 instanceof ConnectTimeoutException) {
            msg = "连接超时";
            result.setHandled(true);
        } else if (e1 instanceof UnknownHostException) {
            msg = "不能连接到服务器，没有可用的网络";
            result.setHandled(true);
        } else if (e1 instanceof ClassCastException) {
            msg = "服务器返回不可识别的数据";
            result.setHandled(true);
        } else if (e1 instanceof HttpException) {
            HttpException httpException = ((HttpException) e1);
            // For example, status 404 gives "网络错误 (404) ", including the trailing space.
            msg = String.format("网络错误 (%d) ", httpException.code());
            result.setHandled(true);
        } else {
            // Fallback order: the throwable's message, then its cause's message, then toString.
            msg = e1.getMessage() != null ? e1.getMessage() : ((e1.getCause() != null && e1.getCause().getMessage() != null) ?
                    e1.getCause().getMessage() : e1.toString());
            e1.printStackTrace();
        }

        result.setMessage(msg);
        return result;
    }
}

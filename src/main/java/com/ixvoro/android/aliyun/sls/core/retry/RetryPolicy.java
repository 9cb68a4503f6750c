/*
 * Decides whether a failed log request should be retried, judging from the attempt count,
 * cancellation, the HTTP status and the exception's cause.
 */
package com.ixvoro.android.aliyun.sls.core.retry;

import com.ixvoro.android.aliyun.sls.LogException;

import sls.LogSwitch;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

public class RetryPolicy {
    private int maxRetries = 2;

    public RetryPolicy(int retries){
        this.setMaxRetries(retries);
    }

    /**
     * The checks run in order and the first match wins; for example, with maxRetries 2, attempts 0
     * and 1 may retry, while attempt 2 always returns should-not-retry.
     */
    public RetryType shouldRetry(LogException ossException, int retries) {
        if (ossException == null || retries >= maxRetries){
            return RetryType.RetryTypeShouldNotRetry;
        }
        if (ossException.canceled) {
            return RetryType.RetryTypeShouldNotRetry;
        }

        ossException.getErrorCode();
        ossException.getErrorMessage();

        int responseCode = ossException.responseCode;
        // Any status of 500 or above retries, whatever the cause.
        if (responseCode >= 500) {
            return RetryType.RetryTypeShouldRetry;
        } else {
            // Below 500 the cause decides: a non-timeout interrupt or a bad argument stops
            // retries, while anything else retries, including socket timeouts and a null cause.
            Exception cause = (Exception) ossException.getCause();

            // 比较特殊，因为SocketTimeoutException是InterruptedIOException的子类
            if (cause instanceof InterruptedIOException && !(cause instanceof SocketTimeoutException)) {
                LogSwitch.log("[shouldRetry] - is interrupted!");
                return RetryType.RetryTypeShouldNotRetry;
            }

            // 客户端请求参数错误，不重试
            if (cause instanceof IllegalArgumentException) {
                return RetryType.RetryTypeShouldNotRetry;
            }

            return RetryType.RetryTypeShouldRetry;
        }
    }



    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}

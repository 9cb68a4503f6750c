package com.ixvoro.android.aliyun.sls.core.retry;

/**
 * What to do after a failed request.
 */
public enum RetryType {
    RetryTypeShouldNotRetry,
    RetryTypeShouldRetry
}

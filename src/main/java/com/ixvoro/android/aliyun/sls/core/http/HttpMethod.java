package com.ixvoro.android.aliyun.sls.core.http;

/**
 * HTTP methods a log request can use.
 */
public enum HttpMethod {
    DELETE, GET, HEAD, POST, PUT
}

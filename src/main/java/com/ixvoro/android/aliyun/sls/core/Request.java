package com.ixvoro.android.aliyun.sls.core;

/**
 * Base type of the requests a log client sends.
 */
public abstract class Request {
}

package com.ixvoro.android.bslog.core.model;

/**
 * Reply of the STS endpoint: code 200 means data holds the credentials as a JSON string.
 */
public class StsResponse {
    public int code;

    public String data;
}

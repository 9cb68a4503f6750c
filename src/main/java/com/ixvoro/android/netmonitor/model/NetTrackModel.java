package com.ixvoro.android.netmonitor.model;

/**
 * One tracked request as the network log records it.
 */
public class NetTrackModel {
    public String path;
    public String status;
    public String serverIp;
    public String clientIp;
    /** Ties the records of one request chain together. */
    public String linkId;
    public String requestBody;
    public String responseBody;
}

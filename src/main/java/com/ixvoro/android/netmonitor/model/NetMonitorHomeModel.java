package com.ixvoro.android.netmonitor.model;

/**
 * Summary of every recorded request to one URL.
 */
public class NetMonitorHomeModel {
    /**
     * scheme://host
     */
    public String host;
    /**
     * path after the host
     */
    public String url;
    public long maxCostTime;
    public long minCostTime;
    public long avgCostTime;
    public long maxReqLength;
    public long minReqLength;
    public long avgReqLength;
    public long maxResLength;
    public long minResLength;
    public long avgResLength;
    /**
     * 记录条数
     */
    public int size;
    /**
     * Share of 2xx answers, 0..1
     */
    public double successRate;
}

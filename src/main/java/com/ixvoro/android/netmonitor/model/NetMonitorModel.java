package com.ixvoro.android.netmonitor.model;

import java.io.Serializable;

/**
 * One recorded request of the app.
 */
public class NetMonitorModel implements Serializable {
    public long id;
    /**
     * 请求Host, e.g. "https://api.example.com"
     */
    public String host;
    /**
     * 请求协议, e.g. "http/1.1"
     */
    public String protocol;
    /**
     * 客户端Ip
     */
    public String clientIp;
    /**
     * 请求Url (scheme, host and path, no query)
     */
    public String url;
    /**
     * 请求方法
     */
    public String method;
    /**
     * 响应状态 (HTTP code, 0 when no response came back)
     */
    public int status;
    /**
     * 请求时间, epoch milliseconds
     */
    public long requestTime;
    /**
     * 响应时间, epoch milliseconds
     */
    public long responseTime;
    /**
     * 请求长度 (bytes, -1 when unknown)
     */
    public long requestLength;
    /**
     * 响应长度 (bytes, -1 when unknown)
     */
    public long responseLength;
    /**
     * 总耗时 (ms)
     */
    public long costTime;
    /**
     * 服务端Ip
     */
    public String serverIp;
    /**
     * 序号
     */
    public String sequence;
    /**
     * 上传状态, 0 = not uploaded
     */
    public int uploadstatus;
    /**
     * 路径
     */
    public String path;
}

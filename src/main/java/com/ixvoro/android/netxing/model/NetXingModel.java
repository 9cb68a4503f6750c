/*
 * Holds one network request record and builds it from a tracked NetTrackModel entry, tagging it
 * with a project name and user id.
 */
package com.ixvoro.android.netxing.model;

import com.ixvoro.android.netmonitor.model.NetTrackModel;

public class NetXingModel {

    public static int CLIENT_REQ = 1;
    public static int SERVICE_REQ = 2;

    public String uuid;  // 请求记录唯一标记
    public String clientIp;  // 请求发起方IP地址
    public String serverIp;  // 请求响应方IP地址
    public String methodName; // 请求的方法名，GET、POST等
    public String requestBody;  // 请求报文内容
    public String responseBody;  // 返回报文内容
    public String sequence;  // 步骤顺序
    public String globalID;  // 全局标记ID
    public String project;  // 项目名称
    public String status;  // 请求方法返回的HTTP状态码
    public String path;  // 路径标志
    public String uid;  // 用户标记

    /**
     * Copies path, status, both IPs and both bodies from the entry, and uses its linkId as both
     * uuid and globalID. methodName and sequence are left null. With a null log, only project and
     * uid are filled and every other field stays null.
     */
    public static NetXingModel toNetXingLog(NetTrackModel log, String project, String uid) {
        NetXingModel logInfo = new NetXingModel();
        if (log != null) {
            logInfo.path = log.path;
            logInfo.status = log.status;
            logInfo.serverIp = log.serverIp;
            logInfo.clientIp = log.clientIp;
            logInfo.globalID = log.linkId;
            logInfo.requestBody = log.requestBody;
            logInfo.responseBody = log.responseBody;

            logInfo.uuid = log.linkId;
        }
        logInfo.project = project;
        logInfo.uid = uid;

        return logInfo;
    }
}

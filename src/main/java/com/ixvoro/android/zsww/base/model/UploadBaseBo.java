/*
 * Base data for an upload record: failure message and failure type, GPS fix as JSON, retry count
 * and upload source.
 */
package com.ixvoro.android.zsww.base.model;

public class UploadBaseBo extends AbstractBo {
    public String errorMsg;
    // 失败类型
    public String errorType;
    // 定位信息json
    public String gpsJson;
    // 失败重试次数
    public Integer retryCnt;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    /**
     * 上传来源
     */
    public String uploadSource;

}

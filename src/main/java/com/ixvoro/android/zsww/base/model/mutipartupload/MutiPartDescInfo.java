/*
 * Describes the business record that an uploaded multipart file belongs to: the source key, source
 * type, a readable code and the file type.
 */
package com.ixvoro.android.zsww.base.model.mutipartupload;

public class MutiPartDescInfo {

    public static final String ORIGIN_TYPE_HOME_SERVICE = "GT_HOME_SERVICE";

    /**
     * 业务来源主键
     */
    public Long originId;
    /**
     * 业务来源标识 {@link MutiPartDescInfo#ORIGIN_TYPE_HOME_SERVICE}
     */
    public String originType;
    /**
     * 业务来源标识，如果运单号,只为可读性好.
     *
     */
    public String originCode;
    public String fileType;
}

package com.ixvoro.android.zsww.usualbiz.model.shortvideo;

/**
 * workType is plain text; only WAYBILL, LOADING and CARGO are listed values.
 */
public class VodUploadAuth {

    private String uploadAddress;
    private String uploadAuth;
    private String videoId;

    public String fileName;
    public String title;

    /**
     * 作业类型 WAYBILL 订单， LOADING 装卸车， CARGO 集货
     */
    public String workType;
}

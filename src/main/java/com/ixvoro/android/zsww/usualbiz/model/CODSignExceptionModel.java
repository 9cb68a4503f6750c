package com.ixvoro.android.zsww.usualbiz.model;

/**
 * Description:COD签收异常实体
 */

public class CODSignExceptionModel {
    /**
     * imageUrl : {"errorCode":0,"data":[{"fileName":"http://files.example/prod/M01/0F/72/sample.jpeg","fileSizeInByte":141938,"fileType":"ESIG_PICTURE"}]}
     * signSiteCode : S155680
     * serialNumber : psp16071814101184712
     * signSiteName : 站点名称
     * tradeNO : 20160718021001001733000
     * signSiteId : 3
     * code : TR0001#COD#F0001
     * moneyDeducted : 1
     */

    public String imageUrl;
    public String signSiteCode;
    public String serialNumber;
    public String signSiteName;
    public String tradeNO;
    /**
     * Boxed Long, so null when absent; the sample value is 3.
     */
    public Long signSiteId;
    public String code;
    /**
     * Primitive double, so an absent value reads as 0 and cannot be told from a zero deduction;
     * the sample shows 1.
     */
    public double moneyDeducted;
}

package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description:发件中转站信息
 */

public class AcceptRelayStation {
    /**
     * address : 示例市示例区示例路1号
     * cantonId : 12546
     * cantonName : 示例区
     * cantonNamePath : 示例省-示例市-示例区
     * contactName : 示例联系人
     * contactPhone : 01000000000
     * latitude : 39.93278
     * longitude : 116.53921
     * siteCode : S0000099
     * siteId : 2053
     * siteName : 示例中转站
     * status : ACTIVE
     * turboAccount : SWB-
     */

    public String address;
    // 区/县  ID
    public Integer cantonId;

    public String cantonName;

    /**
     * Levels joined by hyphens, province-city-district in the sample.
     */
    public String cantonNamePath;
    public String contactName;

    public String contactPhone;

    /**
     * Coordinates are text, e.g. "39.93278". Parsing is needed before use, and parsing a null
     * value fails.
     */
    public String latitude;

    public String longitude;

    public String siteCode;

    /**
     * A different value from id below, which holds the relay station id.
     */
    public Long siteId;

    public String siteName;

    public String status;
    // SWB 账号
    public String turboAccount;

    // 中转站 ID
    public Long id;
}

/*
 * Holds a site's phone, sales phone, remark, host number and extension list.
 */
package com.ixvoro.android.zsww.base.model.sitephone;

import java.util.List;

public class SitePhoneInfo {
    public String phone;
    public String salePhone;
    public String reMark;
    public String hostNumber;
    public List<String> extension;
}

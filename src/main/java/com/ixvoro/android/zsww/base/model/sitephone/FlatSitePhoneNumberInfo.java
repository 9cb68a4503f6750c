/*
 * Pairs the number that is actually dialed with the text shown for it, both set by the
 * constructor.
 */
package com.ixvoro.android.zsww.base.model.sitephone;

public class FlatSitePhoneNumberInfo {
    /**
     * 实际调用的号码
     */
    public String phoneNumber;
    /**
     * 显示的字符串
     */
    public CharSequence displayText;

    public FlatSitePhoneNumberInfo(String phoneNumber, CharSequence displayText) {
        this.phoneNumber = phoneNumber;
        this.displayText = displayText;
    }
}

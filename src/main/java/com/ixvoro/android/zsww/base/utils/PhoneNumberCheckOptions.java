/*
 * Mutable flags for a phone number check, all false until set; nothing here reads them.
 */
package com.ixvoro.android.zsww.base.utils;

public class PhoneNumberCheckOptions {
    /**
     * 是否是必填
     */
    public boolean isMandary;
    public boolean allowSplitChar;
    public boolean allowMobileNumber;
    public boolean allowFixPhoneNumber;
    public boolean autoDetect;
    public boolean includePrivacyProtect;
}

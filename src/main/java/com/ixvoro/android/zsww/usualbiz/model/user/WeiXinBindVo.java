/*
 * Carries the WeChat token, phone number and verification code used to bind a phone number.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class WeiXinBindVo {
    public String wxToken;
    public String phoneNum;
    public String verifyCode;
}

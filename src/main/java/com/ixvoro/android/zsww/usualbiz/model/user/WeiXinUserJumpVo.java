/*
 * Holds a WeChat token, a jump string and a mobile number.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class WeiXinUserJumpVo {

    public String wxToken;
    public String jumpStr;
    public String mobile;
}

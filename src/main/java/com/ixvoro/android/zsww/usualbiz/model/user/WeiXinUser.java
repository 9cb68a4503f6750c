/*
 * Links a WeChat token and union id to an app user's id, name and phone number.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class WeiXinUser {
    /**
     * 微信token
     */
    public String wxToken;
    /**
     * 用戶id
     */
    public Long userId;
    /**
     * 用戶名字
     */
    public String userName;
    /**
     * 電話號碼
     */
    public String phoneNum;
    public String unionId;
}

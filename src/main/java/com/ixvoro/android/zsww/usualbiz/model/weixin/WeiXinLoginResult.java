/*
 * Mirrors the WeChat OAuth token response, so field names follow its snake_case keys. expires_in
 * is a primitive int and reads 0 when absent.
 */
package com.ixvoro.android.zsww.usualbiz.model.weixin;

public class WeiXinLoginResult {

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}

/*
 * Public fields hold the logged-in user's id, token, names, file path, owning site and an alert
 * amount.
 */
package com.ixvoro.android.zsww.model.response;

/**
 * 登录成功返回模型
 */
public class LoginResModel {
    public Long id;
    public String token;
    public String filePath;
    public String userName;
    public String userNameCN;
    public Long ownerSiteId;
    public String ownerSiteCode;
    public String ownerSiteName;
    public Double alertMoney1;

}

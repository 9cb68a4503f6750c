package com.ixvoro.android.zsww.base.model;

import java.util.Date;

/**
 * The logged-in user, built from the login answer (LoginResModel.toUserModel) and saved as JSON
 * by UserUtil. userPassword holds the password remembered for the login screen.
 */
public class UserModel {
    public Long id;
    public String loginType;
    public String userName;
    public String userNameCN;
    public String password;
    public String userPassword;
    public String mobile;
    public String ownerSiteCode;
    public String ownerSiteName;
    public Long ownerSiteId;
    public Long jobId;
    public String jobName;
    public String token;
    public Date lastLoginTime;
    public String userTypeCode;
    public String ownerSiteAttr;
    public String serviceCode;

    public Long getUserId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNameCN() {
        return userNameCN;
    }

    public Long getSiteId() {
        return ownerSiteId;
    }

    public String getSiteCode() {
        return ownerSiteCode;
    }

    public String getSiteName() {
        return ownerSiteName;
    }
}

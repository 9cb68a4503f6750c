/*
 * Login request payload carrying the user's id and names, the password or token, and the job and
 * owner-site details. Every field is public and boxed or a reference, so any of them may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

/**
 *    desc   : 登录模型
 */
public class LoginReqModel {
    public Long id;
    public String password;
    public String token;
    public Long jobId;
    public String jobName;
    public Long ownerSiteId;
    public String ownerSiteName;
    public String ownerSiteCode;
    public String userName;
    public String userNameCN;
}

/*
 * Holds the result of a login and turns it into the app's UserModel through toUserModel, which
 * moves each value across by plain field assignment.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.Date;

/**
 *    desc   : 登录通过结果模型
 */
public class LoginResModel {
    public Long id;
    public String loginType;
    public Boolean weakPassword;        //是否是弱密码
    public String userName;
    public String userNameCN;
    public String password;
    public String mobile;
    public String ownerSiteCode;
    public String ownerSiteName;
    public Long ownerSiteId;
    public Long jobId;
    public String jobName;
    public String token;
    public Date   lastLoginTime;
    public String userTypeCode;
    public String ownerSiteAttr;
    public String serviceCode;
    /**
     * Builds a new UserModel and copies 16 of the 17 fields. weakPassword is the only field left
     * out, so a caller that needs it must read it from this object. References are shared rather
     * than cloned, so changing the lastLoginTime Date through either object also changes it in the
     * other.
     */
    public UserModel toUserModel(){
        UserModel   userModel   =   new UserModel();
        userModel.id    =   this.id;
        userModel.jobId =   this.jobId;
        userModel.jobName   =   this.jobName;
        userModel.ownerSiteCode =   this.ownerSiteCode;
        userModel.ownerSiteId   =   this.ownerSiteId;
        userModel.ownerSiteName =   this.ownerSiteName;
        userModel.password  =   this.password;
        userModel.token =   this.token;
        userModel.userName  =   this.userName;
        userModel.userNameCN    =   this.userNameCN;
        userModel.mobile    =   this.mobile;
        userModel.lastLoginTime     =   this.lastLoginTime;
        userModel.userTypeCode  =   this.userTypeCode;
        userModel.ownerSiteAttr=    this.ownerSiteAttr;
        userModel.serviceCode   =   this.serviceCode;
        userModel.loginType =   this.loginType;
        return   userModel;
    }
}

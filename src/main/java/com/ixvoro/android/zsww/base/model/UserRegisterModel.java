/*
 * Registration payload for a user: identity, mobile, password, Chinese name, owning site code,
 * job, platform type and whether the policy has been signed.
 */
package com.ixvoro.android.zsww.base.model;

public class UserRegisterModel {
  
    public Long id;
    // 用户标识
    public String identity;
    // 手机号码
    public String mobile;
    // 用户密码
    public String userPassword;
    // 用户姓名【中文名】
    public String userNameCN;
    // 所属网点编号
    public String ownerSiteCode;
    // 岗位名
    public String jobName;
    // 岗位id
    public Long jobId;
    public String udf1;
    // 注册平台类型
    public String platformType;
    // 是否已签署协议
    public Boolean haveSignPolicy;


}

package com.ixvoro.android.zsww.usualbiz.model.aichat;

/**
 * unreadCount and both ids are boxed, so any of them may be null before unboxing.
 */
public class DingDingUnReadVo {
    public Long siteId;//站点id
    public String siteName;//站点名称
    public String mobile;//员工手机号
    public Integer unreadCount;//未读消息数
    public Long userId; //员工id
    public String userName; //员工名称
}

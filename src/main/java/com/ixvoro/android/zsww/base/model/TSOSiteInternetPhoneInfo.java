/*
 * Groups extension-number data in four pairs: one for the dispatching site, one for the
 * order-taking site and one for each site's parent. Each pair holds one prefix string and a list
 * of extensions.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.List;

/**
 * 网点网络电话信息
 */
public class TSOSiteInternetPhoneInfo {

    public String dispSiteExtensionPrefix;         //派件网点分机号前缀
    public List<String> dispSiteExtensions;        //派件网点分机号

    public String sendSiteExtensionPrefix;         //接单网点分机号前缀
    public List<String> sendSiteExtensions;        //接单网点分机号

    public String parentDispSiteExtensionPrefix;  //派件网点上级分机号前缀
    public List<String> parentDispSiteExtensions; //派件网点上级分机号

    public String parentSendSiteExtensionPrefix;   //接单网点上级分机号前缀
    public List<String> parentSendSiteExtensions; //接单网点上级分机号

}

/*
 * Login details handed to the web page: the ticket, the current user model and the user's site
 * entity.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.UserModel;

/**
 * description: 和H5约定的接收获取登录信息的实体类
 */

public class H5LoginInfo {
    public String ticket;
    public UserModel userInfo;
    public SysSiteEntity userSiteInfo;
}

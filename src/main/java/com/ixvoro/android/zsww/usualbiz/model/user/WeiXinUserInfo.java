/*
 * Pairs a list of UserModel accounts with the WeiXinUserJumpVo details that come with them.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.List;

public class WeiXinUserInfo {
    public List<UserModel> voList;
    public WeiXinUserJumpVo wxJumpVo;
}

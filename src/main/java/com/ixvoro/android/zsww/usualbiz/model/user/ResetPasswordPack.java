/*
 * Groups a verification code and mobile number with the list of UserModel accounts in userOptions.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.List;

public class ResetPasswordPack {
    public String code;
    public String mobile;
    public List<UserModel> userOptions;
}

/*
 * Holds the udf2 string and a list of UserModel entries.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.List;

public class SMSUserInfo {
    public String udf2;
    public List<UserModel> voList;
}

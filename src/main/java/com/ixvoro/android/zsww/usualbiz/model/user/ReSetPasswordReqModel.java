/*
 * Request body for a password reset, carrying a user name, a password and a udf1 field.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class ReSetPasswordReqModel {
    public String userName;

    public String password;

    public String udf1;
}

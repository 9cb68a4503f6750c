/*
 * Request body for a password reset, naming the user, the password and the udf1 value.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class ReSetPasswordModel {
    public String userName;
    public String password;
    public String udf1;
}

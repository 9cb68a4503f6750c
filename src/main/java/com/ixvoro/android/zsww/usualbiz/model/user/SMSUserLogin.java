/*
 * Carries the verification token along with the user id and user name.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class SMSUserLogin {
    /**驗證码**/
    public String verifytoken;
    /**用戶id**/
    public Long userId;
    /**用戶名字**/
    public String userName;
}

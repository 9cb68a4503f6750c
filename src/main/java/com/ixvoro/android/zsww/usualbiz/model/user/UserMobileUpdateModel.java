/*
 * Request body to change a user's mobile number, with the user id, the device id and the
 * verification code.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class UserMobileUpdateModel {
   public Long id;
   public String deviceID;
   public String mobile;
   public String verifyCode;
}

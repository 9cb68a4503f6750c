/*
 * Holds the mobile number together with the image verification code and the SMS verification code
 * for employee registration.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class EmployeeRegisterModel {

    public String imgVerifyCode;    //图形验证码
    public String mobile;    //电话
    public String code;     //验证码
}

/*
 * Request body that pairs a mobile number with the user's udf1 value.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class CheckCodeReqModel {
    public String mobile;
    public String udf1; //用户udf1
}

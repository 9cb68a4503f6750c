/*
 * Request body that holds nothing but the user name.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class CodeReqModel {
    public String userName;
}

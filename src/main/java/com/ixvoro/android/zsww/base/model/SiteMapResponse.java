/*
 * Generic reply envelope: a success flag, a typed voList payload and message text.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.List;

public class SiteMapResponse<T> {

    //是否成功
    //success=true，表示成功
    public boolean success;
    public List<T> voList;
    public String udf3;
    public String messages;

}

/*
 * Request body for reassigning to another site, with the target site's id, code and name plus the
 * udf1 reference.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class ChangeSiteReqModel {

    /**
     * 改派RM单号
     */
    public String udf1;

    /**
     * 改派部门ID
     */
    public Long changeSiteId;

    /**
     * 改派网点Code
     */
    public String changeSiteCode;

    /**
     * 改派网点Name
     */
    public String changeSiteName;
}

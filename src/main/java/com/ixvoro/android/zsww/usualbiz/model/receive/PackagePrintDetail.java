/*
 * One print record for a package: the package code, the sub-order code, when it was created and
 * who created it.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

import java.util.Date;

public class PackagePrintDetail {
    /**
     * 包裹号
     */
    public String packageCode;
    /**
     * 子单号
     */
    public String subCode;
    /**
     * 创建时间
     */
    public Date createdTime;
    /**
     * 创建人
     */
    public String creatorName;
}

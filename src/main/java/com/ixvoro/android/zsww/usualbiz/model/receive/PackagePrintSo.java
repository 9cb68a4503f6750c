package com.ixvoro.android.zsww.usualbiz.model.receive;

import java.util.Date;

/**
 * 描述：包裹打印信息
 */
public class PackagePrintSo {
    /**
     * 查询的包裹号
     */
    public String packageCode;
    /**
     * 查询的开始时间
     */
    public Date startTime;
    /**
     * 查询的结束时间
     */
    public Date endTime;
}

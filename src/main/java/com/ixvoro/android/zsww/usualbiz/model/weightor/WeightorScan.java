/*
 * Weighing scan record for one waybill and sub-waybill at a site, identified by the site's id,
 * code and name. Weight and volume are boxed doubles that stay null when unset. The record also
 * inherits everything AbstractBo declares.
 */
package com.ixvoro.android.zsww.usualbiz.model.weightor;

import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.AbstractBo;

public class WeightorScan extends AbstractBo {

    /**
     * 单号
     */
    public String code;
    /**
     * 子单号
     */
    public String subCode;
    /**
     * 网点ID
     */
    public Long siteId;
    /**
     * 网点CODE
     */
    public String siteCode;
    /**
     * 网点名称
     */
    public String siteName;
    /**
     * 重量
     */
    public Double weight;

    /**
     * 体积
     */
    public Double cubic;

}

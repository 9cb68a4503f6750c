/*
 * Bundles site results for an order: parsed site data, a list of site exception interceptions plus
 * a single out-of-area one, and the special service data that includes the embargo handling flag.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialServiceVo;
import com.ixvoro.android.zsww.base.model.orderItem.ParseSiteVo;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;

import java.util.List;

public class SiteReleatedInfo {
    public ParseSiteVo parseSiteVo;

    public List<SiteExceptionInfo> siteExceptionInterceptionVoList;

    /**
     * 派件目的地超区
     */
    public SiteExceptionInfo siteExceptionInterceptionVo;

    /**
     * 特殊业务属性vo对象
     * 包含禁运处理标记
     */
    public OrderItemSpecialServiceVo specialServiceVo;
}

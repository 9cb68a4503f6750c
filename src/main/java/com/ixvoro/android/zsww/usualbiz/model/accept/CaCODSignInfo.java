package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;

import java.util.List;

/**
 *     desc   : CACOD 签收需要展现的列表服
 */

public class CaCODSignInfo {
    //签收地址
    public String acceptAddress;
    //签收人
    public String acceptPerson;
    //签收人联系电话
    public String signUserPhone;
    //提货单号
    public String code;
    //派件站点
    public String dispSiteName;
    //派件人
    public String dispatcherName;
    //签收网点
    public Long signSiteId;
    //签收网点Name
    public String signSiteName;
    //签收签收人
    public Long signUserId;
    //签收签收人name
    public String signUserName;
    // 流水号
    public String serialNumber;
    // 提货单id
    public Long transorderId;
    // 现金费用
    public Double codMoney;
    /**
     * 本地签名图
     */
    public List<GallerySelectPictureItem> localPics;
    /**
     * JSON as text, stored as given and not parsed here. Like the other boxed fields, it is null
     * until set.
     */
    public String gpsJson;
}

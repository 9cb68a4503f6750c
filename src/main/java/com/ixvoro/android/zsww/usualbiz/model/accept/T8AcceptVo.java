/*
 * Submission for a signed order: signer, signature file and local pictures, exception list, signed
 * and refused counts, phone, order id and sign site.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;

import java.util.List;

/**
 * Description:签收成功提交实体
 */

public class T8AcceptVo {
    /**
     * GPS data is kept as raw text.
     */
    public String gpsJson;

    public Long signUserId;
    public String signUserName;

    // 签字图片地址
    public String signFileName;
    /**
     * 本地签名图
     */
    public List<GallerySelectPictureItem> localAcceptPics;

    /**
     * 签收异常列表
     */
    public List<T8CheckOrderException> exceptionList;
    //签收件数
    public String signedNum;
    //拒收件数
    public String refusedNum;
    //用户手机号
    public String userPhone;
    //订单id
    public Long checkOrderId;
    //此单有签收异常
    public Boolean hasException;
    //签收站点id
    public Long signSiteId;
    public String signSiteName;
    /**
     * This is an Integer, while signedNum and refusedNum are strings.
     */
    public Integer amount;
}

package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

/**
 * All ids are boxed and may be left null. address is free text.
 */
public class AddressParseSo {
    public Long basicServiceId; // 商家服务ID
    public Long networkProductId; // 网络产品id  禁运标记
    public Long networkServiceId; // 营销服务ID  异常标记
    public String address; //详细地址
}

/*
 * Full record of one pickup order: identity and status, cargo figures, receiver and sender, the
 * sending site and its kind, the expected pickup window, customer and service options, goods
 * record numbers, special areas, the pickup site with its geofence, weight change and check state,
 * rejection details and attachments. Many fields are code strings whose values come from the
 * constants here or from the field notes.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialArea;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;

import java.util.Date;
import java.util.List;

public class PickOrderInfo {

    /**
     * Codes for the kind of sending site held in sendSiteAttr, which is a plain String rather than
     * an enum.
     */
    public static final String SEND_SITE_ATTR_DIRECT = "DIRECT";
    public static final String SEND_SITE_ATTR_DIRECT_DISPATCH = "DIRECT_DISPATCH";
    public static final String SEND_SITE_ATTR_AGENT = "AGENT";
    public static final String SEND_SITE_ATTR_INNER_DIRECT = "INNER_DIRECT";
    public static final String SEND_SITE_ATTR_JOIN = "JOIN";
    public static final String SEND_SITE_ATTR_STRATE = "STRATE";
    public static final String SEND_SITE_ATTR_KA_DIRECT = "KA_DIRECT";
    public static final String SEND_SITE_ATTR_PLATFORM = "PLATFORM";

    public Long id;

    public String code;

    /**
     * One of the PickUpStatuses values, for example WAIT_PICK_UP before the pickup is accepted and
     * FINISH after it succeeds.
     */
    public PickUpStatuses pickUpStatus;

    public String pickUpOrderCode;

    public String pack;
    public String cargo;
    public String goodsDescription;
    /**
     * Boxed, so piece count, volume and weight may each be null.
     */
    public Integer amount;
    public Double cubic;
    public Double actualWeight;
    public String reMark;

    /**
     * Receiver details kept as flat strings rather than an AcceptPerson object.
     */
    public String acceptPerson;
    public String acceptPhone;
    public String acceptAddress;

    /**
     * Sending site; sendSiteAttr holds one of the SEND_SITE_ATTR codes above.
     */
    public Long sendSiteId;
    public String sendSiteName;
    public String sendSiteAttr;
    public String sendPerson;
    public String sendPhone;
    public String sendAddress;
    public String sendSiteCode;
    /**
     * Start and end of the expected pickup window.
     */
    public Date expectedGotStartTime;
    public Date expectedGotEndTime;
    public String customerCode;
    public String customerName;
    public String checkOrder;
    public String originName;
    public String claimCode;
    /**
     * 套餐限制字段
     */
    public String serviceMode;
    /**
     * C码服务保障
     */
    public String serviceGuarantee;
    /**
     * 取派业务类型
     * 上门取件|网点自送
     */
    public String largeType;

    /**
     * 上门服务类型
     * 普通取件|多包裹|集中取件
     */
    public String upstairsType;

    /**
     * 运单号
     */
    public String orderItemNo;

    /**
     * 延迟原因
     */
    public String delayReason;
    /**
     * 在线支付状态
     */
    public String onlinePayStatus;
    public String transferCode;
    /**
     * pickup 保价POD
     */
    public String podCode;
    /**
     * KA 自送补汇款 可空
     */
    public Double receiptAmount;
    /**
     * 创建时间
     */
    public Date createdTime;

    /**
     * pickup or 集散点
     */
    public String entryType;

    /**
     * 客户标示 服务资料中是否上传了签收单
     */
    public String podSignRequired; // Y 上传  N 不上传
    public String promotionRecordCode; // 促销备案号
    public String releaseGoodsRecordCode; // 免异常备案号
    public String recordCode; // 异常备案号
    /**
     * Special-area data kept separately for the order and for the pickup.
     */
    public OrderItemSpecialArea specialAreaVo;
    public OrderItemSpecialArea pickUpSpecialAreaVo;
    public List<SiteExceptionInfo> siteExceptionInterceptionVoList;

    public String pickUpSiteCode;
    public String insuranceType; // 保价
    /**
     * Unlike the Double used in ChangePickUpOrderWeightVo, the insured amount is a String here.
     */
    public String insureAmount; // 保价

    /**
     * 是否上门取件拍照提货
     */
    public String pickupMode; // N 非指定

    /**
     * Pickup site identity and a circular geofence given by radius and centre latitude and
     * longitude; all are boxed, so each may be null.
     */
    public Long pickUpSiteId;
    public String pickUpSiteName;
    public Double pickupFenceRadius;
    public Double pickupFenceLat;
    public Double pickupFenceLong;
    /**
     * 是否已验货
     */
    public Boolean checkedCargo;

    /**
     * 修改重量信息对象
     */
    public ChangePickUpOrderWeightVo changePickUpOrderWeightVo;

    /**
     * 凭证附件
     */
    public List<AttachmentModel> voucherUrlList;
    public Long originId;
    /**
     * 集中取件鉴权状态
     */
    public String pickupCheckStatus;
    /**
     * 驳回原因
     */
    public String rejectReason;
    /**
     * 驳回备注
     */
    public String rejectRemark;

    /**
     * 运单的客户代收货款发货确认状态(CUS_DELIVERY_CONFIRM_STATUS=
     * 客户发货确认微信端待确认状态(NEED_CONFIRM=1)
     * 和客户发货确认微信端已确认隐藏状态（DELIVERY_CONFIRMED=2）)
     */
    public String cusDeliveryConfirmStatus;
    /**
     * 附件
     */
    public List<AttachmentModel> checkCargoCertificateFileList;

    /**
     * 揽件失败原因ID
     */
    public Long operateReasonId;
    /**
     * 操作备注
     */
    public String pickupReMark;
    /**
     * 提货件数
     */
    public Integer podAmount;
    /**
     * 操作状态
     */
    public Boolean actionSelected;
    /**
     * 阿里服务类型
     */
    public String aliServiceType;

    /**
     * 是否是ca揽件（揽收修改重量专用）
     */
    public Boolean caPickupService;

    /**
     * 禁运标记
     */
    public String udf1;

    /**
     * Values for pickupCheckStatus: the check is in progress, or it has passed.
     */
    public static final String PICKUP_CHECK_STATUS_CHECKING = "PICKUP_CHECKING";
    public static final String PICKUP_CHECK_STATUS_PASS_CHECK = "PASS_CHECK";
}

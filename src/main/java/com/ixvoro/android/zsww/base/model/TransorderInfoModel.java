/*
 * Carries one waybill's data across screens and requests. It holds sender and receiver, the sites
 * along the route, the dispatcher, service and product choices, acceptance counts, and payment,
 * insurance and COD fields, plus paging fields for list queries. Few members hold logic: isVip
 * judges the customer grade, the mTag flag marks an item in a list, and isVipTag needs both.
 * Fields are public and set directly; createdTime alone is private, behind a getter and setter.
 */
package com.ixvoro.android.zsww.base.model;

import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.accept.ArrivePayStatus;
import com.ixvoro.android.zsww.base.model.accept.PaymentChannelType;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemExtendInfo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialArea;
import com.ixvoro.android.zsww.base.model.orderItem.ServiceModeInfo;
import com.ixvoro.android.zsww.base.model.orderItem.TagPrintVo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.model.turnoverbox.TurnOverBindBox;

import java.util.Date;
import java.util.List;

public class TransorderInfoModel {

    public static final int SERVICE_MODE_DELIVERY = 57;

    public Long id;
    /**
     * Starts at 0 rather than null, so an unset version still reads as a number.
     */
    public Long lockVersion = 0L;
    public String code;
    public Date sendDate;
    public String udf1;
    public String udf2;
    public String upstairsType;
    public Long upstairsTypeId;
    public Double upstairsWeight;
    public String mattressDetail;
    // 发货客户编码
    public String customerCode;
    // 发货客户ID
    public Long customerId;
    // 发货客户名称
    public String customerName;
    // 发货人
    public String sendPerson;
    // 寄件人联系电话
    public String sendPhone;
    // 发货地址
    public String sendAddress;
    // 收货人
    public String acceptPerson;
    // 收货人联系电话
    public String acceptPhone;
    // 收货地址
    public String acceptAddress;
    /**
     * Receiver coordinates are nullable Doubles, so a missing position stays null instead of 0.
     */
    public Double acceptLatitude;
    public Double acceptLongitude;
    // 签收网点id
    public Long signSiteId;
    // 签收网点名称
    public String signSiteName;
    // 备注
    public String reMark;
    // 实称重量
    public double weight;
    // 验收状态
    // 运单接单验收状态 表示改单是否已经转验收
    public String acceptStatus;
    // 运单已验收数量 表示单号下子单已验收的数量
    public Integer amount;
    // 运单未验收数量 表示单号下子单未验收的数量
    public Integer unAcceptAmount;
    // 运单被拒收总数量  被拒收的子单总数
    public Integer podAmount;
    // 运单补验收总数量  补验收的子单总数
    public Integer arrScanCount;

    // 是否需要子签
    public Boolean subSign;
    // 子单列表
    public List<String> subCodeList;
    // 是否跳转子签
    public String jumpSignTaskLink;
    // 接单网点id
    public Long sendSiteId;
    // 接单网点 名称
    public String sendSiteName;
    // 接单网点 code
    public String sendSiteCode;
    // 接单网点 父网点Id
    public Long sendParentId;
    // 接单网点 父网点Name
    public String sendParentName;
    // 揽件网点ID
    public Long pickupSiteId;
    // 揽件网点名称
    public String pickupSiteName;
    /**
     * A coordinate pair kept apart from the receiver's acceptLatitude and acceptLongitude.
     */
    public Double latitude;
    public Double longitude;
    // 货物描述
    public String cargo;
    // 过程号
    public String recordCode;
    // 运单备注
    public String transOrderRemark;
    // 是否查询验收状态
    public boolean queryAcceptStatus;
    // 是否标记
    public boolean mTag;
    // 扫描面单
    public String checkOrder;
    public Long checkOrderId;
    public Date signDate;
    public String printAdv;
    public String printQRContent;
    public String releaseGoodsRecordCode;
    // 派件员id
    public Long dispatcherId;
    // 派件员
    public String dispatcherName;
    // 派件员姓名【中文名】
    public String dispatcherNameCN;
    // 派员员工服务代码
    public String dispatcherServiceCode;
    public String serialNumber;
    // 托寄物
    public String pack;
    // 派件预计到件时间
    public Date expectAcceptDate;
    // 实时揽派
    public CallStatus dispatchCallStatus;
    // 运单变更状态
    public AlterTransOrderStatus alterStatus;

    /**
     * Service type, service mode, large class, entry type and product are each held as a display
     * string plus an id, as with serviceMode and serviceModeId.
     */
    public String serviceType; //服务类型
    public String serviceMode; //服务方式
    public Long serviceModeId; //服务方式ID
    public String largeType; //大类
    public Long largeTypeId; //大类ID
    public String entryType; //物品类别
    public Long entryTypeId; //物品类别ID
    public String productName; //物品名称
    public Long productTypeId; //物品类型ID
    public ServiceModeInfo parseResult; //服务方式解析后对象
    public OrderItemSpecialArea specialAreaVo; //特惠专区
    public String signPerson; //签收人
    public String udf3;
    public String udf4;

    /**
     * Paging inputs for list queries; both are primitives and read 0 when unset.
     */
    public int pageSize; //翻页大小
    public int currentPage; //当前页页码

    public Double cubic;
    public String cubicRemark;
    public TagPrintVo tagPrintVo;

    //派件网点
    public Long dispSiteId;
    public String dispSiteCode;
    public String dispSiteName;
    public Long dispParentId;
    public String dispParentName;
    public Boolean largeInfoCollectionFlag;

    public Integer unpackingCount;

    public Integer decorationCount;

    public Integer largeInfoCollectionCount;

    public List<AttachmentModel> largeInfoCollectionFileList;

    public Double paymentFee;

    public String paymentType;

    public String podCode;

    public String podSignRequired;

    public List<SopProcessVo> sopMatchProcessVoList;

    public String transOrderUnFinishInfo;

    private Date createdTime;

    public Long weightProductId;

    public String weightProductName;

    public String serviceGuarantee;

    /**
     * The fence radius is kept as text, like signFenceLat and signFenceLong below, so callers must
     * parse all three before using them as numbers.
     */
    public String signFenceRadius;

    /**
     * Selection state for list actions; it is a primitive, so it starts false.
     */
    public boolean actionSelected;

    public OrderItemExtendInfo extendInfo;

    public Boolean isVirtualDispSite;

    /**
     * 是否含安装服务
     */
    public Boolean haveInstall;

    /**
     * 签收围栏纬度
     */
    public String signFenceLat;

    /**
     * 签收围栏经度
     */
    public String signFenceLong;

    public List<SpecialItem> specialItemVos;


    public Double insureAmount;
    /**
     * 保险费类型
     */
    public String insuranceType;

    /**
     * 保险费id
     */
    public Long insuranceTypeId;

    /**
     * 是否收取乡镇费
     */
    public Boolean whetherChargeTownFee;

    /**
     * 是否需要身份验证
     */
    public Boolean needIdentityCheck;

    public CodOrderType orderType;

    public String fillingWarehouseLineName;

    public String tagText;

    /**
     * True only for a known grade other than the normal one. A null cusGradeId, as on a record
     * without grade data, gives false, and so does the normal grade.
     */
    public boolean isVip() {
        if (cusGradeId != null && cusGradeId != ConstDef.CUSTOM_GRADE_NOMAL) {
            return true;
        }
        return false;
    }

    /*收件人虚拟号*/
    public String recipientVirtualNumber;

    /*网络产品名称*/
    public String networkProductName;

    /**
     * 客户等级id
     */
    public Long cusGradeId;
    /**
     * 客户等级名称
     */
    public String cusGradeName;
    /**
     * 实际重量
     */
    public Double actualWeight;

    /**
     * 箱号明细
     */
    public List<TurnOverBindBox> boxDetails;

    /**
     * 到付支付方式
     */
    public PaymentChannelType arrivePayType;
    /**
     * 到付支付状态
     */
    public ArrivePayStatus arrivePayStatus;
    /**
     * 代收货款
     */
    public Double codMoney;
    /**
     * Outstanding COD amount, kept apart from the full codMoney above.
     */
    public Double codMoneyUnpaid;
    public Boolean codIsLocked;
    /**
     * ca到付订单签收服务
     */
    public Boolean caCodSignService;
    /**
     * 是否含有ca服务
     * true：包含，false：不包含
     */
    public Boolean caSignService;

    public String promotionRecordCode;

    /**
     * 网点分机号
     */
    public String siteExtensionPrefix;
    /**
     * Flat extension fields for one site, next to siteInternetPhoneVoForV5App, which groups prefix
     * and extension lists for each site and parent site.
     */
    public List<String> sendSiteExtensions;
    public TSOSiteInternetPhoneInfo siteInternetPhoneVoForV5App;

    /**
     * createdTime is the only private field; reach it through this getter and setCreatedTime.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * mTag marks the order in a list; isTag and setTag read and write the same public field.
     */
    public boolean isTag() {
        return mTag;
    }

    /**
     * Stores the flag and returns the same value, so a caller can set and test it in one
     * expression, as in if (model.setTag(true)).
     */
    public boolean setTag(boolean mTag) {
        this.mTag = mTag;
        return mTag;
    }

    /**
     * Requires both the mark and a VIP grade: mTag true with the normal grade gives false.
     */
    public boolean isVipTag() {
        return mTag && isVip();
    }
}

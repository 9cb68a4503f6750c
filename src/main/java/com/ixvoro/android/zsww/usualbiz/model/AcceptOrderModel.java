/*
 * Carries one delivery sign-off record as public fields. These cover the pickup order and its id,
 * the signing amount, remarks, the signer and sign method, several attachment lists, the sign time
 * and GPS text, the sending, dispatch and record sites, the operator, proxy-signing details and
 * the partial-signing sub-order lists. The class has no methods, so callers fill and read fields
 * directly and nothing checks them; boxed fields start as null. Per-waybill cargo, money and site
 * details live in the nested CodInfoModel, which no outer field references.
 */
package com.ixvoro.android.zsww.usualbiz.model;

import com.ixvoro.android.zsww.base.model.AlterTransOrderStatus;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.SpecialItem;
import com.ixvoro.android.zsww.usualbiz.model.accept.AgencyAcceptInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.UnAcceptSubOrderModel;

import java.util.Date;
import java.util.List;

public class AcceptOrderModel {
    public Long id;

    /**
     * Starts at 0L instead of null, so a new record reports version 0 until a value is assigned.
     */
    public Long lockVersion = 0L;

    // 提货单号
    public String transOrderCode;
    // 现金件签收费用总额
    public String amount;
    // 派件员签收备注
    public String reMark;
    // 签收图片路径
    public String picturePath;
    // 签收方式；普通：true     异常：false
    public Boolean normalSignFlag;
    // 签收人
    public String signPerson;
    // 签收内容附件
    public List<AttachmentModel> attachmentFileVos;
    // 优服务家电拆装费清单
    public List<AttachmentModel> decorationBeforeFileList;
    /**
     * This is a separate list from decorationBeforeFileList, so either one can be null or empty on
     * its own.
     */
    public List<AttachmentModel> decorationAfterFileList;
    // 上楼服务费附件
    public List<AttachmentModel> homeBeforeFileList;
    /**
     * This is a separate list from homeBeforeFileList, so either one can be null or empty on its
     * own.
     */
    public List<AttachmentModel> homeAfterFileList;
    // 大件收集标签单据
    public List<AttachmentModel> largeInfoCollectionFileList;
    public String uploadSource;
    // 签收时间
    public Date signDate;
    // 签收GPS数据
    public String gpsJson;
    // 发件站点  共用组织架构 party_id
    public Long sendSiteId;
    // 发件站点  共用组织架构 party_code
    public String sendSiteCode;
    // 发件站点  共用组织架构 party_name
    public String sendSiteName;
    // 派件扫描站点 共用组织架构 party_id
    public Long dispSiteId;
    // 派件扫描站点 共用组织架构 party_name
    public String dispSiteName;
    public String dispSiteProxy;
    // 操作员id  共用权限用户id
    public Long dispatcherId;
    // 操作员姓名 共用权限用户name
    public String dispatcherName;
    public Long recordSiteId;
    public String recordSiteName;
    // 代理签收信息
    public AgencyAcceptInfo agencyAcceptSubOrderForAndroid;
    // 派件签收部分签收提货单列表
    public List<UnAcceptSubOrderModel> unAcceptSubOrderForAndroidList;
    // 拒收数量
    public Long rejectAcceptAmount;
    // 不签收数量
    public long unAcceptAmount;
    /**
     * Boxed Boolean: null, true and false are all possible, so unboxing it without a null check
     * throws.
     */
    public Boolean cancleHomeService;//取消入户服务
    /**
     * Same three-state Boolean as cancleHomeService.
     */
    public Boolean cancelDecorationService;//取消拆装
    public String tag;
    public PodForAndroid podInfo;
    // 提货单id
    public Long transOrderId;

    // 现付金额
    public Double paymentFee;
    /**
     * Kept as text here, while CodInfoModel.weight is a primitive double.
     */
    public String weight;

    /**
     * Static nested class, so instances are built without an AcceptOrderModel; its lockVersion is
     * its own field, separate from the outer one.
     */
    public static class CodInfoModel {
        public Long id;
        public String sendSiteName;

        public String code;
        // 收货款金额
        public Double money;
        // 应收现付金额
        public Double paymentFee;
        public Double moneyUnpaid;
        // 物品名称
        public String cargo;
        // 货物类型_大件 id
        public Long largeTypeId;
        // 货物类型_大件 名称
        public String largeType;
        // 上楼服务 id
        public Long upstairsTypeId;
        // 上楼服务 名称
        public String upstairsType;
        // 取件地址
        public String acceptAddress;
        // 取件人
        public String acceptPerson;
        // 取件人电话
        public String acceptPhone;
        // 操作站点编码
        public String operSiteCode;
        // 操作站点id
        public Long operSiteId;
        // 操作站点名称
        public String operSiteName;
        // 签收备注
        public String reMark;
        // 床垫详情
        public String mattressDetail;
        // 保险类型id
        public Long insuranceTypeId;
        // 保险类型code
        public String insuranceType;
        // 货物类型_小件 id
        public Long entryTypeId;
        // 货物类型_小件 名称
        public String entryType;
        // 客户名
        public String customerName;
        // 发件人地址
        public String sendAddress;
        // 发件人电话
        public String sendPhone;
        public String pack;
        public String podCode;

        // 重量
        public double weight;
        // 真实重量
        public Double actualWeight;
        // 体积
        public Double cubic;
        // 件数
        public Integer amount;

        public String checkOrder;

        //操作员id
        public Long operUserId;
        //操作员姓名
        public String operUserName;
        public List<SpecialItem> specialItemVos;

        /**
         * Primitive boolean, so it reads false when never set.
         */
        public boolean isLocked;

        public AlterTransOrderStatus alterStatus;

        public Long lockVersion = 0L;

    }
}

/*
 * Holds one transport order record: its codes and sub-codes, sender and receiver details, site and
 * dispatcher ids and names, money amounts and location. It also carries fields for paging and
 * selection.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

import java.util.Date;
import java.util.List;

public class TransorderInfoModel {

    /**
     * Starts at 0L rather than null.
     */
    public Long lockVersion = 0l;
    //报价运单表Id
    public Long id;
    //运单号
    public String code;
    /**
     * Nullable wrapper types such as Integer amount and Double cubic can be null when absent. The
     * primitive weight and acceptStatus fields default to 0 and false instead.
     */
    public Date createdTime;
    //子单号列表
    public List<String> subCodeList;
    public String entryType;
    public Long entryTypeId;

    public String reMark;
    //揽件条码
    public String podCode;
    //支票金额
    public Double paymentFee;
    //顾客Id
    public Long customerId;
    //顾客别名
    public String customerName;
    //客户同行编码
    public String customerCode;
    //件数
    public Integer amount;
    //重量
    public double weight;
    //体积
    public Double cubic;
    //包装类型
    public String pack;

    //寄件详细地址
    public String sendAddress;
    //联系号码
    public String sendPhone;

    //货物内容
    public String cargo;
    //揽件时间
    public Date sendDate;

    //收件人
    public String acceptPerson;
    //收件详细地址
    public String acceptAddress;
    //收件联系电话
    public String acceptPhone;

    //代收货款
    public Double codMoney;

    public Integer unAcceptAmount;

    public String sendSiteCode;
    public Long sendSiteId;
    public String sendSiteName;
    //寄件父网点
    public Long sendParentId;
    public String sendParentName;
    //收件所在网点Id
    public Long dispSiteId;
    //收件所在网点code
    public String dispSiteCode;
    //收件所在网点别名
    public String dispSiteName;
    public Long dispParentId;
    public String dispParentName;
    //收件所属配送员Id
    public Long dispatcherId;
    public String dispatcherNameCN;
    //收件所属配送员名字
    public String dispatcherName;

    /**
     * Money fields are Double wrappers, so code that does arithmetic on them must handle null.
     */
    public Double money;
    public Double moneyUnpaid;
    public String insuranceType;

    /**
     * Paging fields are primitive ints, so they are 0 unless set.
     */
    public int pageSize;
    public int currentPage;
    public Long insuranceTypeId;

    public String largeType;
    public Long largeTypeId;
    public String upstairsType;
    public Long upstairsTypeId;
    //是否是虚拟收件网点
    public Boolean isVirtualDispSite;
    //POD签收要求
    public String podSignRequired;
    //是否签收
    public boolean acceptStatus;
    /**
     * Primitive flags, false by default and never null.
     */
    public boolean isLocked;
    public Double actualWeight;
    public boolean actionSelected;
    //纬度
    public Double latitude;
    //经度
    public Double longitude;
    public String mattressDetail;
    //支票单号
    public String checkOrder;
    public Long checkOrderId;
    /**
     * A free String slot with no use shown in this class.
     */
    public String udf1;
}

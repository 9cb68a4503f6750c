/*
 * Goods expense request sent from the client. It holds a Long amount, the paid site or person, the
 * upload source, the expense type and category, a GPS JSON string, and an error type and message.
 * It repeats AbstractBo's id, lockVersion starting at 0, operateType and udf1 to udf4 without
 * extending that class.
 */
package com.ixvoro.android.zsww.base.model;

public class GoodsEProvideRequestForAndroid {
    private static final long serialVersionUID = 1L;

    /** 物品费用请求表(货单)ID */
    public Long id;

    public Long lockVersion =0L;

    /** 申请金额 */
    public Long amount;

    /** 支付给谁（使用网点/使用人）id */
    public Long useSiteId;

    /** 使用网点/使用人名称 */
    public String useSiteName;

    /** 使用网点编码 */
    public String useSiteCode;

    /** 上传来源（小车端、大车端） */
    public String uploadSource;

    /** 操作类型  */
    public OperateType operateType;

    /** 开支类型 */
    public Long billTypeId;

    /** 开支类型名称 */
    public String billTypeName;

    /** 进出款类目名称 */
    public String billName;

    /** 扩展字段 */
    public String udf1;

    /** 扩展字段 */
    public String udf2;

    /** 扩展字段 */
    public String udf3;

    /** 扩展字段 */
    public String udf4;

    public String gpsJson;

    public String errorType;
    /** 错误信息 */
    public String errorMsg;
}

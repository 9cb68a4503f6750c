package com.ixvoro.android.zsww.usualbiz.model.changeweight;

/**
 * 改重使用的类
 */
public class ChangeWeightListItem {
    /**
     * weight and cubic are boxed Doubles and may be null; check before doing arithmetic.
     */
    public String subCode;
    public Double weight;
    public Double cubic;
    /**
     * 改重提交
     * 0: 待处理 1 通过 2 失败
     * 改重查询
     * APPLY("申请中"),AUDIT("待审核"),PASSED("待改重"),NO_PASSED("不通过"),CANCELED("已取消"),APPROVED("已改重");
     */
    public String status;
}

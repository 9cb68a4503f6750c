/*
 * String constants for private-network codes, grouped by prefix: service types, SOP status and
 * audit result, yes/no flags, service selection kinds, and product statuses. Each value is a plain
 * String, so matching one against incoming text needs equals, not ==, since separately built
 * strings are not guaranteed to be the same object.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

public class PrivateNetEnumString {
    public static final String NetworkServiceType_BASIC_SERVICE = "BASIC_SERVICE"; // 基础服务
    public static final String NetworkServiceType_ADDED_SERVICE = "ADDED_SERVICE"; // 增值服务

    public static final String NetworkSopStatus_DRAFT = "DRAFT"; // 草稿
    public static final String NetworkSopStatus_WAITING_AUDIT = "WAITING_AUDIT"; // 待审核
    public static final String NetworkSopStatus_ENABLE = "ENABLE"; // 可用
    public static final String NetworkSopStatus_DISABLE = "DISABLE"; // 不可用

    public static final String NetworkSopAuditType_PASS = "PASS"; // 审核通过
    public static final String NetworkSopAuditType_REJECT = "REJECT"; // 审核不通过

    public static final String NetworkProductServiceBoolType_YES = "YES";// 是
    public static final String NetworkProductServiceBoolType_NO = "NO";// 否

    public static final String NetworkProductServiceType_MUST = "MUST";// 必选
    public static final String NetworkProductServiceType_DEFAULT = "DEFAULT";// 默认
    public static final String NetworkProductServiceType_OPTIONAL = "OPTIONAL";// 可选

    public static final String NetworkProductStatus_INACTIVE = "INACTIVE";// 待生效
    public static final String NetworkProductStatus_ACTIVE = "ACTIVE";// 生效
    /**
     * Holds the same text as NetworkSopStatus_DRAFT, so the bare string alone cannot tell which
     * group it belongs to.
     */
    public static final String NetworkProductStatus_DRAFT = "DRAFT";// 草稿
    public static final String NetworkProductStatus_COPY = "COPY";// 副本
    public static final String NetworkProductStatus_PAUSED = "PAUSED";// 已暂停

}

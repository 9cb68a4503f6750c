package com.ixvoro.android.zsww.usualbiz.model.todo;

public class ToDoCntInfo {

    public static final String STATUS_TYPE_PENDING = "PENDING";

    public static final String TYPE_POD_VERIFY = "POD_VERIFY";

    public static final String TYPE_PROBLEM_NEW_REPLY = "PROBLEM_NEW_REPLY";

    public static final String TYPE_ORDER_ITEM_UNFINISH = "ORDER_ITEM_UNFINISH";

    /**
     * 数量
     */
    public Integer amount;
    /**
     * 待办状态类型  PENDING：待处理
     */
    public String todoStatusType;
    /**
     * 待办类型
     * POD_VERIFY：POD待复核
     * PROBLEM_NEW_REPLY：问题件消息回复
     * ORDER_ITEM_UNFINISH：任单子项未完成
     * PICKUP_ORDER_UPLOADED：揽件单已上传
     */
    public String todoType;

    public static final String TYPE_PICKUP_ORDER_UPLOADED = "PICKUP_ORDER_UPLOADED";
}

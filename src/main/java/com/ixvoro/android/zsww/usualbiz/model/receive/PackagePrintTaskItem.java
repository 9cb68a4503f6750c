/*
 * One row in a package print task list: the scanned package number, its sub-order info, a
 * TaskStatus, a count message and the waybills to print. The status starts at READY and moves
 * through querying and printing states. The label for each state comes from getDesc.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;

import java.util.List;

/**
 * 描述：包裹打印任务表
 */
public class PackagePrintTaskItem {

    /**
     * 排序
     */
    public String gid;

    /**
     * 包裹号
     */
    public String packageNumber;

    /**
     * 包裹下第三方单号 如多号返回
     */
    public String subOrderInfo;

    /**
     * 包裹查询状态
     */
    public TaskStatus taskStatus;

    /**
     * 打印相关计数（包裹总数，已打印数量，等待打印数量）
     */
    public String message;


    /**
     * 要打印的运单对象
     */
    public List<OrderItemForAndroid> printData;

    /**
     * 打印任务状态枚举
     */
    public enum TaskStatus {
        /**
         * 直接扫描，未初始化
         */
        READY("待查询"),

        /**
         * 非包裹号
         */
        WRONG_NUMBER("非包裹号"),
        /**
         * 检索中
         */
        QUERYING("查询中..."),

        /**
         * 检索失败(查询接口报错)(第一次查询接口报错后加入队列就会标记为该状态)
         */
        QUERY_FAIL("查询失败"),
        /**
         * 不能打印
         */
        CANT_PRINT("不能打印"),
        /**
         * 等待打印
         */
        WAIT_PRINT("等待打印"),
        /**
         * 打印队列中
         */
        QUEUE_PRINT("打印队列中"),

        /**
         * 已打印
         */
        PRINTED("已打印"),
        /**
         * 重新入打印队列，打印失败
         */
        PRINTE_FAILED("打印失败")
        ;

        /**
         * Display text for the status, assigned once by the constructor and read through getDesc.
         */
        private String desc;

        TaskStatus(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the text given at the constant's declaration. For example, QUERYING yields its
         * "查询中..." label, so callers need no switch to show a status.
         */
        public String getDesc() {
            return desc;
        }
    }
}

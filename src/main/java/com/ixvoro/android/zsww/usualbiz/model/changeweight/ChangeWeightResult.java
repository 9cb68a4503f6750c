/*
 * Holds the server's reply to a weight-change check: the order number and any message.
 */
package com.ixvoro.android.zsww.usualbiz.model.changeweight;

/**
 *  这里面的字段和后台定义好的
 */

public class ChangeWeightResult {
    public boolean show;      //该字段已作废
    public String subCode;         //需要改重的单号
    public String msg;              //提示信息,用户提交判断改重时,如果有问题后台会自动提交给 msg
}

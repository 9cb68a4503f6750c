/*
 * Web page's request to try picking up selected sub-orders of one parent order, either accepting
 * or rejecting them as set by the PICK_TYPE constants.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.usualbiz.model.accept.SubOrderItem;

import java.util.List;

public class H5PickSubOrder {// <!--与H5约定好的类,供其调用app的尝试提货方法
    public static final String PICK_TYPE_REJECT = "REJECT";
    public static final String PICK_TYPE_ACCEPT = "ACCEPT";

    public List<SubOrderItem> selectedSubOrders;    //当前已选择的子单号
    public String transOrderCode;   //父单号
    public String pickType; //提货类型：ACCEPT：接货 REJECT：拒绝
}

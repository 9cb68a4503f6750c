/*
 * Queries a customer's orders and forwards the result to the view.
 */
package com.ixvoro.android.zsww.usualbiz.service.order;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;
import com.ixvoro.android.zsww.usualbiz.service.receive.ReceiveContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户订单查询：结果交给 {@link ReceiveContract.OrderItemsOfCustomView}
 */
public class OrderItemPresenter {
    /**
     * One service instance per presenter.
     */
    private final OrderItemService orderItemService = new OrderItemService();

    /**
     * 按客户编码和寄件网点查询订单，成功和失败各回调一次
     */
    public void queryOrderItems(ReceiveContract.OrderItemsOfCustomView view, OrderItemForAndroid params) {
        orderItemService.searchOrderItemDetailByCustomerCodeList(params, result -> {
            // The failure path returns early, so for each result the view gets only one of the two
            // callbacks.
            if (!result.isSuccess) {
                view.callServiceFail(result.serverMessage);
                return;
            }
            // A fresh list replaces a null responseDataList, so the success callback gets an empty
            // list, never null, when nothing matches.
            List<OrderItemForAndroid> items = new ArrayList<>();
            if (result.responseDataList != null) {
                items.addAll(result.responseDataList);
            }
            view.getOrderItemsOfCustomerSuccess(items);
        });
    }
}

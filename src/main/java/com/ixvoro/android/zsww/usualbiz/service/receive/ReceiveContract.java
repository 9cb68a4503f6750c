/*
 * Groups the view callback interfaces for the receive screens, and each one declares
 * callServiceFail(String) for error reporting.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;

import java.util.List;

public class ReceiveContract {
    public interface OrderCreatView {
        void callServiceFail(String message);
    }


    /**
     * A successful lookup delivers the customer's orders as a list of OrderItemForAndroid.
     */
    public interface OrderItemsOfCustomView {
        void getOrderItemsOfCustomerSuccess(List<OrderItemForAndroid> transOrders);

        void callServiceFail(String message);
    }

    public interface ReprintView {
        void createTransOrderSuccess();
        void callServiceFail(String message);
    }
}

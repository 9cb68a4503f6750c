/*
 * Sends two order-combine requests for scanned transport-order codes through ScanbizApiService: a
 * lookup built from bare code strings and a submit of full OrderItemScanSubmit items. Both wrap
 * their items with HttpUtils.setRequest, serialize the result and hand it, with the caller's
 * handler, to the inherited callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.scan.OrderItemScanSubmit;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanbizApiService;

import java.util.ArrayList;
import java.util.List;

public class ScanService extends BaseService {

    public void searchTransOrderCombine(List<String> code, ServiceHandler<OrderItemScanSubmit> handler) {
        ScanbizApiService service = ApiUtils.getApiService(ScanbizApiService.class);
        List<OrderItemScanSubmit> items = new ArrayList<>();
        OrderItemScanSubmit item;
        // Each code becomes an item with only its code field set. An empty list still sends a
        // request with no items, and a null list throws NullPointerException here.
        for (String number : code) {
            item = new OrderItemScanSubmit();
            item.code = number;
            items.add(item);
        }
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(items));
        callService(service.searchTransOrderCombine(request), handler);
    }


    public void submitTransOrderCombine(List<OrderItemScanSubmit> items, ServiceHandler<OrderItemScanSubmit> handler) {
        ScanbizApiService service = ApiUtils.getApiService(ScanbizApiService.class);
        // The caller's items are sent as given, serialized with JsonUtils, whereas the lookup
        // above uses V5JsonUtils.
        String requestParam = JsonUtils.toJson(HttpUtils.setRequest(items));
        callService(service.submitTransOrderCombine(requestParam), handler);
    }

}

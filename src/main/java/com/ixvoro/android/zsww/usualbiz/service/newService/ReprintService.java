/*
 * Fetches label print data and files reprint requests. Each method wraps its argument with
 * HttpUtils.setRequest, turns it into JSON with V5JsonUtils, and passes the matching endpoint call
 * to the inherited callService with the handler. Proxies come from two routes:
 * CreateOrderApiUtils.getService(), or ApiUtils.getApiService with the CreateOrderAPI or
 * SubOrderAPI interface named directly. No state is kept between calls.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.model.OrderReprintVo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForQuery;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.OrderBatchPrintSo;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintDetail;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSo;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSummary;
import com.ixvoro.android.zsww.usualbiz.service.receive.CreateOrderAPI;
import com.ixvoro.android.zsww.usualbiz.service.receive.CreateOrderApiUtils;
import com.ixvoro.android.zsww.usualbiz.service.receive.SubOrderAPI;

import java.util.List;

/**
 * 描述 网络请求相关的处理放在此处
 */

public class ReprintService extends BaseService {

    /**
     * 根据扫单号查询包裹打印信息
     */
    public void getPickUpOrderPrintInfoByScanCode(OrderItemForAndroid search, ServiceHandler<OrderItemForAndroid> mHandler) {
        callService(CreateOrderApiUtils.getService().getPickUpOrderPrintInfoByScanCode(V5JsonUtils.toJson(HttpUtils.setRequest(search))), mHandler);
    }

    /**
     * 根据发件人信息批量查找取件单批次标签信息
     */
    public void listPickUpOrderPrintInfoBySenderInfo(OrderBatchPrintSo searchSo, ServiceHandler<OrderItemForQuery> mHandler) {
        // This method and listPrintInfoBySenderInfo share the OrderBatchPrintSo query and the
        // OrderItemForQuery reply; only the endpoint differs, pickup-order labels versus batch
        // labels.
        callService(ApiUtils.getApiService(CreateOrderAPI.class).listPickUpOrderPrintInfoBySenderInfo(V5JsonUtils.toJson(HttpUtils.setRequest(searchSo))), mHandler);
    }

    /**
     * 根据发件人信息批量查找批次标签信息
     */
    public void listPrintInfoBySenderInfo(OrderBatchPrintSo searchSo, ServiceHandler<OrderItemForQuery> mHandler) {
        callService(ApiUtils.getApiService(CreateOrderAPI.class).listPrintInfoBySenderInfo(V5JsonUtils.toJson(HttpUtils.setRequest(searchSo))), mHandler);
    }

    /**
     * 申请重打
     */
    public void createSubOrderReprintBatch(List<OrderReprintVo> orderItemNoList, ServiceHandler mHandler) {
        // The whole list of OrderReprintVo goes out in one request; the handler is a raw
        // ServiceHandler, so no reply type is checked at compile time.
        callService(ApiUtils.getApiService(SubOrderAPI.class).createSubOrderReprintBatch(V5JsonUtils.toJson(HttpUtils.setRequest(orderItemNoList))), mHandler);
    }

    /**
     * 速运打印信息
     */
    public void searchSubCodesByTransorderCode(OrderItemForAndroid scanCode, ServiceHandler<OrderItemForAndroid> mHandler) {
        callService(CreateOrderApiUtils.getService().searchSubCodesByTransorderCode(V5JsonUtils.toJson(HttpUtils.setRequest(scanCode))), mHandler);
    }

    /**
     * 速运扫描打印对数据的处理
     */
    public void scanPrintForAliOrder(String scanCode, ServiceHandler<OrderItemForAndroid> mHandler) {
        // Unlike the other methods, the payload is the bare scan code string, passed as-is to
        // setRequest.
        callService(CreateOrderApiUtils.getService().scanPrintForAliOrder(V5JsonUtils.toJson(HttpUtils.setRequest(scanCode))), mHandler);
    }

    /**
     * 查询集包标签
     */
    public void listPackagePrint(PackagePrintSo packagePrintSo, ServiceHandler<PackagePrintSummary> mHandler) {
        // Its reply type PackagePrintSummary is also the input type of listPrintDetailByCode.
        callService(ApiUtils.getApiService(CreateOrderAPI.class).listPackagePrint(V5JsonUtils.toJson(HttpUtils.setRequest(packagePrintSo))), mHandler);
    }

    /**
     * 查询集包标签明细
     */
    public void listPrintDetailByCode(PackagePrintSummary packagePrintSummary, ServiceHandler<PackagePrintDetail> mHandler) {
        // The summary object itself is the query payload, and the details arrive as
        // PackagePrintDetail.
        callService(ApiUtils.getApiService(CreateOrderAPI.class).listPrintDetailByCode(V5JsonUtils.toJson(HttpUtils.setRequest(packagePrintSummary))), mHandler);
    }
}

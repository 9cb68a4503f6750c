/*
 * Wraps the order (waybill) endpoints reached through CreateOrderApiUtils: order lookup, creation
 * and submission, pickup and handover records, weight and fee calculation, address parsing,
 * products and network plans. Every method follows one path: wrap the input with
 * HttpUtils.setRequest, turn it into JSON with V5JsonUtils, call the matching method on the
 * CreateOrderApiUtils service, and hand the returned call plus the handler to the inherited
 * callService. The class holds no fields, so calls are independent of each other. Each handler's
 * type parameter names the reply type that endpoint is expected to deliver.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.GoodsEProvideRequestForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.AddedValueService;
import com.ixvoro.android.zsww.base.model.orderItem.CalcWeightAndInsureVo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForQuery;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemProduct;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSo;
import com.ixvoro.android.zsww.base.model.orderItem.ReceiptRecord;
import com.ixvoro.android.zsww.base.model.orderItem.UpdateWeightSo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPerson;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPersonSo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AddressParseSo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecord;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.SiteExceptionSo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.SiteReleatedInfo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkFillingWarehousePlanVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.ProductVisibilitySo;
import com.ixvoro.android.zsww.usualbiz.model.receive.AiAddress;
import com.ixvoro.android.zsww.usualbiz.model.receive.OrderItemProductSo;
import com.ixvoro.android.zsww.usualbiz.service.receive.CreateOrderApiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述 网络请求相关的处理放在此处
 */

public class OrderItemService extends BaseService {
    /**
     * 根据单号查询运单详情
     */
    public void searchOrderItemDetailByCode(OrderItemForAndroid model, ServiceHandler<OrderItemForCreate> mHandler) {
        // The reply type OrderItemForCreate is also the input type of verifyAndSubmitSpotEmp2 and
        // saveNetwork.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().searchOrderItemDetailByCode(request), mHandler);
    }

    /**
     * 提交运单
     */
    public void verifyAndSubmitSpotEmp2(OrderItemForCreate model, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().verifyAndSubmitSpotEmp2(request), mHandler);
    }

    /**
     * 接单
     */
    public void receiveOrder(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        // receiveOrder, pickupOrder and receiveAndPickupOrder take and return the same
        // OrderItemForAndroid type and differ only in the endpoint called; the combined one covers
        // both steps in one request instead of two calls in sequence.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().receiveOrder(request), mHandler);
    }

    /**
     * 取件
     */
    public void pickupOrder(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().pickupOrder(request), mHandler);
    }

    /**
     * 接单&取件
     */
    public void receiveAndPickupOrder(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().receiveAndPickupOrder(request), mHandler);
    }

    /**
     * 根据客户查询带出运单数量
     */
    public void searchOrderItemNumByCustomer(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        // Uses the same OrderItemForAndroid model as the order lookups, sent to
        // searchOrderItemNumByCustomer.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().searchOrderItemNumByCustomer(request), mHandler);
    }

    /**
     * 根据客户单号列表查询运单详情
     */
    public void searchOrderItemDetailByCustomerCodeList(OrderItemForAndroid model, ServiceHandler<OrderItemForCreate> mHandler) {
        // Same input model as searchOrderItemDetailByCode, but the endpoint matches on the
        // customer code list; the reply is again OrderItemForCreate.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().searchOrderItemDetailByCustomerCodeList(request), mHandler);
    }

    /**
     * 查询接单人
     */
    public void searchAcceptor(AcceptPersonSo model, ServiceHandler<AcceptPerson> mHandler) {
        // The query object is AcceptPersonSo and the results come back as AcceptPerson.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().searchAcceptor(request), mHandler);
    }

    /**
     * 创建交接记录
     */
    public void createCollection(ReceiptRecord collectionParam, ServiceHandler<ReceiptRecord> mHandler) {
        // The endpoint method is createRecord, not createCollection; cancelCollection likewise
        // maps to cancelRecord. Both send the ReceiptRecord as given and expect a ReceiptRecord
        // back.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(collectionParam));
        callService(CreateOrderApiUtils.getService().createRecord(request), mHandler);
    }

    /**
     * 取消交接
     */
    public void cancelCollection(ReceiptRecord collectionParam, ServiceHandler<ReceiptRecord> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(collectionParam));
        callService(CreateOrderApiUtils.getService().cancelRecord(request), mHandler);
    }

    /**
     * 运单计数
     *
     * @param so 查询条件
     */
    public void getOrderItemCount(OrderItemSo so, ServiceHandler<OrderItemForQuery> mHandler) {
        // Sent to countBySo; the count comes back inside an OrderItemForQuery.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(so));
        callService(CreateOrderApiUtils.getService().countBySo(request), mHandler);
    }

    /**
     * 地址解析
     *
     * @param so 查询条件
     */
    public void getSiteByAddress(AddressParseSo so, ServiceHandler<OrderItemForQuery> mHandler) {
        // Maps to parseSiteAndCantonByAddressIntegration: an address query goes in and the site
        // and canton result comes back as OrderItemForQuery.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(so));
        callService(CreateOrderApiUtils.getService().parseSiteAndCantonByAddressIntegration(request), mHandler);
    }

    /**
     * 爱地址解析
     *
     * @param param 爱地址
     */
    public void aiAddress(AiAddress param, ServiceHandler<AiAddress> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(param));
        // Parts are sent in list order: the req text part always comes first, and the image part
        // is second only when present.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("req", request));
        // A null filePath sends a text-only request with one part; with a path set, the list holds
        // two parts, [req, file1].
        if (param.filePath != null) {
            File file = new File(param.filePath);
            // OkHttp reads the file only when the body is written during sending, not here; the
            // part is labelled image/jpeg.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The form field name and the file name are both file1.
            parts.add(MultipartBody.Part.createFormData("file1", "file1", requestFile));
        }
        callService(CreateOrderApiUtils.getService().aiAddress(parts), mHandler);
    }

    /**
     * 获取可用的产品类型
     */
    public void getOrderItemProduct(OrderItemProductSo productSo, ServiceHandler<OrderItemProduct> mHandler) {
        // Maps to listAvailableProducts; the product query decides which OrderItemProduct entries
        // come back.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(productSo));
        callService(CreateOrderApiUtils.getService().listAvailableProducts(request), mHandler);
    }

    /**
     * 计费计重
     */
    public void calcFeeWeight(OrderItemForAndroid orderItemForAndroid, ServiceHandler<OrderItemForAndroid> mHandler) {
        // This method and the next three build the request inline inside the call. The two
        // UpdateWeightSo methods differ only in endpoint, one for a mixed batch and one for a
        // single order, and both answer with CalcWeightAndInsureVo.
        callService(CreateOrderApiUtils.getService().calcFeeWeight(V5JsonUtils.toJson(HttpUtils.setRequest(orderItemForAndroid))), mHandler);
    }

    /**
     * 计算混单总重量、计算加固费、计费重
     */
    public void calcFeeWeightAndInsure(UpdateWeightSo searchSo, ServiceHandler<CalcWeightAndInsureVo> mHandler) {
        callService(CreateOrderApiUtils.getService().calcFeeWeightAndInsure(V5JsonUtils.toJson(HttpUtils.setRequest(searchSo))), mHandler);
    }

    /**
     * 计算单个运单总重量、计算加固费、计费重
     */
    public void calcOrderItemWeightAndInsure(UpdateWeightSo searchSo, ServiceHandler<CalcWeightAndInsureVo> mHandler) {
        callService(CreateOrderApiUtils.getService().calcOrderItemWeightAndInsure(V5JsonUtils.toJson(HttpUtils.setRequest(searchSo))), mHandler);
    }

    /**
     * 计算运费、体积、体积重信息并更新关联信息
     */
    public void calcUpdateRelationInfo(OrderItemForAndroid orderItemForAndroid, ServiceHandler<OrderItemForQuery> mHandler) {
        callService(CreateOrderApiUtils.getService().calcUpdateRelationInfo(V5JsonUtils.toJson(HttpUtils.setRequest(orderItemForAndroid))), mHandler);
    }

    /**
     * 查询增值服务项
     */
    public void listProductAddedService(Long productId, ServiceHandler<AddedValueService> mHandler) {
        // The bare product id is the payload, passed to setRequest as a boxed Long; a null id is
        // handed on unchanged.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(productId));
        callService(CreateOrderApiUtils.getService().listProductAddedService(request), mHandler);
    }

    /**
     * 网点变更后,获取与之关联的信息进行更新
     */
    public void refreshRelatedInfoWhenSiteChange(SiteExceptionSo searchSo, ServiceHandler<SiteReleatedInfo> mHandler) {
        callService(CreateOrderApiUtils.getService().refreshRelatedInfoWhenSiteChange(V5JsonUtils.toJson(HttpUtils.setRequest(searchSo))), mHandler);
    }

    /**
     * 运单流转信息查询
     */
    public void listGoodsRecord(OrderItemForQuery searchSo, ServiceHandler<GoodsRecord> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(searchSo));
        callService(CreateOrderApiUtils.getService().listGoodsRecord(request), mHandler);
    }

    /**
     * 获取网点账号有效期安全码
     */
    public void getECode(Long useSiteId, ServiceHandler<String> mHandler) {
        // A new request object gets only the site id set, so every other field keeps whatever the
        // class initializes it to; the reply is a plain String.
        GoodsEProvideRequestForAndroid requestObj = new GoodsEProvideRequestForAndroid();
        requestObj.useSiteId = useSiteId;
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(requestObj));
        callService(CreateOrderApiUtils.getService().getECode(request), mHandler);
    }


    /**
     * 匹配网点产品可见
     */
    public void getProductVisibility(ProductVisibilitySo networkProductSo, ServiceHandler<NetworkProductVisibilityVo> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(networkProductSo));
        // Maps to matchVisibility.
        callService(CreateOrderApiUtils.getService().matchVisibility(request), mHandler);
    }

    /**
     * 保存网络运单
     */
    public void saveNetwork(OrderItemForCreate receiptRecord, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(receiptRecord));
        // saveNetwork and verifyAndSubmitSpotEmpPrivateNet both take an OrderItemForCreate and
        // reply with OrderItemForAndroid; only the endpoint differs.
        callService(CreateOrderApiUtils.getService().saveNetwork(request), mHandler);
    }

    /**
     * 匹配入仓计划
     */
    public void listNetworkFillingWarehousePlan(OrderItemForCreate orderItem, ServiceHandler<NetworkFillingWarehousePlanVo> mHandler) {
        // The request is built from the object JsonUtils.convert returns for the order, not from
        // orderItem itself, so the serialized payload is that converted OrderItemForCreate.
        OrderItemForCreate clone = JsonUtils.convert(orderItem, OrderItemForCreate.class);
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(clone));
        callService(CreateOrderApiUtils.getService().matchFillingWarehousePlanList(request), mHandler);
    }

    /**
     * 发货订单验证提交
     */
    public void verifyAndSubmitSpotEmpPrivateNet(OrderItemForCreate model, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().verifyAndSubmitSpotEmpPrivateNet(request), mHandler);
    }

    /**
     * 产品修改后根据运单号或者客户单号查询运单
     */
    public void getByOrderItemNoOrCodePn(OrderItemForAndroid model, ServiceHandler<OrderItemForCreate> mHandler) {
        // Maps to getOrderItemForAppUpdateNetwork; getByOrderItemNoOrCode below takes the same
        // model but calls the getByOrderItemNoOrCode endpoint.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().getOrderItemForAppUpdateNetwork(request), mHandler);
    }

    /**
     * 根据运单号或者客户单号查询运单
     */
    public void getByOrderItemNoOrCode(OrderItemForAndroid model, ServiceHandler<OrderItemForCreate> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().getByOrderItemNoOrCode(request), mHandler);
    }

    /**
     * 运单创建(运单号校验)
     */
    public void createTransOrderNew(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        // Maps to createTransOrder; createTransOrderPrivateNet below is the same call against the
        // createTransOrderPrivateNet endpoint.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().createTransOrder(request), mHandler);
    }


    /**
     * 运单创建(运单号校验)
     */
    public void createTransOrderPrivateNet(OrderItemForAndroid model, ServiceHandler<OrderItemForAndroid> mHandler) {
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(model));
        callService(CreateOrderApiUtils.getService().createTransOrderPrivateNet(request), mHandler);
    }
}

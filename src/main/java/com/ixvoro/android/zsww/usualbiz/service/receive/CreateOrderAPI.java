/*
 * Declares the Retrofit endpoints used while receiving, creating, querying and printing orders.
 * Every method except aiAddress is a form-encoded POST with one field "req" holding a JSON string,
 * and the Observable each returns emits the server reply wrapped in BaseResModel. aiAddress sends
 * a multipart body instead. Callers get an implementation through CreateOrderApiUtils.getService
 * and serialize the request object themselves, since each form parameter is a plain String.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.Customer;
import com.ixvoro.android.zsww.base.model.orderItem.AddedValueService;
import com.ixvoro.android.zsww.base.model.orderItem.CalcWeightAndInsureVo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForQuery;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemProduct;
import com.ixvoro.android.zsww.base.model.orderItem.ReceiptRecord;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPerson;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecord;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.SiteReleatedInfo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkFillingWarehousePlanVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;
import com.ixvoro.android.zsww.usualbiz.model.receive.AiAddress;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintDetail;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintSummary;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface CreateOrderAPI {

    /**
     * Returns an OrderItemForAndroid, the same reply type as receiveOrder and
     * receiveAndPickupOrder.
     */
    @FormUrlEncoded
    @POST("orderitem/pickupOrder")
    Observable<BaseResModel<OrderItemForAndroid>> pickupOrder(@Field("req") String orderItem);


    //查询网点和地址信息
    @FormUrlEncoded
    @POST("orderitem/getSiteAndCantonByAddress")
    Observable<BaseResModel<OrderItemForQuery>> getSiteByAddress(@Field("req") String orderItem);

    /**
     * The only endpoint here whose reply payload is a plain String.
     */
    @FormUrlEncoded
    @POST("orderitem/getECode")
    Observable<BaseResModel<String>> getECode(@Field("req") String orderItem);

    //查询订单打单数量
    @FormUrlEncoded
    @POST("orderitem/countBySo")
    Observable<BaseResModel<OrderItemForQuery>> countBySo(@Field("req") String orderItem);

    //查询打印明细数据
    @FormUrlEncoded
    @POST("orderitem/listPrintInfoBySenderInfo")
    Observable<BaseResModel<OrderItemForQuery>> listPrintInfoBySenderInfo(@Field("req") String orderItem);

    @FormUrlEncoded
    @POST("orderitem/receiveOrder")
    Observable<BaseResModel<OrderItemForAndroid>> receiveOrder(@Field("req") String orderItem);

    @FormUrlEncoded
    @POST("orderitem/receiveAndPickupOrder")
    Observable<BaseResModel<OrderItemForAndroid>> receiveAndPickupOrder(@Field("req") String orderItem);

    /**
     * Product lookups sit under the product/ path rather than orderitem/, though the payload
     * parameter is still named orderItem.
     */
    @FormUrlEncoded
    @POST("product/listProductAddedService")
    Observable<BaseResModel<AddedValueService>> listProductAddedService(@Field("req") String orderItem);

    @FormUrlEncoded
    @POST("product/listAvailableProducts")
    Observable<BaseResModel<OrderItemProduct>> listAvailableProducts(@Field("req") String orderItem);

    /**
     * Returns a whole OrderItemForAndroid, whereas the two cubicWeight/ calls below return a
     * CalcWeightAndInsureVo.
     */
    @FormUrlEncoded
    @POST("orderitem/calcFeeWeight")
    Observable<BaseResModel<OrderItemForAndroid>> calcFeeWeight(@Field("req") String orderItemForAndroid);

    @FormUrlEncoded
    @POST("cubicWeight/calcFeeWeightAndInsure")
    Observable<BaseResModel<CalcWeightAndInsureVo>> calcFeeWeightAndInsure(@Field("req") String calcFeeAndInsureSo);

    /**
     * Shares its path group and reply type with calcFeeWeightAndInsure; the two differ only in
     * endpoint and in the name given to the payload.
     */
    @FormUrlEncoded
    @POST("cubicWeight/calcOrderItemWeightAndInsure")
    Observable<BaseResModel<CalcWeightAndInsureVo>> calcOrderItemWeightAndInsure(@Field("req") String orderItemForCreate);

    /**
     * Counterpart of createTransOrderPrivateNet, which targets the createTransOrderNetwork path
     * instead.
     */
    @FormUrlEncoded
    @POST("orderitem/createTransOrder")
    Observable<BaseResModel<OrderItemForAndroid>> createTransOrder(@Field("req") String orderitemGroup);

    @FormUrlEncoded
    @POST("orderitem/searchCustomer")
    Observable<BaseResModel<Customer>> searchCustomer(@Field("req") String customer);

    /**
     * Reply is a SiteReleatedInfo, not an order type.
     */
    @FormUrlEncoded
    @POST("orderitem/refreshRelatedInfoWhenSiteChange")
    Observable<BaseResModel<SiteReleatedInfo>> refreshRelatedInfoWhenSiteChange(@Field("req") String orderItemForCreate);

    /**
     * The method name does not match the path: it posts to orderitem/submit, and its network
     * counterpart is verifyAndSubmitSpotEmpPrivateNet.
     */
    @FormUrlEncoded
    @POST("orderitem/submit")
    Observable<BaseResModel<OrderItemForAndroid>> verifyAndSubmitSpotEmp2(@Field("req") String orderItemForCreate);

    /**
     * Named PrivateNet but posts to the createTransOrderNetwork path.
     */
    @FormUrlEncoded
    @POST("orderitem/createTransOrderNetwork")
    Observable<BaseResModel<OrderItemForAndroid>> createTransOrderPrivateNet(@Field("req") String orderGroupForCreate);

    /**
     * saveNetwork, submitNetwork and createTransOrderNetwork form the network path group under
     * orderitem/.
     */
    @FormUrlEncoded
    @POST("orderitem/saveNetwork")
    Observable<BaseResModel<OrderItemForAndroid>> saveNetwork(@Field("req") String orderItemForCreate);

    /**
     * Pickup counterpart of listPrintInfoBySenderInfo; both return OrderItemForQuery.
     */
    @FormUrlEncoded
    @POST("orderitem/listPickUpOrderPrintInfoBySenderInfo")
    Observable<BaseResModel<OrderItemForQuery>> listPickUpOrderPrintInfoBySenderInfo(@Field("req") String orderItemForQuery);

    /**
     * Looks up by the code passed in so and returns a single OrderItemForAndroid rather than a
     * query wrapper.
     */
    @FormUrlEncoded
    @POST("orderitem/getPickUpOrderPrintInfoByScanCode")
    Observable<BaseResModel<OrderItemForAndroid>> getPickUpOrderPrintInfoByScanCode(@Field("req") String so);

    /**
     * Returns OrderItemForCreate, as do searchOrderItemDetailByCode and getByOrderItemNoOrCode.
     */
    @FormUrlEncoded
    @POST("orderitem/getOrderItemForAppUpdateNetwork")
    Observable<BaseResModel<OrderItemForCreate>> getOrderItemForAppUpdateNetwork(@Field("req") String orderItemSo);

    /**
     * Posts to orderitem/submitNetwork despite the PrivateNet name.
     */
    @FormUrlEncoded
    @POST("orderitem/submitNetwork")
    Observable<BaseResModel<OrderItemForAndroid>> verifyAndSubmitSpotEmpPrivateNet(@Field("req") String orderGroupForCreate);

    @FormUrlEncoded
    @POST("orderitem/searchOrderItemDetailByCode")
    Observable<BaseResModel<OrderItemForCreate>> searchOrderItemDetailByCode(@Field("req") String orderItemSo);

    //根据字段(不是运单号)去模糊搜索订单
    @FormUrlEncoded
    @POST("orderitem/searchOrderItemDetailByCustomerCodeList")
    Observable<BaseResModel<OrderItemForCreate>> searchOrderItemDetailByCustomerCodeList(@Field("req") String siteSo);

    /**
     * Reply is OrderItemForQuery, like getSiteByAddress, countBySo and the print-info lists.
     */
    @FormUrlEncoded
    @POST("orderitem/calcUpdateRelationInfo")
    Observable<BaseResModel<OrderItemForQuery>> calcUpdateRelationInfo(@Field("req") String orderItemForQuery);

    @FormUrlEncoded
    @POST("orderitem/getByOrderItemNoOrCode")
    Observable<BaseResModel<OrderItemForCreate>> getByOrderItemNoOrCode(@Field("req") String orderItemSo);

    @FormUrlEncoded
    @POST("orderitem/scanPrintForAliOrder")
    Observable<BaseResModel<OrderItemForAndroid>> scanPrintForAliOrder(@Field("req") String printForAliInfo);

    /**
     * Shares the OrderItemForQuery reply with getSiteByAddress but targets the
     * parseSiteAndCantonByAddressIntegration path.
     */
    @FormUrlEncoded
    @POST("orderitem/parseSiteAndCantonByAddressIntegration")
    Observable<BaseResModel<OrderItemForQuery>> parseSiteAndCantonByAddressIntegration(@Field("req") String orderItemForQuery);

    /**
     * cancelRecord and createRecord both sit under onlineReceipt/ and reply with a ReceiptRecord.
     */
    @FormUrlEncoded
    @POST("onlineReceipt/cancelRecord")
    Observable<BaseResModel<ReceiptRecord>> cancelRecord(@Field("req") String so);

    @FormUrlEncoded
    @POST("onlineReceipt/createRecord")
    Observable<BaseResModel<ReceiptRecord>> createRecord(@Field("req") String so);

    /**
     * The two packagePrint/ calls differ in reply type: a PackagePrintSummary here, and a
     * PackagePrintDetail from listPrintDetailByCode.
     */
    @FormUrlEncoded
    @POST("packagePrint/listPackagePrint")
    Observable<BaseResModel<PackagePrintSummary>> listPackagePrint(@Field("req") String so);

    @FormUrlEncoded
    @POST("packagePrint/listPrintDetailByCode")
    Observable<BaseResModel<PackagePrintDetail>> listPrintDetailByCode(@Field("req") String so);

    /**
     * The name differs from the path, which is acceptor/listBySo, and the reply is AcceptPerson.
     */
    @FormUrlEncoded
    @POST("acceptor/listBySo")
    Observable<BaseResModel<AcceptPerson>> searchAcceptor(@Field("req") String so);

    @FormUrlEncoded
    @POST("goodsRecord/listGoodsRecord")
    Observable<BaseResModel<GoodsRecord>> listGoodsRecord(@Field("req") String so);

    /**
     * Multipart instead of form-encoded: the caller builds every MultipartBody.Part, and this
     * declaration adds no "req" field.
     */
    @Multipart
    @POST("aiAddress/aiAddress")
    Observable<BaseResModel<AiAddress>> aiAddress(@Part List<MultipartBody.Part> file);

    /**
     * Named querySiteException but posts to siteService/exceptionInterception.
     */
    @FormUrlEncoded
    @POST("siteService/exceptionInterception")
    Observable<BaseResModel<SiteExceptionInfo>> querySiteException(@Field("req") String so);

    @FormUrlEncoded
    @POST("orderitem/searchSubCodesByTransorderCode")
    Observable<BaseResModel<OrderItemForAndroid>> searchSubCodesByTransorderCode(@Field("req") String so);

    @FormUrlEncoded
    @POST("orderitem/searchOrderItemNumByCustomer")
    Observable<BaseResModel<OrderItemForAndroid>> searchOrderItemNumByCustomer(@Field("req") String request);

    /**
     * The two private-network matching calls use the networkProduct/ and
     * networkFillingWarehousePlan/ path groups.
     */
    @FormUrlEncoded
    @POST("networkProduct/matchVisibility")
    Observable<BaseResModel<NetworkProductVisibilityVo>> matchVisibility(@Field("req") String request);

    @FormUrlEncoded
    @POST("networkFillingWarehousePlan/matchFillingWarehousePlanList")
    Observable<BaseResModel<NetworkFillingWarehousePlanVo>> matchFillingWarehousePlanList(@Field("req") String so);


}

/*
 * Declares the Retrofit endpoints for pick-up orders. Most methods are form-encoded POSTs that
 * send one field, req, holding a JSON string already built by the caller, and return an RxJava
 * Observable of BaseResModel typed to the expected payload. Two methods are multipart uploads that
 * take a ready-made list of parts instead. PickOrderService gets the generated implementation from
 * ApiUtils and builds every req string and part list. With Retrofit's RxJava adapter, the HTTP
 * request goes out only when the returned Observable is subscribed.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pickorder;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.OnlineReceipt;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderChangeWeightSummary;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickupInfoWithPicLimit;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada.LazadaPickInfo;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Every form-encoded method uses the same field name, req, so the server reads the whole request
 * from that one string.
 */
public interface PickOrderBizApi {

    /**
     * Paged list query; the paging and filter values travel inside the req JSON, not as separate
     * fields.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/listPage")
    Observable<BaseResModel<PickOrderInfo>> listPage(@Field("req") String json);

    /**
     * Returns BaseResModel<UserModel>, the people who can be given an order, for the search values
     * in req.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/searchUserForCourier")
    Observable<BaseResModel<UserModel>> searchUserForCourier(@Field("req") String json);

    /**
     * Assigns an order and answers with the updated PickOrderInfo.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/receive")
    Observable<BaseResModel<PickOrderInfo>> receive(@Field("req") String json);

    /**
     * Loads one order's detail; the caller puts only the id into req.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/getPickUpOrder")
    Observable<BaseResModel<PickOrderInfo>> getPickUpOrder(@Field("req") String json);

    /**
     * Sends the whole edited PickOrderInfo back as req.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/submit")
    Observable<BaseResModel<PickOrderInfo>> submitPickUpOrder(@Field("req") String json);

    /**
     * Returns LazadaPickInfo rather than PickOrderInfo, so callers handle a different model here.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/getLazadaPickUpInfo")
    Observable<BaseResModel<LazadaPickInfo>> getLazadaPickUpInfo(@Field("req") String json);

    /*批量上传附件*/
    @Multipart
    @POST("attachment/uploadBatch")
    Observable<BaseResModel<AttachmentModel>> uploadBatch(@Part List<MultipartBody.Part> bodyList);


    /**
     * Reject and delay share a request shape, a serialized PickOrderInfo, and differ only in path.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/reject")
    Observable<BaseResModel<PickOrderInfo>> pickOrderReject(@Field("req") String json);

    /**
     * The Java name says later while the path says delay; both mean the same call.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/delay")
    Observable<BaseResModel<PickOrderInfo>> pickOrderLater(@Field("req") String json);

    /**
     * Reason lists come back as CodeInfo entries.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/listRejectReason")
    Observable<BaseResModel<CodeInfo>> listRejectReason(@Field("req") String json);

    /**
     * The path sits under orderitem, not pickUpOrder like its neighbours, although
     * PickOrderService calls it the same way.
     */
    @FormUrlEncoded
    @POST("orderitem/listDelayReason")
    Observable<BaseResModel<CodeInfo>> listDelayReason(@Field("req") String json);

    // 修改公斤
    @FormUrlEncoded
    @POST("pickUpOrder/changeWeight")
    Observable<BaseResModel<PickOrderChangeWeightSummary>> changeWeight(@Field("req") String json);

    // 生成支付码
    @FormUrlEncoded
    @POST("pickUpOrder/pickUpCreateQRPay")
    Observable<BaseResModel<OnlineReceipt>> pickUpCreateQRPay(@Field("req") String json);

    /**
     * Looks up an order together with its attachment limit; the caller places a bare order number
     * in req.
     */
    @FormUrlEncoded
    @POST("pickUpOrder/queryPickupInfoWithAttachmentLimit")
    Observable<BaseResModel<PickupInfoWithPicLimit>> queryPickupInfoWithAttachmentLimit(@Field("req") String json);

    // 认证网点上传揽交验证图片
    @Multipart
    @POST("pickUpOrder/uploadPickUpCheck")
    Observable<BaseResModel<String>> authUploadPickUpCheck(@Part List<MultipartBody.Part> pictures);

}

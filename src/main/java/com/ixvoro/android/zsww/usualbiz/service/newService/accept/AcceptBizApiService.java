/*
 * Declares the Retrofit endpoints used while receiving and signing for shipments. These cover
 * expected counts, waybill lookup, dispatcher assignment, photo and POD uploads, COD QR payment
 * and unlocking, receiver identity, face checks and order-check tasks. Form-encoded methods send
 * one field named req holding the caller's request string. Multipart methods send a list of
 * MultipartBody.Part, such as image files. Every method returns an rx Observable of a BaseResModel
 * wrapper, and with Retrofit's Rx adapter no request is sent until that Observable is subscribed.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.accept;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.ExpectAcceptVo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.CodQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.ProblemTypeModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptCheckInfo;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * requestAssignDispatches and requestRemoveDispatches post to the same
 * dispatchOrder/updateBatchDispatcher path, so only the content of req tells the server whether to
 * assign or remove. queryDispatchesBySo and queryTransForDispatch share a doc comment but hit
 * different paths. queryPayInfoResult is described as polled, meaning callers call it repeatedly
 * until the payment status settles.
 */
public interface AcceptBizApiService {

    /**
     * 获取预计接收量（指派的运单总数量）
     *
     * @param arrDate 到件日期
     */
    @FormUrlEncoded
    @POST("dispatchOrder/countBySo")
    Observable<BaseResModel<ExpectAcceptVo>> getExpectAcceptCount(@Field("req") String arrDate);

    /**
     * 扫描单号，匹配派件单中的运单
     */
    @FormUrlEncoded
    @POST("dispatchOrder/searchDispatchOrderBySo")
    Observable<BaseResModel<TransorderInfoModel>> queryDispatchesBySo(@Field("req") String req);

    /**
     * 设置运单预派员工
     */
    @FormUrlEncoded
    @POST("dispatchOrder/updateBatchDispatcher")
    Observable<BaseResModel<TransorderInfoModel>> requestAssignDispatches(@Field("req") String req);

    /**
     * 移除运单预派员工
     */
    @FormUrlEncoded
    @POST("dispatchOrder/updateBatchDispatcher")
    Observable<BaseResModel<TransorderInfoModel>> requestRemoveDispatches(@Field("req") String req);


    /**
     * 查询到件单号
     */
    @FormUrlEncoded
    @POST("dispatchOrder/searchArrNum")
    Observable<BaseResModel<TransorderInfoModel>> searchArrNum(@Field("req") String req);

    /**
     * 扫描单号，匹配派件单中的运单
     */
    @FormUrlEncoded
    @POST("transOrder/getTOInfoByTOCode")
    Observable<BaseResModel<TransorderInfoModel>> queryTransForDispatch(@Field("req") String req);


    /**
     * 保存物品相片
     */
    @Multipart
    @POST("indent/uploadTransOrder")
    Observable<BaseResModel<TransorderInfoModel>> uploadAcceptImages(@Part List<MultipartBody.Part> param);


    /**
     * 收货
     */
    @Multipart
    @POST("acceptOrder/uploadCodSignInfo")
    Observable<BaseResModel<String>> uploadCodSignInfo(@Part List<MultipartBody.Part> params);


    /**
     * 签收
     */
    @FormUrlEncoded
    @POST("acceptOrder/createAcceptOrderForMultipleSign")
    Observable<BaseResModel<AcceptOrderModel>> createAcceptOrderForMultipleSign(@Field("req") String req);

    /**
     * 支付宝签收接口
     */
    @Multipart
    @POST("codSignException/upload")
    Observable<BaseResModel<TransorderInfoModel>> uploadAlipayException(@Part List<MultipartBody.Part> params);

    /**
     * 查询问题类型
     */
    @FormUrlEncoded
    @POST("problemNew/searchProblemType")
    Observable<BaseResModel<ProblemTypeModel>> searchProblemType(@Field("req") String req);

    /**
     * 申请解锁
     */
    @FormUrlEncoded
    @POST("codQRPay/unlockCOD")
    Observable<BaseResModel<AcceptOrderModel.CodInfoModel>> applyUnlock(@Field("req") String req);


    /**
     * 记录接收人身份信息
     */
    @FormUrlEncoded
    @POST("acceptOrder/saveReceiverIdentity")
    Observable<BaseResModel<Object>> saveReceiverIdentity(@Field("req") String body);


    /**
     * 提交接收告警
     */
    @FormUrlEncoded
    @POST("acceptAlert/create")
    Observable<BaseResModel<Object>> acceptAlertCreate(@Field("req") String body);


    /**
     * 上传pod图片
     */
    @Multipart
    @POST("indent/uploadPOD")
    Observable<BaseResModel<TransorderInfoModel>> uploadPodImages(@Part List<MultipartBody.Part> params);

    /**
     * 获取网点代收款二维码
     */
    @FormUrlEncoded
    @POST("codQRPay/createCODQRPayInfo")
    Observable<BaseResModel<CodQRPayInfo>> createCODQRPayInfo(@Field("req") String body);

    //提交代收款现金信息
    @FormUrlEncoded
    @POST("codQRPay/codCashInfoSubmit")
    Observable<BaseResModel<AcceptOrderModel>> codCashInfoSubmit(@Field("req") String body);

    /**
     * 轮询查询状态
     */
    @FormUrlEncoded
    @POST("codQRPay/queryPayInfoResult")
    Observable<BaseResModel<CodQRPayInfo>> queryPayInfoResult(@Field("req") String body);

    /**
     * POD分类识别上传
     */
    @Multipart
    @POST("indent/indentifyAndUploadPOD")
    Observable<BaseResModel<String>> indentifyAndUploadPOD(@Part List<MultipartBody.Part> params);

    /**
     * 收货前，查询pod识别结果
     */
    @FormUrlEncoded
    @POST("pod/searchPod")
    Observable<BaseResModel<PodForAndroid>> getReceiptList(@Field("req") String body);


    // 查询任务
    @FormUrlEncoded
    @POST("orderCheck/searchOrderCheckInfo")
    Observable<BaseResModel<T8AcceptCheckInfo>> searchOrderCheckInfo(@Field("req") String body);

    //上传拍照图片
    @Multipart
    @POST("orderCheck/uploadCheckResult")
    Observable<BaseResModel<String>> t8Accept_uploadCheckResult(@Part List<MultipartBody.Part> params);


    /**
     * 查询实验网点
     */
    @FormUrlEncoded
    @POST("cnAiCallSiteService/getExperimentSite")
    Observable<BaseResModel<SysSiteModel>> requestTestSite(@Field("req") String body);


    /**
     * 根据运单号查询运单信息
     */
    @FormUrlEncoded
    @POST("acceptOrder/getTOInfoByTOCode")
    Observable<BaseResModel<TransorderInfoModel>> queryTransorder(@Field("req") String body);

    /**
     * 验证头像小面积人脸时使用
     */
    @FormUrlEncoded
    @POST("acceptOrder/ocrSignImageForApp")
    Observable<BaseResModel<Boolean>> ocrSignImageForApp(@Field("req") String body);


    /**
     * 验证图片是否包含人脸信息，且不同的图片中的人脸是否为同一个人
     */
    @Multipart
    @POST("acceptOrder/checkAndUploadSignImage")
    Observable<BaseResModel<Boolean>> checkAndUploadSignImage(@Part List<MultipartBody.Part> params);
}

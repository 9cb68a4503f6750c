package com.ixvoro.android.zsww.usualbiz.service.reportquerybiz;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.ProblemReply;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.SignImageUrl;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述：报表查询模块网络请求接口
 */
public interface TraceApiService {

    // 查询运单轨迹
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderTraceForAndroid")
    Observable<BaseResModel<Trace>> getOrderTrace(@Field("req") String req);

    /**
     * 查询顾客未签收列表接口
     */
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderCountGroupByCustomer")
    Observable<BaseResModel<TransInfo>> queryUnsignedList(@Field("req") String reqDataStr);

    /**
     * 查询运单列表接口
     */
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderWithLatestTraceByCustomer")
    Observable<BaseResModel<Trace>> queryCustomerTraceList(@Field("req") String reqDataStr);
    /**
     * 查询签收图片下载地址
     */
    @FormUrlEncoded
    @POST("transOrder/searchTransOrderImageUrlList")
    Observable<BaseResModel<SignImageUrl>> querySignImageUrl(@Field("req") String req);

    /**
     * 查询问题件消息列表
     */
    @FormUrlEncoded
    @POST("problemNew/searchProblemNewReply")
    Observable<BaseResModel<ProblemReply>> queryProblemReply(@Field("req") String req);

    /**
     * 查询问题件附件
     */
    @FormUrlEncoded
    @POST("attachment/searchAttachmentFile")
    Observable<BaseResModel<AttachmentModel>> queryProblemAttachments(@Field("req") String reqStr);


    /**
     * 创建问题件
     */
    @FormUrlEncoded
    @POST("dealTransOrder/createDealTransOrder")
    Observable<BaseResModel<TransDeal>> createTransOrderDeal(@Field("req") String req);

}

/*
 * Declares the form-encoded Retrofit endpoints that ScanService uses for scan lookups. Each method
 * posts a single req field carrying JSON built by the caller and returns an rx Observable of
 * BaseResModel with that endpoint's payload type. Paths are relative and resolve against the base
 * URL of the Retrofit instance supplied by ApiUtils.
 */
package com.ixvoro.android.zsww.base.newService.scan;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.scan.ReceiveFailVo;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.model.scan.ScanVoice;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ScanBizApi {
    @FormUrlEncoded
    @POST("transOrder/getAmountByCode")
    Observable<BaseResModel<ScanRemindInfo>> getAmountByCode(@Field("req") String req);

    /**
     * ScanService calls this with a request from HttpUtils.setRequest() given no argument.
     */
    @FormUrlEncoded
    @POST("transOrder/listCacheTransOrderForVoicePrompt")
    Observable<BaseResModel<ScanVoice>> listCacheTransOrderForVoicePrompt(@Field("req") String req);

    /**
     * ScanService fills the request from a last-update Date.
     */
    @FormUrlEncoded
    @POST("orderitem/listFailGetVo")
    Observable<BaseResModel<ReceiveFailVo>> listFailGetVo(@Field("req") String req);

    /**
     * The request carries a ScanJobSo holding only a dispatch type.
     */
    @FormUrlEncoded
    @POST("siteJob/listSiteJobVo")
    Observable<BaseResModel<ScanJob>> listSiteJobVo(@Field("req") String req);

    /**
     * Both the request and the response use ScanCheck; ScanService sends one with only codeList
     * filled.
     */
    @FormUrlEncoded
    @POST("scan/scanCheck")
    Observable<BaseResModel<ScanCheck>> scanCheck(@Field("req") String req);

}

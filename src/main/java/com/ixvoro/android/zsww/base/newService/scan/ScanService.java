/*
 * Issues the scan requests. Most methods wrap an argument with HttpUtils.setRequest, serialize it,
 * call the matching ScanBizApi method and hand the Observable to the inherited callService.
 * queryTsoForScan differs: it posts a ScanRemindSo body through ScanBizApi2 and routes the result
 * through a new BaseService2, so its handler is a ServiceHandler2. getAmount and scanCheck
 * serialize with JsonUtils; the other form-encoded calls use V5JsonUtils.
 */
package com.ixvoro.android.zsww.base.newService.scan;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.ScanRemindSo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.scan.DispatchType;
import com.ixvoro.android.zsww.base.model.scan.ReceiveFailVo;
import com.ixvoro.android.zsww.base.model.scan.ScanCheck;
import com.ixvoro.android.zsww.base.model.scan.ScanJob;
import com.ixvoro.android.zsww.base.model.scan.ScanJobSo;
import com.ixvoro.android.zsww.base.model.scan.ScanVoice;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import java.util.Date;
import java.util.List;

public class ScanService extends BaseService {
    public void getAmount(TransorderInfoModel model, ServiceHandler<ScanRemindInfo> serviceHandler){
        callService(ApiUtils.getApiService(ScanBizApi.class).getAmountByCode(JsonUtils.toJson(HttpUtils.setRequest(model))),serviceHandler);

    }
    /**
     * No payload is supplied; setRequest is called with no arguments.
     */
    public void listCacheTransOrderForVoicePrompt(ServiceHandler<ScanVoice> serviceHandler){
        callService(ApiUtils.getApiService(ScanBizApi.class).listCacheTransOrderForVoicePrompt(V5JsonUtils.toJson(HttpUtils.setRequest())),serviceHandler);

    }

    /**
     * The date alone is wrapped as the payload.
     */
    public void listFailGetVo(Date lastUpdateTime,ServiceHandler<ReceiveFailVo> serviceHandler){
        callService(ApiUtils.getApiService(ScanBizApi.class).listFailGetVo(V5JsonUtils.toJson(HttpUtils.setRequest(lastUpdateTime))),serviceHandler);
    }

    /**
     * Builds a ScanJobSo with only the dispatch type set; its other fields keep their defaults.
     */
    public void listSiteJobVo(DispatchType dispatchType,ServiceHandler<ScanJob> serviceHandler){
        ScanJobSo scanJobSo=new ScanJobSo();
        scanJobSo.dispatchType=dispatchType;
        callService(ApiUtils.getApiService(ScanBizApi.class).listSiteJobVo(V5JsonUtils.toJson(HttpUtils.setRequest(scanJobSo))),serviceHandler);

    }

    public void queryTsoForScan(ScanRemindSo scanRemindSo, ServiceHandler2<ScanRemindInfo> serviceHandler2) {
        // Unlike every other lookup in this class, this passes true as a second argument to
        // getApiService.
        ScanBizApi2 service = ApiUtils.getApiService(ScanBizApi2.class,true);
        // BaseService2 has no fields, so a fresh instance per call shares no state between
        // requests.
        BaseService2 baseService2 = new BaseService2();
        baseService2.callService2(service.getScanCheckInfo(scanRemindSo), serviceHandler2);
    }


    /**
     * The codes travel inside a new ScanCheck, the same type this endpoint returns.
     */
    public void scanCheck(List<String> codeList,ServiceHandler<ScanCheck> serviceHandler){
        ScanCheck scanCheck=new ScanCheck();
        scanCheck.codeList=codeList;
        callService(ApiUtils.getApiService(ScanBizApi.class).scanCheck(JsonUtils.toJson(HttpUtils.setRequest(scanCheck))),serviceHandler);
    }


}

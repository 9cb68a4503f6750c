/*
 * Builds request objects, serializes them into the "req" JSON string that the CostCalcAPI
 * endpoints expect, and passes the resulting Observable together with the caller's handler to
 * callService inherited from BaseService. Each public method gets the API through getService and
 * then follows the same steps: wrap the payload with HttpUtils.setRequest, convert it with
 * JsonUtils.toJson, and issue the call. Only collectUserTrack can finish without a request, when
 * no user is given.
 */
package com.ixvoro.android.zsww.usualbiz.service.receive;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.coupon.LogCountReport;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcResult;
import com.ixvoro.android.zsww.usualbiz.model.receive.CostCalcSo;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Keeps no fields of its own, so each call stands alone.
 */
public class CostCalcService extends BaseService {

    /**
     * Copies the user's id, Chinese name and owning site into a new LogCountReport, stamps it with
     * the device clock at build time, adds the caller's domain, source and operations, and posts
     * it.
     */
    public void collectUserTrack(UserModel userModel, GPSInfo gpsInfo, String domain, String source, List<String> operations, String appType, ServiceHandler<LogCountReport> handler) {
        BaseResModel baseResModel = new BaseResModel();
        // With no user the call is answered locally: the handler receives a result marked
        // successful with an explanatory message, and no request goes out, so handler must be
        // non-null even here.
        if (userModel == null) {
            baseResModel.isSuccess = true;
            baseResModel.serverMessage = "用户信息为空,操作被忽略";
            handler.requestComplete(baseResModel);
            return;
        }
        CostCalcAPI api = getService();
        LogCountReport report = new LogCountReport();
        report.createId = userModel.id;
        report.creatorName = userModel.userNameCN;
        report.createdTime = new Date();
        report.domain = domain;
        report.siteId = userModel.ownerSiteId;
        report.siteCode = userModel.ownerSiteCode;
        report.siteName = userModel.ownerSiteName;
        report.source = source;
        report.operations = operations;
        // Province goes to udf1 and city to udf2; without GPS data both keep whatever defaults
        // LogCountReport gives them.
        if (gpsInfo != null) {
            report.udf1 = gpsInfo.province;
            report.udf2 = gpsInfo.city;
        }
        // A null appType leaves udf3 at its default instead of writing null over it.
        if (appType != null) {
            report.udf3 = appType;
        }

        Observable<BaseResModel<LogCountReport>> observable = api.collectUserTrack(JsonUtils.toJson(HttpUtils.setRequest(report)));
        callService(observable, handler);
    }

    public void measureCalcFeeForTransOrderNew(OrderItemForCreate orderItemForCreate, ServiceHandler<CostCalcResult> handler) {
        CostCalcAPI costCalcAPI = getService();
        Observable<BaseResModel<CostCalcResult>> observable = costCalcAPI.measureCalcFeeForTransOrderNew(JsonUtils.toJson(HttpUtils.setRequest(orderItemForCreate)));
        callService(observable, handler);
    }

    public void measureCalcFeeForV5App(CostCalcSo costCalcSo, ServiceHandler<CostCalcResult> handler) {
        CostCalcAPI costCalcAPI = getService();
        Observable<BaseResModel<CostCalcResult>> observable = costCalcAPI.measureCalcFeeForV5App(JsonUtils.toJson(HttpUtils.setRequest(costCalcSo)));
        callService(observable, handler);
    }

    private CostCalcAPI getService() {
        return ApiUtils.getApiService(CostCalcAPI.class);
    }
}

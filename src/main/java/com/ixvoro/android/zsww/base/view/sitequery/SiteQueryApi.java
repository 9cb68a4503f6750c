/*
 * Static entry points to three site-map endpoints. Each one fills a query object, turns it into
 * the req string and subscribes the caller's observer, which then receives either the
 * SiteMapResponse or the error. No value is returned and no subscription is kept.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import com.amap.api.services.core.LatLonPoint;
import com.ixvoro.android.zsww.base.model.CantonQueryDto;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteDetailsRequest;
import com.ixvoro.android.zsww.base.model.SiteMapDto;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.zsww.base.model.SiteMapResponse;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网点查询接口。Every call posts its query as JSON in form field "req" and answers on the main
 * thread with a SiteMapResponse.
 */
public class SiteQueryApi {

    /**
     * The implementation comes from ApiUtils.getApiService, looked up again on every call through
     * service().
     */
    interface Service {
        /**
         * Enabled sites matching the request's code or name/code text.
         */
        @FormUrlEncoded
        @POST("siteMap/searchSiteDetail")
        Observable<SiteMapResponse<SiteDetailVo>> searchSiteDetail(@Field("req") String req);

        /**
         * Enabled sites of the administrative areas given by code.
         */
        @FormUrlEncoded
        @POST("siteMap/searchSiteByCanton")
        Observable<SiteMapResponse<SiteDetailVo>> searchSiteByCanton(@Field("req") String req);

        /**
         * Delivery areas lying in the given bounds.
         */
        @FormUrlEncoded
        @POST("siteMap/searchSiteMap")
        Observable<SiteMapResponse<SiteMapInfo>> searchSiteMap(@Field("req") String req);
    }

    private static Service service() {
        return ApiUtils.getApiService(Service.class);
    }

    /**
     * The query first goes through HttpUtils.setRequest, and the result is serialized with
     * V5JsonUtils; all three endpoints share this wrapping.
     */
    private static String req(Object query) {
        return V5JsonUtils.toJson(HttpUtils.setRequest(query));
    }

    /**
     * The request and its unsubscription run on the io scheduler and observer callbacks run on the
     * main thread, so observers may update views directly.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void queryBySite(String siteCode, Observer<SiteMapResponse<SiteDetailVo>> observer) {
        SiteDetailsRequest request = new SiteDetailsRequest();
        // Only the code field is filled for a lookup by site code.
        request.code = siteCode;
        subscribe(service().searchSiteDetail(req(request)), observer);
    }

    public static void queryByKeyword(String nameOrCode, Observer<SiteMapResponse<SiteDetailVo>> observer) {
        SiteDetailsRequest request = new SiteDetailsRequest();
        request.nameOrCode = nameOrCode;
        // A keyword search asks for 50 rows per page.
        request.pageSize = 50;
        subscribe(service().searchSiteDetail(req(request)), observer);
    }

    public static void queryByCanton(String cantonCode, Observer<SiteMapResponse<SiteDetailVo>> observer) {
        // The area code alone makes up the canton query.
        subscribe(service().searchSiteByCanton(req(new CantonQueryDto(cantonCode))), observer);
    }

    /**
     * The delivery areas covering one point.
     */
    public static void queryByPoint(LatLonPoint point, Observer<SiteMapResponse<SiteMapInfo>> observer) {
        // The point alone makes up the site-map query.
        subscribe(service().searchSiteMap(req(new SiteMapDto(point))), observer);
    }
}

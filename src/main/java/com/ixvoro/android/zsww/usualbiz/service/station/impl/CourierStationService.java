package com.ixvoro.android.zsww.usualbiz.service.station.impl;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.courierstation.CourierStation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 驿站查询: the stations near a position, and a station's phone number.
 */
public class CourierStationService extends BaseService {

    public interface iCourierStationApi {
        @FormUrlEncoded
        @POST("courierStation/queryStations")
        Observable<BaseResModel<CourierStation>> queryStations(@Field("req") String req);

        @FormUrlEncoded
        @POST("courierStation/queryStationPhone")
        Observable<BaseResModel<String>> queryStationPhone(@Field("req") String req);
    }

    private iCourierStationApi getService() {
        return ApiUtils.getApiService(iCourierStationApi.class);
    }

    /**
     * 查询附近驿站; params carries the position (latitude/longitude) and an optional
     * fuzzyStationName. The stations come back in responseDataList.
     */
    public void queryStations(CourierStation params, ServiceHandler<CourierStation> handler) {
        callService(getService().queryStations(JsonUtils.toJson(HttpUtils.setRequest(params))), handler);
    }

    /**
     * 查询驿站电话; the number comes back in responseData.
     */
    public void queryStationPhone(CourierStation station, ServiceHandler<String> handler) {
        callService(getService().queryStationPhone(JsonUtils.toJson(HttpUtils.setRequest(station))), handler);
    }
}

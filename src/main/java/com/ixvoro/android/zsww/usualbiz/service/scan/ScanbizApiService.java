/*
 * Declares the Retrofit endpoints for scan business calls. Each one posts a single form field
 * "req" holding a JSON string and returns an RxJava Observable of BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.scan;

import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.scan.OrderItemScanSubmit;
import com.ixvoro.android.zsww.usualbiz.model.weightor.WeightorScan;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ScanbizApiService {

    // 查询合单信息
    @FormUrlEncoded
    @POST("orderItemScanSubmit/searchOrderItemScanSubmit")
    Observable<BaseResModel<OrderItemScanSubmit>> searchTransOrderCombine(@Field("req") String req);
    @FormUrlEncoded
    @POST("orderItemScanSubmit/submitOrderItemScanSubmit")
    Observable<BaseResModel<OrderItemScanSubmit>> submitTransOrderCombine(@Field("req") String req);

    /**
     * ScanBackgroundService reads responseDataList from this call as the records the server
     * refused.
     */
    @FormUrlEncoded
    @POST("scan/createScanBatch")
    Observable<BaseResModel<ScanEntity>> uploadScanList(@Field("req") String req);

    /**
     * ScanBackgroundService reads only the success flag of this response.
     */
    @FormUrlEncoded
    @POST("bluetoothweight/createBluetoothWeightBatch")
    Observable<BaseResModel<WeightorScan>> uploadWeightBatch(@Field("req") String req);
}

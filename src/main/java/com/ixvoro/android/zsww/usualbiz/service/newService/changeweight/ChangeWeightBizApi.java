package com.ixvoro.android.zsww.usualbiz.service.newService.changeweight;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.changeweight.ChangeWeightResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 批量改重接口，请求整体以 JSON 放在 "req" 字段中
 */
public interface ChangeWeightBizApi {

    /**
     * 提交一个子单的重量和体积，后台合并到改重申请
     */
    @FormUrlEncoded
    @POST("changeWeight/merge")
    Observable<BaseResModel<ChangeWeightResult>> merge(@Field("req") String json);
}

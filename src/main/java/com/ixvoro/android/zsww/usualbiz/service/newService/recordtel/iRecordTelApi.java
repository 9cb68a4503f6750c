/*
 * Declares one form-encoded POST to ipPhone/listCallRecordBy. The serialized request travels in a
 * single form field named req, and the response is parsed into BaseResModel<RecordTelCallHistory>.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.recordtel;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.recordTel.RecordTelCallHistory;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iRecordTelApi {
    /**
     * 获取呼叫IPhone记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("ipPhone/listCallRecordBy")
    Observable<BaseResModel<RecordTelCallHistory>> listCallRecordBy(@Field("req") String params);
}

/*
 * Declares the Retrofit interface for the privacy-phone endpoints. Each method posts one
 * form-encoded field named req holding a JSON string and returns an rx Observable of BaseResModel.
 */
package com.ixvoro.android.zsww.base.newService.privy_phone;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.privyphone.RecordTelPackage;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iPrivyPhoneApi {

    /**
     * Both list endpoints share the RecordTelPackage payload type.
     */
    @FormUrlEncoded
    @POST("ipPhone/listCustomerInfoBy")
    Observable<BaseResModel<RecordTelPackage>> listCustomerInfoBy(@Field("req") String req);
    @FormUrlEncoded
    @POST("ipPhone/listCustomerInfoByProcess")
    Observable<BaseResModel<RecordTelPackage>> listCustomerInfoByProcess(@Field("req") String req);
    /**
     * Unlike the two list calls, this one carries a plain String payload.
     */
    @FormUrlEncoded
    @POST("ipPhone/queryVirtualCustomerPhone")
    Observable<BaseResModel<String>> queryVirtualCustomerPhone(@Field("req") String req);
}

/*
 * Declares one Retrofit endpoint that sends a list of order numbers as the JSON request body, not
 * as a req form field, and returns BaseResModel2.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pickorder;

import com.ixvoro.android.zsww.base.model.BaseResModel2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PickOrderBizApi2 {

  // pickUpOrder/caCheck
  @POST("pickUpOrder/caCheck")
  Observable<BaseResModel2<Object>> pickCaCheck(@Body List<String> orderNoList);

}

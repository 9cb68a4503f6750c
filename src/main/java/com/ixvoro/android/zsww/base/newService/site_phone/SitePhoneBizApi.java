/*
 * Declares the Retrofit endpoint for a site's phone info. SitePhoneService posts a single id,
 * serialized as JSON, in the form field req.
 */
package com.ixvoro.android.zsww.base.newService.site_phone;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.sitephone.SitePhoneInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SitePhoneBizApi {

    @FormUrlEncoded
    @POST("pickUpOrder/getSitePhone")
    Observable<BaseResModel<SitePhoneInfo>> getSitePhone(@Field("req") String idSets);
}

/*
 * Declares one form-encoded POST whose whole payload is a JSON string in the req form field; the
 * reply arrives as a BaseResModel around a SiteContactVo.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.sitecontact;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.SiteContactVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iSiteContactApi {

    @FormUrlEncoded
    @POST("siteContact/getMineContacts")
    Observable<BaseResModel<SiteContactVo>> getMineContacts(@Field("req") String req);
}

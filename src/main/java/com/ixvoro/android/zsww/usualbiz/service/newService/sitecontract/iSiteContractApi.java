/*
 * Declares the form-encoded POST behind the commit-letter pop-up query; the JSON request travels
 * in the req field and the SiteContract reply comes inside BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iSiteContractApi {

    @FormUrlEncoded
    @POST("commitLetter/searchCommitPopUp")
    Observable<BaseResModel<SiteContract>> searchCommitPopUp(@Field("req") String req);
}

/*
 * Declares the two site-school POST endpoints, searchSiteSchoolToken and notCompletedTaskList.
 * Both are form-encoded and carry the serialized request in one field named req. Both wrap their
 * answers in BaseResModel, one holding a String and the other a SiteSchoolStatus.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.school;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.siteschool.SiteSchoolStatus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iSchoolBizApi {
    /**
     *获取用户的token
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchool/searchSiteSchoolToken")
    Observable<BaseResModel<String>> searchSiteSchoolToken(@Field("req") String params);

    /**
     * 获取未完成任务提醒
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchool/notCompletedTaskList")
    Observable<BaseResModel<SiteSchoolStatus>> searchSiteSchoolTokenRemind(@Field("req") String params);

}

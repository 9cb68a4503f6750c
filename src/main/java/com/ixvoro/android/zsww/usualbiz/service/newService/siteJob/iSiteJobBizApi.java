/*
 * Declares the site job HTTP endpoints as Retrofit methods. Each is a form-encoded POST whose only
 * parameter is a JSON string sent in a form field named req. Responses are wrapped in BaseResModel
 * around the model for that endpoint. Each method returns an rx Observable rather than a finished
 * result, so the request is tied to whoever subscribes. The paths span several server areas:
 * siteJob, siteDriver, siteVehicle, siteSchedule, mergeCarApply and scheduleSite.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.siteJob;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.CargoBoardJobType;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteDriver;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobMergerCarInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobVehicle;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteScheduleWithFrequencyVo;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The numbers 1 to 8 in the method comments match those that SiteJobService repeats. The Max
 * schedule query, searchScheduleSite and siteJobFind carry no number. Every request here is just
 * the pre-serialized string, so changing a model's fields changes the JSON sent without touching
 * this interface.
 */
public interface iSiteJobBizApi {
    /**
     * 1 根据战区，班次获取可调度的任务单
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteJob/pageList")
    Observable<BaseResModel<SiteJobInfo>> siteJobPageList(@Field("req") String params);

    /**
     * 2 寻找司机
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteDriver/pageList")
    Observable<BaseResModel<SiteDriver>> getSiteDriver(@Field("req") String params);

    /**
     * 3 新增任务单
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteJob/create")
    Observable<BaseResModel<SiteJobInfo>> siteJobCreate(@Field("req") String params);

    /**
     * 4 根据班次ID，运转流向 搜索运转流向ID
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchedule/findJobTypeByScheduleId")
    Observable<BaseResModel<CargoBoardJobType>> findJobTypeByScheduleId(@Field("req") String params);

    /**
     * 5 查询车辆
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteVehicle/pageList")
    Observable<BaseResModel<SiteJobVehicle>> getSiteVehicles(@Field("req") String params);

    /**
     * 6 寻找合单货量
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("mergeCarApply/searchMergeCarSite")
    Observable<BaseResModel<SiteJobMergerCarInfo>> searchMergeCarSite(@Field("req") String params);

    /**
     * 7 寻找货量榜+运转流向
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchedule/findJobTypeByFrequency")
    Observable<BaseResModel<CargoBoardJobType>> findJobTypeByFrequency(@Field("req") String params);


    /**
     * 8 获取当前班次，以及上一班次和下一班次
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchedule/findMinScheduleInOperationDayBySoNew")
    Observable<BaseResModel<SiteScheduleWithFrequencyVo>> findMinScheduleInOperationDayBySoNew(@Field("req") String params);

    /**
     * 获取当前班次，以及上一班次和下一班次
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteSchedule/findMaxScheduleInOperationDayBySoNew")
    Observable<BaseResModel<SiteScheduleWithFrequencyVo>> findMaxScheduleInOperationDayBySoNew(@Field("req") String params);

    /**
     * 查询始发网点
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("scheduleSite/searchScheduleSite")
    Observable<BaseResModel<SysSiteModel>> searchScheduleSite(@Field("req") String params);

    /**
     * 搜索任务单详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("siteJob/find")
    Observable<BaseResModel<SiteJobInfo>> siteJobFind(@Field("req") String params);

}

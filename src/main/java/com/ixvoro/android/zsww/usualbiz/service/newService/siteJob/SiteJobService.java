/*
 * Client-side entry for site job dispatching: paging and finding job orders, creating one, and
 * resolving job types from a schedule or a frequency. It also fetches schedule windows and
 * searches vehicles, drivers, merged-car volume and origin sites. Every method runs the same
 * pipeline: wrap the argument with HttpUtils.setRequest, serialize it with JsonUtils, and call the
 * matching iSiteJobBizApi method. The Observable and handler then go to the inherited callService.
 * The class keeps no fields, so it imposes no call order of its own.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.siteJob;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.CargoBoardJobType;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.FrequencyJobTypeSo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.ScheculeInOperationDay;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.ScheduleSiteSo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteDriver;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobMergerCarInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobVehicle;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteScheduleWithFrequencyVo;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;

import rx.Observable;

public class SiteJobService extends BaseService {

    /**
     * 1 根据战区，班次获取可调度的任务单
     */
    public void siteJobPageList(SiteJobSo siteJobSo, ServiceHandler<SiteJobInfo> serviceHandler) {
        // Paging is driven by SiteJobSo, whose code, currentPage and pageSize fields are the query
        // sent. The answer is typed as SiteJobInfo.
        Observable<BaseResModel<SiteJobInfo>> siteJobInfoObservable =
                getService().siteJobPageList(JsonUtils.toJson(HttpUtils.setRequest(siteJobSo)));
        callService(siteJobInfoObservable, serviceHandler);
    }

    /**
     * 3 新增任务单
     */
    public void siteJobCreate(SiteJobInfo siteJobInfo, ServiceHandler<SiteJobInfo> serviceHandler) {
        // The new job order goes out as a SiteJobInfo, and the reply is typed as SiteJobInfo too.
        // The handler therefore receives the same model type that was sent.
        Observable<BaseResModel<SiteJobInfo>> siteJobInfoObservable =
                getService().siteJobCreate(JsonUtils.toJson(HttpUtils.setRequest(siteJobInfo)));
        callService(siteJobInfoObservable, serviceHandler);
    }

    /**
     * 4 根据班次ID，运转流向 搜索运转流向ID
     */
    public void findJobTypeByScheduleId(SiteJobInfo siteJobInfo, ServiceHandler<CargoBoardJobType> serviceHandler) {
        // The whole SiteJobInfo serves as the query to siteSchedule/findJobTypeByScheduleId. The
        // result is a CargoBoardJobType, the same type that findJobTypeByFrequency yields.
        Observable<BaseResModel<CargoBoardJobType>> cargoBoardJobTypeObservable =
                getService().findJobTypeByScheduleId(JsonUtils.toJson(HttpUtils.setRequest(siteJobInfo)));
        callService(cargoBoardJobTypeObservable, serviceHandler);
    }

    /**
     * 7 寻找货量榜+运转流向
     *
     * @param frequencyJobTypeSo
     * @param serviceHandler
     */
    public void findJobTypeByFrequency(FrequencyJobTypeSo frequencyJobTypeSo, ServiceHandler<CargoBoardJobType> serviceHandler) {
        // Has the same result type as findJobTypeByScheduleId, but the query is a
        // FrequencyJobTypeSo posted to siteSchedule/findJobTypeByFrequency.
        Observable<BaseResModel<CargoBoardJobType>> cargoBoardJobTypeObservable = getService().findJobTypeByFrequency(JsonUtils.toJson(HttpUtils.setRequest(frequencyJobTypeSo)));
        callService(cargoBoardJobTypeObservable, serviceHandler);
    }

    /**
     * 8 获取当前班次，以及上一班次和下一班次
     *
     * @param scheculeInOperationDay
     * @param serviceHandler
     */
    public void findMinScheduleInOperationDayBySoNew(ScheculeInOperationDay scheculeInOperationDay, ServiceHandler<SiteScheduleWithFrequencyVo> serviceHandler) {
        // Posts to the Min variant. findMaxScheduleInOperationDayBySoNew sends the identical
        // ScheculeInOperationDay query to the Max endpoint, and both answer with
        // SiteScheduleWithFrequencyVo.
        Observable<BaseResModel<SiteScheduleWithFrequencyVo>> siteScheduleWithFrequencyVoObservable = getService().findMinScheduleInOperationDayBySoNew(JsonUtils.toJson(HttpUtils.setRequest(scheculeInOperationDay)));
        callService(siteScheduleWithFrequencyVoObservable, serviceHandler);
    }

    /**
     * 获取当前班次，以及上一班次和下一班次
     *
     * @param scheculeInOperationDay
     * @param serviceHandler
     */
    public void findMaxScheduleInOperationDayBySoNew(ScheculeInOperationDay scheculeInOperationDay, ServiceHandler<SiteScheduleWithFrequencyVo> serviceHandler) {
        // Only the endpoint differs from the Min method; the argument, serialization and result
        // type are the same.
        Observable<BaseResModel<SiteScheduleWithFrequencyVo>> siteScheduleWithFrequencyVoObservable = getService().findMaxScheduleInOperationDayBySoNew(JsonUtils.toJson(HttpUtils.setRequest(scheculeInOperationDay)));
        callService(siteScheduleWithFrequencyVoObservable, serviceHandler);
    }

    /**
     * jobgetSiteVehicles
     * 寻找合单车辆
     *
     * @param siteJobVehicle
     * @param serviceHandler
     */
    public void getSiteVehicles(SiteJobVehicle siteJobVehicle, ServiceHandler<SiteJobVehicle> serviceHandler) {
        // Posts a SiteJobVehicle to siteVehicle/pageList, and the handler gets the result in the
        // same SiteJobVehicle type.
        Observable<BaseResModel<SiteJobVehicle>> getSiteDriverObservable = getService().getSiteVehicles(JsonUtils.toJson(HttpUtils.setRequest(siteJobVehicle)));
        callService(getSiteDriverObservable, serviceHandler);
    }

    /**
     * jobgetSiteDriver
     * 寻找合单司机
     *
     * @param siteDriver
     * @param serviceHandler
     */
    public void getSiteDriver(SiteDriver siteDriver, ServiceHandler<SiteDriver> serviceHandler) {
        // Posts a SiteDriver to siteDriver/pageList, which is item 2 on iSiteJobBizApi. The query
        // and the result share the SiteDriver type.
        Observable<BaseResModel<SiteDriver>> getSiteDriverObservable = getService().getSiteDriver(JsonUtils.toJson(HttpUtils.setRequest(siteDriver)));
        callService(getSiteDriverObservable, serviceHandler);
    }

    /**
     * jobsearchMergeCarSite
     * 查询合单货量
     *
     * @param siteJobMergerCarInfo
     * @param serviceHandler
     */
    public void searchMergeCarSite(SiteJobMergerCarInfo siteJobMergerCarInfo, ServiceHandler<SiteJobMergerCarInfo> serviceHandler) {
        // Posts to mergeCarApply/searchMergeCarSite. SiteJobMergerCarInfo is both the query sent
        // and the type the handler receives.
        Observable<BaseResModel<SiteJobMergerCarInfo>> siteJobMergerCarInfoObservable = getService().searchMergeCarSite(JsonUtils.toJson(HttpUtils.setRequest(siteJobMergerCarInfo)));
        callService(siteJobMergerCarInfoObservable, serviceHandler);
    }

    /**
     * 查询始发网点
     *
     * @param scheduleSiteSo
     * @param serviceHandler
     */
    public void searchScheduleSite(ScheduleSiteSo scheduleSiteSo, ServiceHandler<SysSiteModel> serviceHandler) {
        // The result type is the SysSiteModel from the user model package. It is a different class
        // from the one ProblemService.searchAcceptSite returns, despite the shared simple name.
        Observable<BaseResModel<SysSiteModel>> scheduleSiteModelObservable = getService().searchScheduleSite(JsonUtils.toJson(HttpUtils.setRequest(scheduleSiteSo)));
        callService(scheduleSiteModelObservable, serviceHandler);
    }

    /**
     * jobgetSiteJobFind
     * 搜索任务单详情
     *
     * @param siteJobID
     * @param serviceHandler
     */
    public void siteJobFind(Long siteJobID, ServiceHandler<SiteJobInfo> serviceHandler) {
        // A Long id is the whole payload for siteJob/find. The handler gets the job order as
        // SiteJobInfo, the same type returned by paging and creation.
        Observable<BaseResModel<SiteJobInfo>> getSiteDriverObservable = getService().siteJobFind(JsonUtils.toJson(HttpUtils.setRequest(siteJobID)));
        callService(getSiteDriverObservable, serviceHandler);
    }


    /**
     * 获取service接口
     */
    private iSiteJobBizApi getService() {
        // The iSiteJobBizApi proxy is fetched from ApiUtils on every request instead of being held
        // in a field.
        return ApiUtils.getApiService(iSiteJobBizApi.class);
    }
}

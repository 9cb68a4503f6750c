/*
 * Requests two pieces of site-school data through iSchoolBizApi: a token string and a
 * SiteSchoolStatus. Neither method takes input. Each sends the JSON of HttpUtils.setRequest()
 * called with no arguments, then passes the Observable and the caller's handler to callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.school;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.siteschool.SiteSchoolStatus;

import rx.Observable;

/**
 * SchoolService
 *
 * @desc: 校园
 */
public class SchoolService  extends BaseService {
    /**
     * 获取用户token
     * @param serviceHandler
     */
    public void searchSiteSchoolToken(ServiceHandler<String> serviceHandler){
        // setRequest is called with no arguments, so only what it builds by itself is sent. The
        // handler receives the token as a plain String.
        Observable<BaseResModel<String>> homeModelObservable =
                getService().searchSiteSchoolToken(JsonUtils.toJson(HttpUtils.setRequest()));
        callService(homeModelObservable,serviceHandler);
    }
    /**
     * 获取用户token remind
     * @param serviceHandler
     */
    public void searchSiteSchoolTokenRemind(ServiceHandler<SiteSchoolStatus> serviceHandler){
        // Posts to siteSchool/notCompletedTaskList. The handler gets a SiteSchoolStatus, not a
        // token string.
        Observable<BaseResModel<SiteSchoolStatus>> homeModelObservable =
                getService().searchSiteSchoolTokenRemind(JsonUtils.toJson(HttpUtils.setRequest()));
        callService(homeModelObservable,serviceHandler);
    }



    /**
     * 获取service接口
     */
    private iSchoolBizApi getService(){
        // Looks the proxy up fresh through ApiUtils on every call; no proxy is cached in this
        // class.
        return ApiUtils.getApiService(iSchoolBizApi.class);
    }

}

/*
 * Obtains the authorization needed before uploading a video. A VodUploadAuth is wrapped by
 * HttpUtils.setRequest, serialized with JsonUtils and posted through iShortVideoApi. The reply
 * Observable is handed with the caller's handler to callService.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.shortvideo;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.usualbiz.model.shortvideo.VodUploadAuth;

import rx.Observable;

/**
 * ShortVideoService
 *
 * @desc: shortVideo相关的请求
 */
public class ShortVideoService extends BaseService {

    /**
     * 获取上传视频所需认证
     * @param mediaId
     * @param serviceHandler
     */
    public void getVodUploadAuth(VodUploadAuth mediaId,ServiceHandler< VodUploadAuth> serviceHandler){
        // The parameter named mediaId is a whole VodUploadAuth, and the same class is the response
        // type. One object shape therefore serves as both query and answer.
        Observable<BaseResModel< VodUploadAuth>> uploadAuthObservable =
                getService().getVodUploadAuth(JsonUtils.toJson(HttpUtils.setRequest(mediaId)));
        callService(uploadAuthObservable,serviceHandler);
    }

    /**
     * 获取service接口
     */
    private iShortVideoApi getService(){
        // Looks the proxy up from ApiUtils each time; nothing is cached in this class.
        return ApiUtils.getApiService(iShortVideoApi.class);
    }
}

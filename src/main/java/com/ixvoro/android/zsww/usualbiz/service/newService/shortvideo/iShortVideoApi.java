/*
 * Declares the single form-encoded POST to community/uploadAuth. The serialized request is sent as
 * the req field, and the answer is parsed into BaseResModel<VodUploadAuth>.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.shortvideo;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.shortvideo.VodUploadAuth;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface iShortVideoApi {

    /**
     * 获取上传视频所需认证
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("community/uploadAuth")
    Observable<BaseResModel<VodUploadAuth>> getVodUploadAuth(@Field("req") String params);
}

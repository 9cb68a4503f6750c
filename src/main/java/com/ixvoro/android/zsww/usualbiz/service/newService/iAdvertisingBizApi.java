package com.ixvoro.android.zsww.usualbiz.service.newService;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 广告
 */
public interface iAdvertisingBizApi {
    //获取广告
    @FormUrlEncoded
    @POST("adPicture/list")
    Observable<BaseResModel<AdvertisingVo>> getAdvertising(@Field("req") String body);

    //增加广告阅读记录
    @FormUrlEncoded
    @POST("adPicture/createReadHistory")
    Observable<BaseResModel<AdvertisingVo>> createReadHistory(@Field("req") String body);

    //查询有视频的广告
    @FormUrlEncoded
    @POST("adPicture/listAdVideo")
    Observable<BaseResModel<AdvertisingVo>> listAdVideo(@Field("req") String body);

    //增加广告评论
    @FormUrlEncoded
    @POST("adPicture/createComment")
    Observable<BaseResModel<AdvertisingVo>> createComment(@Field("req") String body);

    //获取弹窗广告
    @FormUrlEncoded
    @POST("adPicture/listPopUp")
    Observable<BaseResModel<AdvertisingVo>> getPopUpPicture(@Field("req") String req);

    //阅读弹窗广告
    @FormUrlEncoded
    @POST("adPicture/read")
    Observable<BaseResModel<Object>> setPopUpPictureRead(@Field("req") String req);

}

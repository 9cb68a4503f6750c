/*
 * Declares the Retrofit pod endpoints. Three form-encoded POSTs carry a JSON string in req and
 * return BaseResModel<PodForAndroid>. One multipart POST takes a ready part list and returns
 * BaseResModel<String>. PodService reaches the three form methods through PodApiUtils and uploads
 * pictures through AcceptBizApiService instead.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.pod;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface iPodApi {

    @FormUrlEncoded
    @POST("pod/searchPod")
    Observable<BaseResModel<PodForAndroid>> searchPod(@Field("req") String json);

    @FormUrlEncoded
    @POST("pod/fillPodInfo")
    Observable<BaseResModel<PodForAndroid>> fillPod(@Field("req") String json);

    /**
     * The Java name submitPod maps to a path that moves the pod to a pending-verify status.
     */
    @FormUrlEncoded
    @POST("pod/updatePodToSendPendingVerifyStatus")
    Observable<BaseResModel<PodForAndroid>> submitPod(@Field("req") String json);

    /**
     * 上传签收图片
     */
    @Multipart
    @POST("pod/uploadPodSignatureForV5App")
    Observable<BaseResModel<String>> uploadPodImages(@Part List<MultipartBody.Part> partList);
}

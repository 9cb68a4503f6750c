/*
 * Declares the problem-item endpoints. Lookups, listing and creation are form-encoded POSTs that
 * carry a JSON request in the req field. Image and video uploads are multipart POSTs whose parts
 * the caller builds. Every reply comes inside BaseResModel; creation returns a Long and the
 * uploads return a String.
 */
package com.ixvoro.android.zsww.usualbiz.service.problem;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemNewVoModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemReplyModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.TransorderInfoModel;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface ProblembizApiService {

    /**
     * As an interface field this is implicitly public static final, so it serves as a compile-time
     * constant in the annotation below and other code can read it too.
     */
    String problemVideoUploadUrl = "problemNew/uploadProblemVideoForV5App";


    // 获取转单信息
    @FormUrlEncoded
    @POST("problem/searchTransOrderByCode")
    Observable<BaseResModel<TransorderInfoModel>> searchTransOrderByCode(@Field("req") String req);

    // 获取问题件类型
    @FormUrlEncoded
    @POST("problemNew/searchProblemTypeByParent")
    Observable<BaseResModel<ProblemTypeNewModel>> searchProblemTypeByParent(@Field("req") String req);

    // 获取接受网点信息
    @FormUrlEncoded
    @POST("problemNew/searchAcceptSite")
    Observable<BaseResModel<SysSiteModel>> searchAcceptSite(@Field("req") String req);

    // 获取问题件列表
    @FormUrlEncoded
    @POST("problemNew/searchProblemNew")
    Observable<BaseResModel<ProblemNewVoModel>> problemListService(@Field("req") String req);

    // 获取问题回复列表
    @FormUrlEncoded
    @POST("problemNew/searchProblemNewReply")
    Observable<BaseResModel<ProblemReplyModel>> problemReplyService(@Field("req") String req);

    // 获取问题件附件信息
    @FormUrlEncoded
    @POST("attachment/searchAttachmentFile")
    Observable<BaseResModel<AttachmentModel>> problemAttachmentService(@Field("req") String req);

    // 创建问题件
    @FormUrlEncoded
    @POST("problemNew/createProblemNew")
    Observable<BaseResModel<Long>> createProblemNew(@Field("req") String req);

    //图片上传
    @Multipart
    @POST("problemNew/uploadProblemImageForV5App")
    Observable<BaseResModel<String>> uploadProblemImagesNew(@Part List<MultipartBody.Part> files);

    /**
     * Unlike the lookups above, the reply is a ProblemNewModel from the request package.
     */
    @FormUrlEncoded
    @POST("problemNew/find")
    Observable<BaseResModel<ProblemNewModel>> problemFind(@Field("req") String req);

    /**
     * Each part carries its own form name, so there is no req field here; the video path comes
     * from the constant above.
     */
    @Multipart
    @POST(problemVideoUploadUrl)
    Observable<BaseResModel<String>> uploadProblemVideoForV5App(@Part List<MultipartBody.Part> req);

}

/*
 * Declares the problem reply endpoints: searching a problem for reply, posting a reply and filing
 * a report. Each is a form-encoded POST that carries the JSON request in the req field and returns
 * a BaseResModel.
 */
package com.ixvoro.android.zsww.usualbiz.service.problem;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemNewReportVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyInfo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyVo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProblemReplyApiService {

    @FormUrlEncoded
    @POST("problemNew/searchForReply")
    Observable<BaseResModel<ProblemReplyInfo>> searchForReply(@Field("req") String req);

    @FormUrlEncoded
    @POST("problemNew/reply")
    Observable<BaseResModel<ProblemReplyVo>> problemNewReply(@Field("req") String req);

    @FormUrlEncoded
    @POST("problemNew/report")
    Observable<BaseResModel<ProblemNewReportVo>> problemNewReport(@Field("req") String req);
}

/*
 * Sends three kinds of problem-item requests: submitting a reply, submitting a forward-for-report,
 * and looking up reply information. Each method follows the same path. HttpUtils.setRequest wraps
 * the argument, V5JsonUtils turns it into JSON, and the matching method on
 * ProblembizApiUtils.getReplyService() is called. The resulting Observable is then handed, with
 * the caller's handler, to the inherited callService. The class holds no fields, so the methods
 * are independent and may be called in any order. All of them return void, so callers must supply
 * a ServiceHandler to see any outcome.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.problem;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemNewReportVo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyInfo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplySo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyVo;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblembizApiUtils;

import rx.Observable;

public class ProblemReplyService extends BaseService {


    /*
    * 提交回复问题件
    */
    public void problemNewReply(ProblemReplyVo so, ServiceHandler<ProblemReplyVo> serviceHandler){
        // The reply object is wrapped by setRequest before serialization, so the JSON string sent
        // is the wrapped request and not the bare ProblemReplyVo. The response is typed as the
        // same ProblemReplyVo class.
        Observable<BaseResModel<ProblemReplyVo>> problemReplyModelObservable =
                ProblembizApiUtils.getReplyService().problemNewReply(V5JsonUtils.toJson(HttpUtils.setRequest(so)));
        callService(problemReplyModelObservable,serviceHandler);
    }

    /**
     * 提交转上报问题件
     *
     * @param problemNewReportVo
     * @param serviceHandler
     */
    public void problemNewReport(ProblemNewReportVo problemNewReportVo, ServiceHandler<ProblemNewReportVo> serviceHandler) {
        // Wraps and serializes the same way as problemNewReply. The report endpoint answers with a
        // ProblemNewReportVo, which is the type the handler receives.
        Observable<BaseResModel<ProblemNewReportVo>> problemReplyReportObservable = ProblembizApiUtils.getReplyService().problemNewReport(V5JsonUtils.toJson(HttpUtils.setRequest(problemNewReportVo)));
        callService(problemReplyReportObservable, serviceHandler);
    }

    /**
     *获取运单号
     *
     */
    public void searchTransOrderByCode(ProblemReplySo so, ServiceHandler<ProblemReplyInfo> serviceHandler){
        // Calls searchForReply on the reply API with a ProblemReplySo query, and the answer is
        // typed as ProblemReplyInfo. ProblemService has a method with the same name that takes a
        // plain code string and calls a different endpoint.
        Observable<BaseResModel<ProblemReplyInfo>> problemReplyObservable =
                ProblembizApiUtils.getReplyService().searchForReply(V5JsonUtils.toJson(HttpUtils.setRequest(so)));
        callService(problemReplyObservable,serviceHandler);

    }

}

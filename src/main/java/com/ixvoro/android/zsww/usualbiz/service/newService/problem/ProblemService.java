/*
 * Wraps the problem-item endpoints: loading one by id, creating a new one, finding the accepting
 * site, listing problem types by parent, and looking up a transport order by code. Each method
 * builds a request with HttpUtils.setRequest and serializes it with V5JsonUtils. It then calls the
 * matching method on ProblembizApiUtils.getService() and hands the Observable plus the caller's
 * handler to the inherited callService. No fields are held, so calls are independent and may run
 * in any order.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.problem;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblembizApiUtils;

import rx.Observable;

public class ProblemService extends BaseService {
    /**
     * 根据id获取问题件trans和Model
     *
     * @param problemId
     * @param serviceHandler
     */
    public void findProblem(long problemId, ServiceHandler<ProblemNewModel> serviceHandler) {
        // The bare id, not a model, is the whole payload given to setRequest. The answer comes
        // back as a ProblemNewModel.
        Observable<BaseResModel<ProblemNewModel>> problemModelObservable = ProblembizApiUtils.getService().problemFind(V5JsonUtils.toJson(HttpUtils.setRequest(problemId)));
        callService(problemModelObservable, serviceHandler);
    }



    /**
     * 新问题件提交
     *
     * @param problemNewModel
     * @param serviceHandler
     */
    public void submitProblem(ProblemNewModel problemNewModel, ServiceHandler<Long> serviceHandler) {
        // Creation answers with a Long rather than a model, so the handler is typed
        // ServiceHandler<Long>. The same ProblemNewModel class is also the query for
        // searchAcceptSite.
        Observable<BaseResModel<Long>> longObservable = ProblembizApiUtils.getService().createProblemNew(V5JsonUtils.toJson(HttpUtils.setRequest(problemNewModel)));
        callService(longObservable, serviceHandler);
    }

    /**
     * searchAcceptSite
     *
     * @param problemNewModel
     * @param serviceHandler
     */
    public void searchAcceptSite(ProblemNewModel problemNewModel, ServiceHandler<SysSiteModel> serviceHandler) {
        // The full ProblemNewModel is sent as the query. The answer type SysSiteModel here comes
        // from the problem.response package, not the user package used by SiteJobService.
        Observable<BaseResModel<SysSiteModel>> sysSiteModelObservable = ProblembizApiUtils.getService().searchAcceptSite(V5JsonUtils.toJson(HttpUtils.setRequest(problemNewModel)));
        callService(sysSiteModelObservable, serviceHandler);
    }

    /**
     * searchProblemTypeByParent
     *
     * @param problemTypeNewModel
     * @param serviceHandler
     */
    public void searchProblemTypeByParent(ProblemTypeNewModel problemTypeNewModel, ServiceHandler<ProblemTypeNewModel> serviceHandler) {
        // The same ProblemTypeNewModel class serves both as the query sent and as the answer type
        // the handler receives.
        Observable<BaseResModel<ProblemTypeNewModel>> problemTypeNewModelObservable = ProblembizApiUtils.getService().searchProblemTypeByParent(V5JsonUtils.toJson(HttpUtils.setRequest(problemTypeNewModel)));
        callService(problemTypeNewModelObservable, serviceHandler);
    }

    /**
     * searchTransOrderByCode
     *
     * @param code
     * @param serviceHandler
     */
    public void searchTransOrderByCode(String code, ServiceHandler<TransorderInfoModel> serviceHandler) {
        // A raw code string is the whole payload. Compare
        // ProblemReplyService.searchTransOrderByCode, which sends a ProblemReplySo to another
        // endpoint.
        Observable<BaseResModel<TransorderInfoModel>> problemModelObservable = ProblembizApiUtils.getService().searchTransOrderByCode(V5JsonUtils.toJson(HttpUtils.setRequest(code)));
        callService(problemModelObservable, serviceHandler);
    }


}

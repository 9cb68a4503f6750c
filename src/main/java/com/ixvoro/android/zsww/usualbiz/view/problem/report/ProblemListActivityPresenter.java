/*
 * Runs the three server calls behind the problem list screen: a page of problems, the attachments
 * of one problem, and the replies to one problem. Each call first checks connectivity and reports
 * being offline through setDataError without sending anything. Otherwise it wraps the request
 * model with HttpUtils.setRequest, serializes it to JSON, runs the call on the IO scheduler and
 * delivers the answer on the Android main thread. An answer whose isSuccess is true goes to the
 * matching success callback, a false isSuccess goes to the matching failure callback with the
 * server message, and a transport error goes to setDataError.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.report;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.AttachModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemAlreadyModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemNewVoModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemReplyModel;
import com.ixvoro.android.zsww.usualbiz.service.problem.ProblembizApiUtils;

import com.ixvoro.android.zsww.base.utils.FriendlyError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 问题件的presenter 类
 */
public class ProblemListActivityPresenter implements ProblemListContract.Presenter {
    private static final String TAG = "ProblemListActivityPresenter";
    /**
     * Receives every callback; it is set once in the constructor and never replaced or cleared.
     */
    ProblemListContract.View view;

    public ProblemListActivityPresenter(ProblemListContract.View mView) {
        this.view = mView;
    }

    @Override
    public void requestData(ProblemAlreadyModel reqModel) {
        // When offline, setDataError still clears the view's loading state and can step back the
        // page counter that getData just advanced.
        if (!NetState.isConnected()) {
            this.view.setDataError("请检查你的网络");
            return;
        }
        // Network work runs on the IO scheduler, and results are observed on the main thread
        // because every view callback touches the UI.
        ProblembizApiUtils.getService()
                .problemListService(V5JsonUtils.toJson(HttpUtils.setRequest(reqModel)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ProblemNewVoModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable and a generic default text are turned into a display
                        // message by HttpErrorParser, and only its message reaches the view.
                        FriendlyError.Result friendlyNetworkErrMsg = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.setDataError(friendlyNetworkErrMsg.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel<ProblemNewVoModel> listModel) {
                        // isSuccess separates a server rejection, reported with serverMessage,
                        // from a usable page that is handed over whole.
                        if (listModel.isSuccess) {
                            view.setData(listModel);
                        } else {
                            view.setDataError(listModel.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void attachmentData(AttachModel mReqModel) {
        if (!NetState.isConnected()) {
            // Offline goes to setDataError rather than attachmentFail, so the view only clears its
            // loading state and shows no toast.
            this.view.setDataError("请检查你的网络");
            return;
        }
        ProblembizApiUtils.getService()
                .problemAttachmentService(V5JsonUtils.toJson(HttpUtils.setRequest(mReqModel)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<AttachmentModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FriendlyError.Result friendlyNetworkErrMsg = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        // Transport failures also go to setDataError, not attachmentFail.
                        view.setDataError(friendlyNetworkErrMsg.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel<AttachmentModel> attachmentModelList) {
                        if (attachmentModelList.isSuccess) {
                            // The response list is passed on as received; the fragment loops over
                            // it to build viewer entries.
                            view.attachmentSuccess(attachmentModelList.getResponseDataList());
                        } else {
                            view.attachmentFail(attachmentModelList.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void replyData(AttachModel mReqModel) {
        if (!NetState.isConnected()) {
            // As with attachments, being offline is reported through setDataError rather than
            // replyFail.
            this.view.setDataError("请检查你的网络");
            return;
        }
        ProblembizApiUtils.getService()
                .problemReplyService(V5JsonUtils.toJson(HttpUtils.setRequest(mReqModel)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<ProblemReplyModel>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        FriendlyError.Result friendlyNetworkErrMsg = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.setDataError(friendlyNetworkErrMsg.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel<ProblemReplyModel> replyModelList) {
                        if (replyModelList.isSuccess) {
                            // The view decides what an empty or null reply list means; it shows a
                            // toast rather than a dialog.
                            view.replySuccess(replyModelList.getResponseDataList());
                        } else {
                            view.replyFail(replyModelList.serverMessage);
                        }
                    }
                });
    }
}

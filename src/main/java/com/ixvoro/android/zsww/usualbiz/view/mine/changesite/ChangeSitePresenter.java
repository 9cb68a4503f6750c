/*
 * Runs the three change-site requests and reports their results to the view. Each method first
 * checks connectivity, and when offline it calls onFail at once without making a request.
 * Otherwise it wraps the payload with HttpUtils.setRequest and serializes it to JSON. The call
 * runs on the io scheduler and results arrive on the Android main thread, so every view callback
 * runs on the UI thread. A response whose isSuccess is false is reported with its serverMessage,
 * and a transport error with a message from HttpErrorParser.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.changesite;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.mine.ChangeSiteReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.CheckChangeSiteResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.RevokeChangeSiteReqModel;
import com.ixvoro.android.zsww.usualbiz.service.mine.MineServiceUtils;

import com.ixvoro.android.zsww.base.utils.FriendlyError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeSitePresenter implements ChangeSiteContract.Presenter {
    /**
     * Set once in the constructor, and every outcome of every request goes to it.
     */
    ChangeSiteContract.View view;

    public ChangeSitePresenter(ChangeSiteContract.View view) {
        this.view = view;
    }

    @Override
    public void changeSiteRequest(ChangeSiteReqModel req) {
        // When offline, onFail runs synchronously on the caller's thread and no request is made.
        if (!NetState.isConnected()) {
            view.onFail("请检查你的网络");
            return;
        }
        MineServiceUtils.getService().changeSiteService(V5JsonUtils.toJson(HttpUtils.setRequest(req)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The fixed text is the fallback passed to the parser along with the
                        // throwable. The view gets whatever message the parser's result carries.
                        FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.onFail(friendlyError.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel response) {
                        // A successful change carries no data here. The view follows up with a
                        // fresh check to learn the new state.
                        if (response.isSuccess) {
                            view.onChangeSiteSuccess();
                        } else {
                            view.onFail(response.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void checkChangeSiteRequest() {
        if (!NetState.isConnected()) {
            view.onFail("请检查你的网络");
            return;
        }
        // The check has no payload of its own, so setRequest is given null.
        MineServiceUtils.getService().checkChangeSiteService(V5JsonUtils.toJson(HttpUtils.setRequest(null)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<CheckChangeSiteResModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.onFail(friendlyError.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel<CheckChangeSiteResModel> response) {
                        if (response.isSuccess) {
                            // getResponseData may be null. The view reads that as no pending
                            // request and answers with the change form.
                            view.onChangeSiteState(response.getResponseData());
                        } else {
                            view.onFail(response.serverMessage);
                        }
                    }
                });
    }

    @Override
    public void revokeChangeSiteRequest(RevokeChangeSiteReqModel req) {
        if (!NetState.isConnected()) {
            view.onFail("请检查你的网络");
            return;
        }
        // The payload carries the id and lockVersion copied from the last check result.
        MineServiceUtils.getService().revokeChangeSiteService(V5JsonUtils.toJson(HttpUtils.setRequest(req)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.onFail(friendlyError.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel response) {
                        if (response.isSuccess) {
                            // As after a change, the view follows up with a check to refresh its
                            // panels.
                            view.onRevokeChangeSiteSuccess();
                        } else {
                            view.onFail(response.serverMessage);
                        }
                    }
                });
    }
}

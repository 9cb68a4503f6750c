/*
 * Fetches work-record statistics for a time range and reports back to its view. requestData checks
 * connectivity, serializes the request, calls the service on the io scheduler and delivers the
 * outcome on the main thread as setData or onNetFail.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordResModel;
import com.ixvoro.android.zsww.usualbiz.service.mine.MineServiceUtils;

import com.ixvoro.android.zsww.base.utils.FriendlyError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinePresenter implements MineContract.Presenter {

    /**
     * The view passed at construction; every outcome, success or failure, is reported to it.
     */
    private MineContract.View view;

    public MinePresenter(MineContract.View view) {
        this.view = view;
    }

    @Override
    public void requestData(WorkRecordReqModel reqModel) {
        //断网处理
        if (!NetState.isConnected()) {
            view.onNetFail("请检查你的网络");
            return;
        }

        // The model goes through HttpUtils.setRequest and is sent to the service as a JSON string.
        String request = V5JsonUtils.toJson(HttpUtils.setRequest(reqModel));
        // The call runs on the io scheduler and its callbacks on the Android main thread, where
        // the view updates its widgets.
        MineServiceUtils.getService().workRecordService(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel<WorkRecordResModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error is turned into a readable message, passing a generic
                        // server-error text along with the exception.
                        FriendlyError.Result error = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.onNetFail(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel<WorkRecordResModel> model) {
                        // A response that arrives but reports failure shows the server's message
                        // instead of data.
                        if (model.isSuccess) {
                            view.setData(model.getResponseData());
                        } else {
                            view.onNetFail(model.serverMessage);
                        }
                    }
                });
    }
}

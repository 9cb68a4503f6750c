/*
 * Sends a password-reset request and reports the outcome to its view. changeRequest checks
 * connectivity first, then wraps the request with HttpUtils.setRequest, serializes it to JSON and
 * posts it through the user API. The network work runs on the io scheduler and results arrive on
 * the main thread, so the view can update its UI directly. An offline device, a transport error or
 * a reply whose isSuccess is false all go to changeFail; only a successful reply calls
 * changeSuccess.
 */
package com.ixvoro.android.zsww.usualbiz.view.change;

import com.ixvoro.android.netstate.NetState;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.HttpUtils;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.model.user.ReSetPasswordModel;
import com.ixvoro.android.zsww.usualbiz.service.user.UserApiUtils;

import com.ixvoro.android.zsww.base.utils.FriendlyError;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {


    private static final String TAG = "ChangePasswordPresenter";

    private ChangePasswordContract.View view;

    public ChangePasswordPresenter(ChangePasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void changeRequest(ReSetPasswordModel resetReq) {
        // Without a connection no request is made, and the view is told to check its network.
        if (!NetState.isConnected()) {
            view.changeFail("请检查你的网络");
            return;
        }

        // observeOn(mainThread) matters because both view callbacks dismiss a loading dialog and
        // show toasts.
        UserApiUtils.getService().resetPassword(V5JsonUtils.toJson(HttpUtils.setRequest(resetReq)))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // HttpErrorParser turns the exception into a readable message, and a
                        // generic server-error text is passed along with it.
                        FriendlyError.Result error = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                        view.changeFail(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseResModel baseDataModel) {
                        // A reply that arrives but is not successful is reported using the
                        // server's own message.
                        if (baseDataModel.isSuccess) {
                            view.changeSuccess();
                        } else {
                            view.changeFail(baseDataModel.serverMessage);
                        }
                    }
                });

    }

}

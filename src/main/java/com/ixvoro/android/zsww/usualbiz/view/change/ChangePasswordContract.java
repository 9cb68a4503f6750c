/*
 * Pairs the change-password screen with its presenter: the presenter takes a reset request and
 * answers through the view's success or failure callback.
 */
package com.ixvoro.android.zsww.usualbiz.view.change;

import com.ixvoro.android.zsww.usualbiz.model.user.ReSetPasswordModel;

public interface ChangePasswordContract {
    interface View {

        void changeSuccess();
        void changeFail(String msg);

    }

    interface Presenter {
        void changeRequest(ReSetPasswordModel resetReq);

    }

}

/*
 * Contract between the change-site screen and its presenter. The presenter runs the three requests
 * and reports each outcome through the view callbacks.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.changesite;

import com.ixvoro.android.zsww.usualbiz.model.mine.ChangeSiteReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.CheckChangeSiteResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.RevokeChangeSiteReqModel;

public interface ChangeSiteContract {
    interface View {
        /**
         * Receives the check result. Null means no change request is pending.
         */
        void onChangeSiteState(CheckChangeSiteResModel model);

        void onChangeSiteSuccess();

        void onRevokeChangeSiteSuccess();

        void onFail(String message);
    }

    interface Presenter {
        void changeSiteRequest(ChangeSiteReqModel model);

        void checkChangeSiteRequest();

        void revokeChangeSiteRequest(RevokeChangeSiteReqModel model);
    }
}

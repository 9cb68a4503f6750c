/*
 * Defines the two sides of the mine screen: the presenter takes a work-record request, and the
 * view receives either the result or a failure message.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordReqModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordResModel;

public interface MineContract {

    interface View {

        void setData(WorkRecordResModel model);

        void onNetFail(String msg);
    }

    interface Presenter {

        void requestData(WorkRecordReqModel reqModel);

    }
}

/*
 * Contract that pairs the problem-list screen with its presenter. The presenter takes request
 * models to load the list, a problem's attachments and its replies; attachments and replies share
 * AttachModel as input. The view has success and failure callbacks for each of the three results,
 * plus a separate network-error callback.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.report;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.AttachModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemAlreadyModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemNewVoModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemReplyModel;

import java.util.List;

public interface ProblemListContract {
    /**
     * Callbacks the presenter uses to deliver loaded data or error messages to the screen.
     */
    interface View {
        void setData(BaseResModel<ProblemNewVoModel> resModel);

        void setDataError(String msg);

        void netError();

        void attachmentSuccess(List<AttachmentModel> data);

        void attachmentFail(String msg);

        void replySuccess(List<ProblemReplyModel> data);

        void replyFail(String msg);
    }

    /**
     * Requests the screen issues; the results come back through the View callbacks.
     */
    interface Presenter {
        void requestData(ProblemAlreadyModel problemAlreadyModel);
        void attachmentData(AttachModel model);
        void replyData(AttachModel model);
    }
}

/*
 * Pairs the reupload screen's view callbacks with its presenter actions: ReUploadActivity
 * implements View, ReUploadPresenter implements Presenter, and each calls the other's methods.
 */
package com.ixvoro.android.zsww.view.reupload;

import com.ixvoro.android.zsww.usualbiz.model.problem.ReUploadModel;

import java.util.List;

public class ReuploadContract {
    interface View{
        void onError(String message);
        void onRequestDataSuccess(List<ReUploadModel> list);
        void onUploadSuccess(String message);
        void onDeleteSuccess(ReUploadModel model);
    }

    interface Presenter{
        void requestData();
        void deleteItem(final ReUploadModel model);
        void uploadDatas();
    }


}

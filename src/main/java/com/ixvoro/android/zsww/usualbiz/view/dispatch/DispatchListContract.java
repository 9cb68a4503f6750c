/*
 * Declares what DispatchListPresenter calls on its screen: the counts and load failures of the
 * site list and the user's own list, the selection state of the site list, and the outcome of
 * claiming or returning a dispatch.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import com.ixvoro.android.zsww.base.model.TransorderInfoModel;

/**
 * 派件列表（旧版）: what DispatchListPresenter asks of the screen that shows the two lists.
 */
public interface DispatchListContract {

    interface View {
        /**
         * Read again after each successful claim or return, so both lists reload with the key
         * shown at that moment.
         */
        String getSearchKey();

        void setAllCount(int count);

        void onAllLoadFailed(String msg);

        void setMineCount(int count);

        void onMineLoadFailed(String msg);

        void setLoadingVisible(boolean loaded);

        void setAllSelectedCount(int count);

        void setAllSelected(boolean isAllSelected);

        void showLoading();

        void onRefreshSuccess();

        void onRefreshFailed(String msg);

        void showDeleteConfirm(TransorderInfoModel transOrder);

        void showDeleteSuccess();

        void showMessage(String msg);

        DispatchListPresenter getPresenter();
    }
}

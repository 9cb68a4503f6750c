/*
 * Defines the order-lookup MVP contract: the View is implemented by TraceOrderActivity and the
 * Presenter by TraceOrderPresenter. Most View callbacks come in success and failure pairs, and
 * each failure carries a message to display. The Presenter holds a start and end query date and
 * supplies the adapters for the unsigned-customer lists.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;

import java.util.Date;
import java.util.List;

/**
 * A final holder class that only groups the two nested interfaces.
 */
public final class TraceOrderContract {
    public interface View {

        /**
         * In TraceOrderActivity this lazily creates and caches the presenter.
         */
        Presenter getPresenter();

        void showSearchLoadingDialog();

        void onQueryTraceSuccess();

        void onQueryTraceFailed(String message);

        /**
         * The activity pushes a new details fragment for the trace onto the back stack.
         */
        void showTraceDetails(Trace trace);

        void onCreateTransDealSuccess(TransDeal transDeal);

        void onCreateTransDealFailed(String message);

        void onQuerySignImageUrlSuccess(List<String> urlList);

        void onQuerySignImageUrlFailed(String message);

        void onQueryMoreCustomerUnsignedTracesSuccess();

        void onQueryMoreCustomerUnsignedTracesFailed(String message);

        void onQueryMoreUnsignedCustomersSuccess();

        void onQueryMoreUnsignedCustomersFailed(String message);

        void onQueryCustomerUnsignedTracesSuccess(TransInfo transInfo);

        void onQueryCustomerUnsignedTracesFailed(String message);

        void onQueryUnsignedCustomersSuccess(List<TransInfo> list);

        void onQueryUnsignedCustomersFailed(String message);

        /**
         * 显示未返单客户
         */
        void showUnsignedCustomers();

        /**
         * The activity looks up the site by this id and opens a phone dialer for it.
         */
        void showContractSiteDialog(long departmentId);
    }

    public interface Presenter {

        /**
         * These dates are kept on the presenter, so the dialogs and screens that share it see the
         * same range.
         */
        void setStartQueryDate(Date mStartQueryDate);

        Date getStartQueryDate();

        void setEndQueryDate(Date mEndQueryDate);

        Date getEndQueryDate();

        /**
         * Raw Adapter types, so callers get no item type from these methods.
         */
        RecyclerView.Adapter getUnsignedCustomerAdapter();

        RecyclerView.Adapter getCustomerUnsignedTraceAdapter();

        boolean queryUnsignedCustomers();

        boolean queryMoreUnsignedCustomer();

        boolean queryMoreCustomerUnsignedTrace();

        void submitDeal(Trace trace, String comment);

        void querySignImage(Trace trace);

        void onClickFlowSite(long siteId);

        void queryTraceOrder(String traceOrderCode);

    }
}

/*
 * Presents waybill tracing to a view. A free-text search fetches one trace through TraceService
 * and hands it to the view and to an optional history listener. Sign-image lookup and deal
 * submission go through TraceServiceUtils, using RxJava subscribers that report either success or
 * a friendly error message. A nested helper runs the unsigned-waybill screens: a paged customer
 * list and, for a chosen customer, a paged list of that customer's waybills, both filtered by a
 * start/end date range capped at 31 days. Clicking a customer loads that customer's first waybill
 * page, and clicking a waybill feeds its order code back into the same search.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.utils.FriendlyError;
import com.ixvoro.android.zsww.base.utils.HttpErrorParser;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.SignImageUrl;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request.TransOrderDealRequest;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.request.UnsignedTraceRequest;
import com.ixvoro.android.zsww.usualbiz.service.newService.trace.TraceService;
import com.ixvoro.android.zsww.usualbiz.service.reportquerybiz.TraceServiceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import androidx.annotation.NonNull;

import rx.Subscriber;

/**
 * Most contract methods below the trace search delegate straight to the nested UnsignedStub, which
 * keeps all paging and date state, so this class holds little state of its own.
 */
class TraceOrderPresenter implements TraceOrderContract.Presenter {
    /**
     * Target of every callback; it is set once in the constructor and used from asynchronous
     * service callbacks.
     */
    private TraceOrderContract.View mView;
    /**
     * Optional; when null, a successful search simply records no history entry.
     */
    private OnSearchHistoryChangedListener onSearchHistoryChangedHandler;

    /**
     * Created in the constructor so the adapters and the default date range exist before the view
     * asks for them.
     */
    private UnsignedStub mUnsignedStub;

    /**
     * The view must be non-null, because every query path calls back into it without a null check.
     */
    TraceOrderPresenter(TraceOrderContract.View mView) {
        this.mView = mView;
        mHistories = new LinkedList<>();

        mUnsignedStub = new UnsignedStub();
    }

    /**
     * An empty or null query is rejected locally with a toast, and no request is sent.
     */
    @Override
    public void queryTraceOrder(String query) {
        if (TextUtils.isEmpty(query)) {
            SystemUtils.showToast("请输入搜索内容");
            return;
        }

        // The loading dialog is shown here, while the outcome arrives later as onQueryTraceSuccess
        // or onQueryTraceFailed.
        mView.showSearchLoadingDialog();
        TraceService traceService = new TraceService();
        traceService.getTrace(query, new ServiceHandler<Trace>() {
            @Override
            public void requestComplete(BaseResModel<Trace> response) {
                if (response.isSuccess) {
                    Trace trace = response.getResponseData();
                    // A successful response with no trace, or with a trace lacking its order
                    // object, is reported to the view as a failed query.
                    if (trace == null || trace.getTransOrderVo() == null) {
                        mView.onQueryTraceFailed("未找到运单");
                        return;
                    }

                    // The stored query string is the order code from the response rather than the
                    // text typed, so history entries carry the resolved code.
                    trace.setQueryString(trace.getTransOrderVo().code);

                    // History is updated before the view shows the details, and only for found
                    // traces.
                    if (onSearchHistoryChangedHandler != null) {
                        onSearchHistoryChangedHandler.historyAdd(trace);
                    }
                    mView.onQueryTraceSuccess();
                    mView.showTraceDetails(trace);
                } else {
                    mView.onQueryTraceFailed(response.getServerMessage());
                }
            }
        });
    }

    /**
     * Only forwards the site id; the view decides what the dialog shows.
     */
    @Override
    public void onClickFlowSite(long siteId) {
        mView.showContractSiteDialog(siteId);
    }

    /**
     * Requires a trace whose order object is non-null, since its code is read before any request
     * is made.
     */
    @Override
    public void querySignImage(Trace trace) {
        TraceServiceUtils.querySignImageUrl(trace.getTransOrderVo().code, new Subscriber<BaseResModel<SignImageUrl>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network or parse errors are turned into a readable message, with the given text
                // as the fallback.
                FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                mView.onQuerySignImageUrlFailed(friendlyError.getMessage());
            }

            @Override
            public void onNext(BaseResModel<SignImageUrl> signImageUrlBaseResModel) {
                if (signImageUrlBaseResModel.isSuccess) {
                    List<String> imageUrlList = null;
                    if (signImageUrlBaseResModel.getResponseData() != null) {
                        imageUrlList = signImageUrlBaseResModel.getResponseData().getImageUrlList();
                    }

                    // A null payload and an empty URL list both count as "nothing found" and go to
                    // the failure callback, so the success callback always receives at least one
                    // URL.
                    if (imageUrlList == null || imageUrlList.isEmpty()) {
                        mView.onQuerySignImageUrlFailed("未查询到签收电子面单");
                    } else {
                        mView.onQuerySignImageUrlSuccess(imageUrlList);
                    }
                } else {
                    mView.onQuerySignImageUrlFailed(signImageUrlBaseResModel.getServerMessage());
                }
            }
        });
    }

    /**
     * Builds a deal record for the trace's order code, stamped with the logged-in user's site id
     * and name.
     */
    @Override
    public void submitDeal(Trace trace, String dealContent) {
        UserModel user = UserUtil.getUser(BaseContext.getContext());
        // With no logged-in user it returns without sending anything and without notifying the
        // view.
        if (user == null) {
            return;
        }

        TransOrderDealRequest req = new TransOrderDealRequest();
        req.transorderCode = trace.getTransOrderVo().code;
        req.recordSiteId = user.getSiteId();
        req.recordSiteName = user.getSiteName();
        req.process = dealContent;

        TraceServiceUtils.createTransOrderDeal(req, new Subscriber<BaseResModel<TransDeal>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                FriendlyError.Result error = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                mView.onCreateTransDealFailed(error.getMessage());
            }

            @Override
            public void onNext(BaseResModel<TransDeal> transDealBaseResModel) {
                if (transDealBaseResModel.isSuccess) {
                    // The returned deal is passed on as-is, even if the payload is null.
                    TransDeal transDeal = transDealBaseResModel.getResponseData();
                    mView.onCreateTransDealSuccess(transDeal);
                } else {
                    mView.onCreateTransDealFailed(transDealBaseResModel.getServerMessage());
                }

            }
        });
    }

    /**
     * The boolean is false when the request was refused locally (no user, or a range over 31 days)
     * and true once it has been sent, not when it succeeds.
     */
    @Override
    public boolean queryUnsignedCustomers() {
        return mUnsignedStub.queryUnsignedCustomers();
    }

    @Override
    public boolean queryMoreUnsignedCustomer() {
        return mUnsignedStub.queryMoreUnsignedCustomers();
    }

    @Override
    public RecyclerView.Adapter getUnsignedCustomerAdapter() {
        return mUnsignedStub.getUnsignedCustomerAdapter();
    }

    /**
     * Pages on from the customer last chosen through a list click, so a customer must have been
     * clicked before this is called.
     */
    @Override
    public boolean queryMoreCustomerUnsignedTrace() {
        return mUnsignedStub.queryMoreCustomerUnsignedTrace();
    }

    @Override
    public RecyclerView.Adapter getCustomerUnsignedTraceAdapter() {
        return mUnsignedStub.getUnsignedTraceAdapter();
    }

    /**
     * The new dates take effect on the next query; existing list contents are not reloaded.
     */
    @Override
    public void setEndQueryDate(Date endQueryDate) {
        mUnsignedStub.setEndQueryDate(endQueryDate);
    }

    @Override
    public void setStartQueryDate(Date startQueryDate) {
        mUnsignedStub.setStartQueryDate(startQueryDate);
    }

    @Override
    public Date getEndQueryDate() {
        return mUnsignedStub.getEndQueryDate();
    }

    @Override
    public Date getStartQueryDate() {
        return mUnsignedStub.getStartQueryDate();
    }

    // 搜索历史记录
    private List<Trace> mHistories;
    private SharedPreferences mSharedPreferences;

    /**
     * Receives each trace found by queryTraceOrder.
     */
    public interface OnSearchHistoryChangedListener {
        void historyAdd(Trace trace);
    }

    public void setOnSearchHistoryChangedHandler(OnSearchHistoryChangedListener onSearchHistoryChangedHandler) {
        this.onSearchHistoryChangedHandler = onSearchHistoryChangedHandler;
    }

    /**
     * Holds both unsigned lists, their next-page counters and the shared date range, and acts as
     * item controller for both adapters, so a click on either list comes back here.
     */
    private class UnsignedStub implements TraceOrderUnsignedCustomerAdapter.ItemController,
            TraceOrderUnsignedTraceAdapter.ItemController {

        private Date mStartQueryDate;
        private Date mEndQueryDate;

        private TraceOrderUnsignedCustomerAdapter mCustomerAdapter;
        private List<TransInfo> mCustomers;
        /**
         * Page numbers start at 1. A counter is reset to 1 by a first-page query and advanced only
         * after a non-empty successful page, so a failed or empty load retries the same page next
         * time.
         */
        private int mCustomerNextQueryPage = 1;

        /**
         * Remembered by queryCustomerUnsignedTrace so that later "load more" calls page the same
         * customer.
         */
        private TransInfo mCurrentCustomer;


        private TraceOrderUnsignedTraceAdapter mTraceAdapter;
        private int mTraceNextQueryPage = 1;
        private List<Trace> mTraces;

        /**
         * The adapters are given mCustomers and mTraces, and the list methods below mutate these
         * lists in place and then notify, instead of reassigning the fields.
         */
        UnsignedStub() {
            mCustomers = new ArrayList<>();
            mCustomerAdapter = new TraceOrderUnsignedCustomerAdapter(mCustomers);
            mCustomerAdapter.setItemController(this);

            mTraces = new ArrayList<>();
            mTraceAdapter = new TraceOrderUnsignedTraceAdapter(mTraces);
            mTraceAdapter.setItemController(this);

            // The default range covers the last week in whole days. If today is the 10th, the end
            // is the 10th at 23:59:59.999 and the start is the 3rd at 00:00:00.000, a span just
            // under 8 days, well inside the 31-day limit.
            Calendar calendar = Calendar.getInstance(Locale.getDefault());


            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);

            mEndQueryDate = calendar.getTime();
            // 7 * 86400 * 1000L is 604,800,000 ms, and the trailing L makes the product long; the
            // time fields are then cleared to the start of that day.
            calendar.setTimeInMillis(mEndQueryDate.getTime() - 7 * 86400 * 1000L);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            mStartQueryDate = calendar.getTime();
        }

        /**
         * Appends a page without clearing, for "load more".
         */
        void addCustomers(List<TransInfo> customers) {
            mCustomers.addAll(customers);
            mCustomerAdapter.notifyDataSetChanged();
        }

        void addTraces(List<Trace> traces) {
            mTraces.addAll(traces);
            mTraceAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClickItem(@NonNull TransInfo customer) {
            queryCustomerUnsignedTrace(customer);
        }

        /**
         * Loads page 1 of unsigned waybills for the given customer and replaces the current
         * waybill list; on refusal it notifies the view and returns false.
         */
        boolean queryCustomerUnsignedTrace(final TransInfo customer) {
            UnsignedTraceRequest req = new UnsignedTraceRequest();

            UserModel user = UserUtil.getUser(BaseContext.getContext());

            if (user == null) {
                mView.onQueryUnsignedCustomersFailed("用户登录失效");
                return false;
            }

            // 86400 * 31 * 1000L is 2,678,400,000 ms (31 days), so a range of exactly 31 days
            // passes and one a millisecond longer is refused; the end is assumed not to be before
            // the start.
            if (mEndQueryDate.getTime() - mStartQueryDate.getTime() > 86400 * 31 * 1000L) {
                mView.onQueryUnsignedCustomersFailed("查询范围不能超过31天");
                return false;
            }

            // The customer is recorded before the request is sent, even if the request later
            // fails.
            mCurrentCustomer = customer;

            // Every unsigned query sends acceptStatus false, and all of them use a page size of
            // 10.
            req.acceptStatus = false;
            req.customerCode = customer.getCustomerCode();
            req.customerName = customer.getCustomerName();
            req.sendSiteId = user.getSiteId();
            req.pageSize = 10;
            mTraceNextQueryPage = 1;
            req.currentPage = mTraceNextQueryPage;
            req.recordDateStart = mStartQueryDate;
            req.recordDateEnd = mEndQueryDate;

            TraceServiceUtils.queryCustomerTraceList(req, new Subscriber<BaseResModel<Trace>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                    mView.onQueryCustomerUnsignedTracesFailed(friendlyError.getMessage());
                }

                @Override
                public void onNext(BaseResModel<Trace> baseResModel) {
                    if (baseResModel.isSuccess) {
                        List<Trace> traces = baseResModel.getResponseDataList();
                        // An empty first page is reported as a failure and leaves the previous
                        // customer's waybills in the list.
                        if (traces == null || traces.isEmpty()) {
                            mView.onQueryCustomerUnsignedTracesFailed("没有更多的数据了");
                            return;
                        }

                        // The list is replaced before the view is told of success, so the view
                        // sees the new data when it reacts.
                        updateTraces(traces);
                        mView.onQueryCustomerUnsignedTracesSuccess(customer);
                        mTraceNextQueryPage++;
                    } else {
                        mView.onQueryCustomerUnsignedTracesFailed(baseResModel.getServerMessage());
                    }
                }
            });
            return true;
        }

        /**
         * Same request as the first-page load, but for mCurrentCustomer and the stored next page;
         * results are appended.
         */
        boolean queryMoreCustomerUnsignedTrace() {
            UnsignedTraceRequest req = new UnsignedTraceRequest();

            UserModel user = UserUtil.getUser(BaseContext.getContext());

            if (user == null) {
                mView.onQueryUnsignedCustomersFailed("用户登录失效");
                return false;
            }

            if (mEndQueryDate.getTime() - mStartQueryDate.getTime() > 86400 * 31 * 1000L) {
                mView.onQueryUnsignedCustomersFailed("查询范围不能超过31天");
                return false;
            }

            // The loading-more flag is cleared in onCompleted or onError.
            mTraceAdapter.setLoadingMore(true);

            req.acceptStatus = false;
            req.customerCode = mCurrentCustomer.getCustomerCode();
            req.customerName = mCurrentCustomer.getCustomerName();
            req.sendSiteId = user.getSiteId();
            req.pageSize = 10;
            req.currentPage = mTraceNextQueryPage;
            req.recordDateStart = mStartQueryDate;
            req.recordDateEnd = mEndQueryDate;

            TraceServiceUtils.queryCustomerTraceList(req, new Subscriber<BaseResModel<Trace>>() {
                @Override
                public void onCompleted() {
                    // The flag is cleared here on normal completion and in onError on failure, and
                    // each request ends through exactly one of the two.
                    mTraceAdapter.setLoadingMore(false);
                }

                @Override
                public void onError(Throwable e) {
                    mTraceAdapter.setLoadingMore(false);
                    FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                    mView.onQueryMoreCustomerUnsignedTracesFailed(friendlyError.getMessage());
                }

                @Override
                public void onNext(BaseResModel<Trace> baseResModel) {
                    if (baseResModel.isSuccess) {
                        List<Trace> traces = baseResModel.getResponseDataList();
                        // An empty page means the end of the list; it is reported as a failure,
                        // and the counter stays put so a later call asks for the same page again.
                        if (traces == null || traces.isEmpty()) {
                            mView.onQueryMoreCustomerUnsignedTracesFailed("没有更多的数据了");
                            return;
                        }

                        addTraces(traces);
                        mView.onQueryMoreCustomerUnsignedTracesSuccess();
                        mTraceNextQueryPage++;
                    } else {
                        mView.onQueryMoreCustomerUnsignedTracesFailed(baseResModel.getServerMessage());
                    }
                }
            });
            return true;
        }

        /**
         * Appends the next page of customers with unsigned waybills for the user's site, showing
         * the adapter's loading-more state until the request ends.
         */
        boolean queryMoreUnsignedCustomers() {
            UnsignedTraceRequest req = new UnsignedTraceRequest();

            UserModel user = UserUtil.getUser(BaseContext.getContext());

            if (user == null) {
                mView.onQueryMoreUnsignedCustomersFailed("用户登录失效");
                return false;
            }

            if (mEndQueryDate.getTime() - mStartQueryDate.getTime() > 86400 * 31 * 1000L) {
                mView.onQueryMoreUnsignedCustomersFailed("查询范围不能超过31天");
                return false;
            }

            mCustomerAdapter.setLoadingMore(true);

            req.acceptStatus = false;
            req.sendSiteId = user.getSiteId();
            req.pageSize = 10;
            req.currentPage = mCustomerNextQueryPage;
            req.recordDateStart = mStartQueryDate;
            req.recordDateEnd = mEndQueryDate;

            TraceServiceUtils.queryUnsignedList(req, new Subscriber<BaseResModel<TransInfo>>() {
                @Override
                public void onCompleted() {
                    mCustomerAdapter.setLoadingMore(false);
                }

                @Override
                public void onError(Throwable e) {
                    mCustomerAdapter.setLoadingMore(false);
                    FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                    mView.onQueryMoreUnsignedCustomersFailed(friendlyError.getMessage());
                }

                @Override
                public void onNext(BaseResModel<TransInfo> baseResModel) {
                    if (baseResModel.isSuccess) {
                        List<TransInfo> customers = baseResModel.getResponseDataList();
                        if (customers == null || customers.isEmpty()) {
                            mView.onQueryMoreUnsignedCustomersFailed("没有更多的数据了");
                            return;
                        }

                        // Here the view is notified before the rows are appended, the reverse of
                        // the order in the waybill paths.
                        mView.onQueryMoreUnsignedCustomersSuccess();
                        addCustomers(customers);
                        mCustomerNextQueryPage++;
                    } else {
                        mView.onQueryMoreUnsignedCustomersFailed(baseResModel.getServerMessage());
                    }
                }
            });

            return true;
        }

        /**
         * Loads page 1 of customers and replaces the list. Unlike the load-more path, it does not
         * touch the loading-more flag.
         */
        boolean queryUnsignedCustomers() {
            UnsignedTraceRequest req = new UnsignedTraceRequest();

            UserModel user = UserUtil.getUser(BaseContext.getContext());

            if (user == null) {
                mView.onQueryUnsignedCustomersFailed("用户登录失效");
                return false;
            }

            if (mEndQueryDate.getTime() - mStartQueryDate.getTime() > 86400 * 31 * 1000L) {
                mView.onQueryUnsignedCustomersFailed("查询范围不能超过31天");
                return false;
            }

            req.acceptStatus = false;
            req.sendSiteId = user.getSiteId();
            req.pageSize = 10;
            mCustomerNextQueryPage = 1;
            req.currentPage = mCustomerNextQueryPage;
            req.recordDateStart = mStartQueryDate;
            req.recordDateEnd = mEndQueryDate;

            TraceServiceUtils.queryUnsignedList(req, new Subscriber<BaseResModel<TransInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    FriendlyError.Result friendlyError = HttpErrorParser.getFriendlyNetworkErrMsg("请求服务器时出现错误", e);
                    mView.onQueryUnsignedCustomersFailed(friendlyError.getMessage());
                }

                @Override
                public void onNext(BaseResModel<TransInfo> baseResModel) {
                    if (baseResModel.isSuccess) {
                        List<TransInfo> customers = baseResModel.getResponseDataList();
                        // An empty first page clears the shown customers, so a narrower date range
                        // with no results does not leave stale rows.
                        if (customers == null || customers.isEmpty()) {
                            mCustomers.clear();
                            mCustomerAdapter.notifyDataSetChanged();
                            mView.onQueryUnsignedCustomersFailed("没有更多的数据了");
                            return;
                        }

                        // The view receives the raw page before the shared list is replaced.
                        mView.onQueryUnsignedCustomersSuccess(customers);
                        updateCustomers(customers);

                        mCustomerNextQueryPage++;
                    } else {
                        mView.onQueryUnsignedCustomersFailed(baseResModel.getServerMessage());
                    }
                }
            });

            return true;
        }

        /**
         * Clears and refills the same list instance the adapter was built with, then redraws
         * everything.
         */
        void updateCustomers(List<TransInfo> customers) {
            mCustomers.clear();
            mCustomers.addAll(customers);
            mCustomerAdapter.notifyDataSetChanged();
        }

        void updateTraces(List<Trace> traces) {
            mTraces.clear();
            mTraces.addAll(traces);
            mTraceAdapter.notifyDataSetChanged();
        }

        /**
         * A waybill click runs the normal single-trace search on its order code, so it shows the
         * loading dialog and adds a history entry; a trace with no order object is ignored.
         */
        @Override
        public void onClickItem(@NonNull Trace trace) {
            if (trace.getTransOrderVo() != null) {
                queryTraceOrder(trace.getTransOrderVo().code);
            }
        }

        /**
         * Returns the stored Date instance itself, not a copy.
         */
        Date getEndQueryDate() {
            return mEndQueryDate;
        }

        Date getStartQueryDate() {
            return mStartQueryDate;
        }

        RecyclerView.Adapter getUnsignedCustomerAdapter() {
            return mCustomerAdapter;
        }

        RecyclerView.Adapter getUnsignedTraceAdapter() {
            return mTraceAdapter;
        }

        /**
         * No validation here; the 31-day check runs when a query starts.
         */
        void setEndQueryDate(Date endQueryDate) {
            mEndQueryDate = endQueryDate;
        }

        void setStartQueryDate(Date startQueryDate) {
            mStartQueryDate = startQueryDate;
        }
    }
}

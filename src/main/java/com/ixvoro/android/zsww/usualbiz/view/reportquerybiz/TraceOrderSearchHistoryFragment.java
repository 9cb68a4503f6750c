/*
 * Search screen for trace orders: typed, scanned or history codes are looked up through
 * TraceService, and each found order is added to the search history. onAttach keeps the host
 * TraceOrderActivity, which provides the presenter and handles scanning, the unsigned-customers
 * view and the order-details screen. onCreateView finds the views and calls initView, which wires
 * the controls and creates the history adapter, loads it and registers it with the presenter. Both
 * the keyboard search action and history row taps go through performTraceQuery.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.service.newService.trace.TraceService;

public class TraceOrderSearchHistoryFragment extends BaseFragment {

    RecyclerView rvHistory;
    Button btnClearSearchHistory;
    ViewGroup vgUnsigned;
    ImageButton ibCamera;
    TextView tvHint;
    EditText etOrderNum;
    ImageButton ibBack;
    /**
     * Set in onAttach, so it is available to every view callback.
     */
    private TraceOrderActivity mActivity;
    /**
     * Stays null until onCreateView has run initView.
     */
    TraceOrderSearchHistoryAdapter2 historyAdp2;

    private void initView(View view) {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        etOrderNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a query; any other action is left to the
                // default handling by returning false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performTraceQuery(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        etOrderNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint shows only while the field is empty and is marked selected again each
                // time it reappears.
                if (TextUtils.isEmpty(s)) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setSelected(true);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }
        });

        ibCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startScan();
            }
        });
        vgUnsigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.showUnsignedCustomers();
            }
        });
        btnClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the list on screen and the stored history too.
                historyAdp2.clearHistory();
            }
        });


        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        historyAdp2 = new TraceOrderSearchHistoryAdapter2();
        // The presenter comes from the host activity and is cast to the concrete
        // TraceOrderPresenter to register the history callback.
        TraceOrderPresenter presenter = (TraceOrderPresenter) getPresenter();

        // Loading before setAdapter means the first layout already lists the stored history.
        historyAdp2.loadHistory();

        historyAdp2.setOnItemClickedListener(new TraceOrderSearchHistoryAdapter2.OnItemClickedListener() {
            @Override
            public void itemClicked(String tso) {
                performTraceQuery(tso);
            }
        });
        // Lets the presenter add successful lookups to this same adapter, which moves them to the
        // top and saves them.
        presenter.setOnSearchHistoryChangedHandler(trace -> historyAdp2.addNewHistory(trace));
        rvHistory.setAdapter(historyAdp2);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.reportquerybiz_divider_history));
        rvHistory.addItemDecoration(dividerItemDecoration);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_trace_order_search_history, container, false);

        rvHistory = view.findViewById(R.id.rv_history);
        btnClearSearchHistory = view.findViewById(R.id.btn_clear_search_history);
        vgUnsigned = view.findViewById(R.id.vg_unsigned);
        ibCamera = view.findViewById(R.id.ib_camera);
        tvHint = view.findViewById(R.id.tv_hint);
        etOrderNum = (EditText) view.findViewById(R.id.et_order_num);
        ibBack = view.findViewById(R.id.ib_back);

        initView(view);

        // The keyboard opens only when the code field starts empty.
        if (TextUtils.isEmpty(etOrderNum.getText())) {
            KeyboardUtils.showKeyboard(etOrderNum);
        }

        tvHint.setSelected(true);

        return view;
    }

    /**
     * Skips the text change while the view does not exist yet, before onCreateView.
     */
    void setSearchCode(String code) {
        if (etOrderNum != null) {
            etOrderNum.setText(code);
        }
    }

    private TraceOrderContract.Presenter getPresenter() {
        return mActivity.getPresenter();
    }

    @Override
    public void onFirstRequest() {

    }

    /**
     * Clearing the field also brings the hint back through the text watcher.
     */
    void onQueryTraceSuccess() {
        etOrderNum.setText(null);
    }

    /**
     * Fragment实例
     */
    public static TraceOrderSearchHistoryFragment newInstance() {
        Bundle args = new Bundle();

        TraceOrderSearchHistoryFragment fragment = new TraceOrderSearchHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取运单详情
     */
    private void performTraceQuery(String tso) {

        // A null or empty code only shows a short toast; no request is sent.
        if (TextUtils.isEmpty(tso)) {
            ToastUtil.showShortToast(mActivity, "请输入搜索内容");
            return;
        }
        showLoading("正在请求数据...", fragmentId);
        // The loading indicator opened just above is dismissed first in the callback, whatever the
        // result.
        new TraceService().getTrace(tso, model -> {
            dismissLoading(fragmentId);
            if (model.isSuccess) {
                Trace trace = model.getResponseData();
                if (trace != null && trace.getTransOrderVo() != null) {
                    // Stores the order code from the response as the query string, so history
                    // holds the returned code instead of the typed text.
                    trace.setQueryString(trace.getTransOrderVo().code);
                    addSearchHistory(trace);
                    //回调
                    mActivity.onQueryTraceSuccess();
                    //跳转至运单详情页
                    mActivity.showTraceDetails(trace);
                } else {
                    // A successful response with no data, or with no order info, is treated as not
                    // found.
                    ToastUtil.showShortToast(getContext(), "未找到运单");
                }
            } else {
                ToastUtil.showShortToast(getContext(), model.getServerMessage());
            }
        });
    }

    /**
     * Does nothing before onCreateView has created the adapter.
     */
    void addSearchHistory(Trace trace) {
        if (historyAdp2 != null) {
            historyAdp2.addNewHistory(trace);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any other activity fails at once, since the fragment depends on
        // TraceOrderActivity's methods.
        if (getActivity() instanceof TraceOrderActivity) {
            mActivity = (TraceOrderActivity) getActivity();
        } else {
            throw new IllegalStateException("The activity must be TraceOrderActivity");
        }
    }
}

/*
 * Shows the unsigned traces of one customer passed to newInstance, using the adapter and queries
 * held by the presenter of the enclosing TraceOrderActivity. onAttach captures that activity.
 * onCreateView binds the views and sets up the list spacing and a swipe-up detector, then loadData
 * titles the screen with the customer name and attaches the presenter's adapter. A fast upward
 * swipe at the end of the list asks the presenter for more traces and blocks further requests
 * until onFinishQueryMore clears the flag. The fragment starts no query of its own.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;

import androidx.annotation.Nullable;

public class TraceOrderUnsignedTracesFragment extends BaseFragment {
    /**
     * Bound in onCreateView before initView and loadData use them.
     */
    ImageButton ibBack;
    TextView tvAppTitle;
    RecyclerView rvUnsigned;

    /**
     * Set in onAttach; getPresenter dereferences it.
     */
    private TraceOrderActivity mActivity;

    //正在加载更多
    protected boolean mNewDispatchesLoading = false;
    //历史刷新
    private GestureDetectorCompat mLoadMoreGesture;
    //上推触发最小距离
    private static final int SWIPE_UP_DISTANCE = (int) (android.content.res.Resources.getSystem().getDisplayMetrics().density * 100);

    /**
     * Held only in this field: newInstance puts nothing in the arguments Bundle, so an instance
     * made through the empty constructor has it null.
     */
    private TransInfo mCustomer;
    /**
     * Stays null when mCustomer is null, because loadData then attaches no adapter; the swipe
     * check guards against that.
     */
    protected RecyclerView.Adapter mAdapter;
    //线性布局控件
    protected LinearLayoutManager mLayoutManager;

    public TraceOrderUnsignedTracesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TraceOrderUnsignedTracesFragment.
     */
    public static TraceOrderUnsignedTracesFragment newInstance(TransInfo mCustomer) {
        Bundle args = new Bundle();
        TraceOrderUnsignedTracesFragment fragment = new TraceOrderUnsignedTracesFragment();
        fragment.mCustomer = mCustomer;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trace_order_unsigned_dispatches, container, false);

        // Initialize views
        rvUnsigned = (RecyclerView) view.findViewById(R.id.rv_unsigned);
        tvAppTitle = (TextView) view.findViewById(R.id.tv_app_title);
        ibBack = (ImageButton) view.findViewById(R.id.ib_back);

        // initView needs the views bound above; loadData comes last and attaches the adapter that
        // the swipe check reads.
        initView(view);
        loadData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getPresenter depends on this activity type, so any other host fails at attach time.
        if (!(getActivity() instanceof TraceOrderActivity)) {
            throw new IllegalStateException("The activity must be TraceOrderActivity");
        }
        mActivity = (TraceOrderActivity) getActivity();
    }

    private void initView(View view) {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        //recyclerview控制
        mLayoutManager = new LinearLayoutManager(getContext());
        rvUnsigned.setLayoutManager(mLayoutManager);

        rvUnsigned.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getViewAdapterPosition() supplies the item position. The first item gets a 4dp top gap and the
                // last a 4dp bottom gap. A single item gets only the top gap, since position 0 is
                // checked first.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (pos == 0) {
                    outRect.set(0, DimenUtils.dpToPx(4.0F), 0, 0);
                } else if (pos == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, DimenUtils.dpToPx(4.0F));
                }
            }
        });

        mLoadMoreGesture = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mNewDispatchesLoading) {
                    // distanceY is the movement since the previous onScroll event, so one step
                    // must exceed 100dp in pixels, for example 300 pixels at density 3.
                    if (distanceY > SWIPE_UP_DISTANCE) {
                        // Example: with 15 items and the last one fully visible at 14, 15 - 14 = 1
                        // triggers. A result of -1, when no item is fully visible, gives 16 and
                        // does not trigger.
                        int lastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        // 滑动到最后一项
                        if (mAdapter != null && mAdapter.getItemCount() - lastPosition <= 1) {
                            // Set before queryMore so that later swipes are ignored until
                            // onFinishQueryMore clears it.
                            mNewDispatchesLoading = true;
                            queryMore();
                        }
                    }
                }
                return false;
            }
        });
        rvUnsigned.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the detector does not handle an event, false is returned, so the
                // RecyclerView keeps its own scrolling.
                if (mLoadMoreGesture.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    private void loadData() {
        // Without a customer, the title and the list stay unset and mAdapter stays null.
        if (mCustomer != null) {
            tvAppTitle.setText(mCustomer.getCustomerName());
            mAdapter = getPresenter().getCustomerUnsignedTraceAdapter();
            rvUnsigned.setAdapter(mAdapter);
        }
    }

    private void queryMore() {
        getPresenter().queryMoreCustomerUnsignedTrace();
    }

    /**
     * Called from outside this class when a load-more request ends; until then no further request
     * can start.
     */
    void onFinishQueryMore() {
        mNewDispatchesLoading = false;
    }

    /**
     * Left empty; this fragment issues no first request of its own.
     */
    @Override
    public void onFirstRequest() {

    }

    private TraceOrderContract.Presenter getPresenter() {
        // Works only after onAttach has set mActivity.
        return mActivity.getPresenter();
    }
}

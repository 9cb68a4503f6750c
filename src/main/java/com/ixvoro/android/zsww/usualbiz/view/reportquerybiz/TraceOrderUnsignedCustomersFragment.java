/*
 * Shows a date-range screen that lists unsigned customers, with all data and queries held by the
 * presenter of the enclosing TraceOrderActivity. onAttach captures that activity, onCreate starts
 * the first query, and onCreateView wires the buttons, the list and a swipe-up detector before
 * filling the date buttons. The date pickers write normalized start and end times into the
 * presenter, and the query button re-runs the query with them. A fast upward swipe at the end of
 * the list asks the presenter for more rows and blocks further requests until onFinishQueryMore
 * clears the flag.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.annotation.Nullable;

public class TraceOrderUnsignedCustomersFragment extends BaseFragment {

    /**
     * Bound in onCreateView and null before it runs, so initView and loadData must come after the
     * lookups.
     */
    ImageButton ibBack;
    Button btnStartDate;
    Button btnEndDate;
    Button btnQuery;
    RecyclerView rvUnsigned;

    /**
     * Set in onAttach; getPresenter dereferences it, so no presenter call works before the
     * fragment is attached.
     */
    private TraceOrderActivity mActivity;

    //正在加载更多
    protected boolean mNewDispatchesLoading = false;
    //历史刷新
    private GestureDetectorCompat mLoadMoreGesture;
    //上推触发最小距离
    private static final int SWIPE_UP_DISTANCE = (int) (android.content.res.Resources.getSystem().getDisplayMetrics().density * 100);

    /**
     * Supplied by the presenter in initView; the swipe check reads its item count, so it must be
     * set before any touch reaches the list.
     */
    protected RecyclerView.Adapter mAdapter;
    //线性布局控件
    protected LinearLayoutManager mLayoutManager;
    /**
     * Created in loadData; the date-picker callbacks reuse it, which works because loadData runs
     * right after initView in the same onCreateView call.
     */
    private SimpleDateFormat mDateFormat;

    public TraceOrderUnsignedCustomersFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TraceOrderUnsignedCustomersFragment.
     */
    public static TraceOrderUnsignedCustomersFragment newInstance() {
        // The arguments Bundle stays empty because the fragment takes no parameters.
        Bundle args = new Bundle();
        TraceOrderUnsignedCustomersFragment fragment = new TraceOrderUnsignedCustomersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run here, so mActivity is set, but no view exists yet; startQuery
        // only talks to the presenter and the loading indicator.
        startQuery();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trace_order_unsigned_cusomter, container, false);

        // Initialize views
        ibBack = (ImageButton) view.findViewById(R.id.ib_back);
        btnStartDate = (Button) view.findViewById(R.id.btn_start_date);
        btnEndDate = (Button) view.findViewById(R.id.btn_end_date);
        btnQuery = (Button) view.findViewById(R.id.btn_query);
        rvUnsigned = (RecyclerView) view.findViewById(R.id.rv_unsigned);

        // initView wires the listeners and the adapter first; loadData then creates mDateFormat
        // and shows the presenter's current range on the date buttons.
        initView(view);
        loadData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getPresenter depends on this activity type, so any other host fails here at attach time
        // rather than at the first presenter call.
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
        mAdapter = getPresenter().getUnsignedCustomerAdapter();
        rvUnsigned.setAdapter(mAdapter);
        mLoadMoreGesture = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mNewDispatchesLoading) {
                    // distanceY is the upward movement since the previous onScroll event, not the
                    // whole drag, so one step must exceed 100dp in pixels; at density 3 that is
                    // 300 pixels.
                    if (distanceY > SWIPE_UP_DISTANCE) {
                        // Example: with 20 items and position 19 fully visible, 20 - 19 = 1
                        // triggers. With no item fully visible the position is -1, and 20 - (-1) =
                        // 21 does not trigger. An empty list gives 0 - (-1) = 1 and does trigger.
                        int lastPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        // 滑动到最后一项
                        if (mAdapter.getItemCount() - lastPosition <= 1) {
                            // Set before queryMore so that later swipes are ignored; only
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

        // 选择时间
        btnStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePickerDialog();
            }
        });
        btnEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndDatePickerDialog();
            }
        });
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-runs the query with the range that the pickers last stored in the presenter.
                startQuery();
            }
        });
    }

    private void loadData() {
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        btnStartDate.setText(mDateFormat.format(getPresenter().getStartQueryDate()));
        btnEndDate.setText(mDateFormat.format(getPresenter().getEndQueryDate()));
    }

    private void startQuery() {
        // The presenter reports whether a query actually started, and the loading text is shown
        // only in that case.
        boolean hasQuery = getPresenter().queryUnsignedCustomers();
        if (hasQuery) {
            showLoading("查询中……");
        }
    }

    private void queryMore() {
        getPresenter().queryMoreUnsignedCustomer();
    }

    /**
     * Called from outside this class once a load-more request ends; until then no further
     * load-more can start.
     */
    void onFinishQueryMore() {
        mNewDispatchesLoading = false;
    }

    /**
     * Left empty; this fragment issues its first query from onCreate.
     */
    @Override
    public void onFirstRequest() {

    }

    private void showStartDatePickerDialog() {
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(getPresenter().getStartQueryDate());
        dialog.setOnDatePickedListener(new DatePickerDialogFragment.OnDatePickedListener() {
            @Override
            public void onDatePicked(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Truncates the picked day to 00:00:00.000 in the default time zone, so the range
                // starts at the beginning of that day.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                getPresenter().setStartQueryDate(calendar.getTime());
                // The label is read back from the presenter rather than from the local calendar,
                // so it shows the value the presenter kept.
                btnStartDate.setText(mDateFormat.format(getPresenter().getStartQueryDate()));
            }
        });
        dialog.show(getFragmentManager(), "DatePicker");
    }

    private void showEndDatePickerDialog() {
        DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(getPresenter().getEndQueryDate());
        dialog.setOnDatePickedListener(new DatePickerDialogFragment.OnDatePickedListener() {
            @Override
            public void onDatePicked(Date date) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Moves the picked day to 23:59:59.999 so that records from any time in the end
                // day fall inside the range. With the start set at midnight, picking the same day
                // for both ends covers exactly one full day.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                getPresenter().setEndQueryDate(calendar.getTime());
                btnEndDate.setText(mDateFormat.format(getPresenter().getEndQueryDate()));
            }
        });
        dialog.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Works only after onAttach has set mActivity.
     */
    private TraceOrderContract.Presenter getPresenter() {
        return mActivity.getPresenter();
    }
}

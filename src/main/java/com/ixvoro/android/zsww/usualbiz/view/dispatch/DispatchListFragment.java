/*
 * Shared base for both dispatch tabs: a swipe-to-refresh RecyclerView that loads more items when
 * the user swipes up near the end. onAttach takes the host activity as the contract view.
 * onViewCreated then binds the views and calls createAdapter, initRecyclerView and loadData in
 * that order, so the subclass's adapter exists before it is attached and the listeners exist
 * before the first load. Subclasses supply the adapter and the refreshData and loadMore calls. The
 * loading flag blocks further load-more calls until the host calls finishRefreshSuccess or
 * finishRefreshFailure.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.core.view.GestureDetectorCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;

public abstract class DispatchListFragment extends BaseFragment {
    /**
     * 100 dp in pixels from the system display density, set once when the class loads; for example
     * density 2.0 gives 200 px.
     */
    private static final int SCROLL_THRESHOLD = (int) (Resources.getSystem().getDisplayMetrics().density * 100);
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    protected DispatchListContract.View contractView;
    protected DispatchListPresenter presenter;
    protected RecyclerView.Adapter adapter;
    protected LinearLayoutManager layoutManager;
    private GestureDetectorCompat gestureDetector;
    /**
     * Set by a pull-to-refresh or a load-more and cleared by finishRefreshSuccess or
     * finishRefreshFailure.
     */
    protected boolean loading = false;

    /**
     * Fails fast with IllegalStateException if the host does not implement the contract, since
     * every data call goes through contractView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DispatchListContract.View) {
            contractView = (DispatchListContract.View) context;
        } else {
            throw new IllegalStateException("Parent activity must impl DispatchListContract.View");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_dispatches);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dispatches);
        createAdapter();
        initRecyclerView();
        loadData();
    }

    /**
     * The initial load just delegates to refreshData.
     */
    public void loadData() {
        refreshData();
    }

    protected abstract void createAdapter();

    public abstract void refreshData();

    public abstract void loadMore();

    /**
     * refreshLayout is null before onViewCreated, so an early call from the activity only resets
     * the flag.
     */
    public void finishRefreshSuccess() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void finishRefreshFailure() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 初始化RecyclerView，设置适配器、布局管理器，注册滚动事件，设置srl监听器
     */
    protected void initRecyclerView() {
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 注册滚动事件
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the upward movement since the previous onScroll callback, so a
                // single step must exceed SCROLL_THRESHOLD. Items are then loaded only if the last
                // visible position is within one of the end. Example with 20 items: last visible
                // 19 gives 1 and loads, 18 gives 2 and does not; an empty list gives 0 minus -1,
                // which also loads.
                if (!loading) {
                    if (distanceY > SCROLL_THRESHOLD) {
                        // 只有滚动到底部才进行加载（即还有1项未显示）
                        int lastItem = layoutManager.findLastVisibleItemPosition();
                        if (adapter.getItemCount() - lastItem <= 1) {
                            // Set before loadMore so later scroll events cannot start a second
                            // request.
                            loading = true;
                            loadMore();
                        }
                    }
                }
                // Returning false leaves the scroll itself to the RecyclerView.
                return false;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector only observes; touches it does not consume fall through to the
                // RecyclerView's normal handling.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
        // 设置刷新事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks loading so a scroll during the refresh does not also start loadMore.
                loading = true;
                refreshData();
            }
        });
        refreshLayout.setColorSchemeColors(
                androidx.core.content.ContextCompat.getColor(getContext(), R.color.base_colorPrimary));
    }
}

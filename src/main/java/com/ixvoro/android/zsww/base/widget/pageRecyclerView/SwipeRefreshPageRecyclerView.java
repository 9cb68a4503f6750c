/*
 * A SwipeRefreshLayout that holds a PageRecyclerView and passes both pull-to-refresh and next-page
 * requests to one ActionListener. createRecyclerView must run first: it builds the list, adds it
 * to fill this layout and wires both callbacks. setAdapter then supplies the adapter and the
 * listener. setHasMore passes the paging gate through to the list. Both methods use rvList, which
 * only createRecyclerView sets.
 */
package com.ixvoro.android.zsww.base.widget.pageRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SwipeRefreshPageRecyclerView extends SwipeRefreshLayout {
    PageRecyclerView rvList;
    private ActionListener mListener;

    public SwipeRefreshPageRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeRefreshPageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * @param rvLayoutManager 为空时使用纵向 LinearLayoutManager
     */
    public void createRecyclerView(RecyclerView.LayoutManager rvLayoutManager) {
        rvList = new PageRecyclerView(getContext());
        rvList.setLayoutManager(rvLayoutManager);
        // The list fills this refresh layout.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(rvList, params);
        // The manager set above may be null; in that case a vertical LinearLayoutManager replaces
        // it after the view has been added.
        if (rvLayoutManager == null) {
            rvLayoutManager = new LinearLayoutManager(getContext());
            ((LinearLayoutManager) rvLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            rvList.setLayoutManager(rvLayoutManager);
        }

        // Both callbacks read mListener only when they fire, so setAdapter must have supplied it
        // before any refresh or load-more happens.
        rvList.setPageListener(recyclerView -> mListener.onLoadMoreListener(this));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListener.onRefreshListener(SwipeRefreshPageRecyclerView.this);
            }
        });

    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, ActionListener mListener) {
        this.mListener = mListener;
        rvList.setAdapter(adapter);
    }

    public void setHasMore(boolean hasMore) {
        rvList.hasMore = hasMore;
    }

    public interface ActionListener {
        void onRefreshListener(SwipeRefreshPageRecyclerView swipeRefreshPageRv);

        void onLoadMoreListener(SwipeRefreshPageRecyclerView swipeRefreshPageRv);
    }

}

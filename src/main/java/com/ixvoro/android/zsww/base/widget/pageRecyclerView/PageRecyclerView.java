/*
 * A RecyclerView that asks a listener for the next page when scrolling comes to rest at the end of
 * the list. onScrolled records the sign of the last vertical movement in scrollDir. When the state
 * turns idle, onScrollStateChanged checks whether the list can still scroll up or down. With a
 * LinearLayoutManager it requests a page whenever it cannot scroll down. With a
 * FlexboxLayoutManager it also needs the last scroll to have been downward, unless the content
 * fits without scrolling. tryRequestNextPage only calls the listener while hasMore is true and a
 * listener is set, so the owner must clear hasMore after the last page.
 */
package com.ixvoro.android.zsww.base.widget.pageRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * recycleview 带分页功能
 */
public class PageRecyclerView extends RecyclerView {
    /**
     * Gate read by tryRequestNextPage; while false, reaching the end requests nothing. It starts
     * true so the first time the end is reached, a request goes out.
     */
    public boolean hasMore = true;
    /**
     * Set to -1 after a negative dy and to 1 after a positive dy, and left unchanged when dy is 0.
     * It stays 0 until the first vertical scroll.
     */
    public int scrollDir;
    private iPageListener mListener;

    public PageRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public PageRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 设置分页监听器
     */
    public void setPageListener(iPageListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            boolean canScrollVerticallyUP = canScrollVertically(-1);
            boolean canScrollVerticallyDown = canScrollVertically(1);

            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Content that fits on screen can scroll neither way and still counts as the end.
                // So in this branch both cases come down to downward scrolling being impossible.
                if (!canScrollVerticallyUP && !canScrollVerticallyDown) {
                    tryRequestNextPage();
                } else if (!canScrollVerticallyDown) {
                    tryRequestNextPage();
                }
            } else if (layoutManager instanceof FlexboxLayoutManager) {
                // In this branch the end is judged by the last scroll being downward and the
                // list being unable to scroll further down.
                if (!canScrollVerticallyUP && !canScrollVerticallyDown) {
                    tryRequestNextPage();
                } else if (canScrollVerticallyUP && !canScrollVerticallyDown && scrollDir == 1) {
                    tryRequestNextPage();
                }
            }
        }
    }

    /**
     * 再有更多时回调
     */
    private void tryRequestNextPage() {
        // The listener is called once for each idle event that meets the end conditions; nothing
        // here merges repeated calls.
        if (hasMore && mListener != null) {
            mListener.requestNextPage(this);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        //上滑 dy > 0, 下滑 dy < 0; 左滑dx > 0, 右滑dx < 0;
        if (dy < 0) {
            scrollDir = -1;
        } else if (dy > 0) {
            scrollDir = 1;
        }
    }

    /**
     * 分页监听器
     */
    public interface iPageListener {
        /**
         * 再有更多 数据
         */
        void requestNextPage(PageRecyclerView recyclerView);
    }


}

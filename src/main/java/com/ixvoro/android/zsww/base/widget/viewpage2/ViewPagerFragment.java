/*
 * Base page for ViewPager2 that tracks whether it is the selected page and reports two events to
 * the listener set by the adapter: ready to load data once its view exists, and became current
 * once both selected and created. Selection can arrive before onViewCreated, so it is parked in
 * pendingCallBack and replayed right after the ready event. The pager is attached by setViewPager,
 * which registers a page change callback, and onDestroy removes it.
 */
package com.ixvoro.android.zsww.base.widget.viewpage2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.zsww.base.view.BaseFragment;

public abstract class ViewPagerFragment extends BaseFragment {
    /**
     * Default body only prints a stack trace, flagging a subclass that did not override it;
     * onViewCreated calls it before any listener callback.
     */
    public void initView(View view) {
        try {
            throw new Exception("not overwrite initView method");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to true whenever fragmentId matches the selected pager position, by onPageSelected,
     * setViewPager or setViewPagerPositionChanged.
     */
    protected boolean isActiveInViewPager; //是否在ViewPager中活跃
    private ViewPager2 mViewPager;
    private ViewPagerFragmentListener listener;

    public interface ViewPagerFragmentListener {
        void onBeCurrentPageAndVisible(ViewPagerFragment fragment, int position);

        void onReadyToLoadData(ViewPagerFragment fragment, int position);
    }

    public void setListener(ViewPagerFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Becomes true at the end of onViewCreated; until then selection events only set
     * pendingCallBack.
     */
    boolean viewCreated = false; // 是否已经创建viewCreate
    boolean pendingCallBack = false; // 是否有未完成的listener callBack

    @Override
    public void onFirstRequest() {
        // 默认不加载数据
    }

    @Override
    public void onDestroy() {
        if (mViewPager != null) {
            mViewPager.unregisterOnPageChangeCallback(viewPagerListener);
            mViewPager = null;
        }

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    private ViewPager2.OnPageChangeCallback viewPagerListener = new ViewPager2.OnPageChangeCallback() {

        // Fires for every fragment registered on the pager; only the one whose fragmentId equals
        // the position reports, the rest just clear their active flag.
        @Override
        public void onPageSelected(int position) {
            if (position == fragmentId) {
                isActiveInViewPager = true;
                if (!viewCreated) {
                    pendingCallBack = true;
                } else {
                    listener.onBeCurrentPageAndVisible(ViewPagerFragment.this, fragmentId);
                }
            } else {
                isActiveInViewPager = false;
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView so the listener sees built views, and before the pending
        // current-page report, so loading is always announced first.
        if (listener != null)
            listener.onReadyToLoadData(this, fragmentId);
        viewCreated = true;
        // Replays a selection that arrived before the view existed, such as when the pager already
        // sat on this page when setViewPager ran.
        if (pendingCallBack) {
            pendingCallBack = false;
            listener.onBeCurrentPageAndVisible(this, fragmentId);
        }
    }


    public void setViewPager(ViewPager2 viewPager) {
        mViewPager = viewPager;
        viewPager.registerOnPageChangeCallback(viewPagerListener);
        // Checks the current item at once, so a fragment attached to the already selected page is
        // marked active without waiting for a page change.
        if (viewPager.getCurrentItem() == fragmentId) {
            isActiveInViewPager = true;
            if (!viewCreated) {
                pendingCallBack = true;
            } else {
                listener.onBeCurrentPageAndVisible(this, fragmentId);
            }
        } else {
            isActiveInViewPager = false;
        }
    }

    /**
     * Updates only the active flag; unlike onPageSelected it sends no callbacks.
     */
    public void setViewPagerPositionChanged(int position) {
        if (position == fragmentId) {
            isActiveInViewPager = true;
        } else {
            isActiveInViewPager = false;
        }
    }

}

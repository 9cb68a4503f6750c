/*
 * Hosts one page fragment per data item in a ViewPager2 and forwards page events from those
 * fragments to a single outside listener. createFragment asks the subclass for a
 * ViewPagerFragment, stamps it with its position, wires it to the shared fragmentListener and
 * hands it the pager from getViewPager. Each fragment then reports when its view is ready and when
 * it becomes the visible current page. The page count follows dataSource, so setDataSource is what
 * grows or shrinks the pager.
 */
package com.ixvoro.android.zsww.base.widget.viewpage2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPage2FragmentAdapter<T> extends FragmentStateAdapter {

    /**
     * Outside receiver of page events; while null, fragment callbacks are dropped and
     * lastPagePosition is not updated.
     */
    ViewPagerAdapterListener listener;

    protected abstract ViewPager2 getViewPager();

    protected abstract ViewPagerFragment createFragmentForSuper(int position);

    /**
     * Held by reference, not copied; only its size is read here, since createFragmentForSuper gets
     * a position and no item.
     */
    public List<T> dataSource = new ArrayList<>();

    public ViewPage2FragmentAdapter(BaseActivity activity) {
        super(activity);
    }

    public ViewPage2FragmentAdapter(@NonNull BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ViewPager2 viewPager = getViewPager();
        ViewPagerFragment fragment = createFragmentForSuper(position);
        // The fragment compares this id with the pager's current item, so it must be set before
        // setViewPager runs.
        fragment.fragmentId = position;
        fragment.setListener(fragmentListener);
        fragment.setViewPager(viewPager);
        return fragment;
    }

    public interface ViewPagerAdapterListener {
        void currentInViewPagerChanged(ViewPagerFragment fragment);

        void readyToLoadData(ViewPagerFragment fragment);
    }

    public void setListener(ViewPagerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Last page reported as current; -1 lets the first page, even position 0, be reported.
     * Selecting page 2 twice in a row reports it once.
     */
    int lastPagePosition = -1;

    ViewPagerFragment.ViewPagerFragmentListener fragmentListener = new ViewPagerFragment.ViewPagerFragmentListener() {
        @Override
        public void onBeCurrentPageAndVisible(ViewPagerFragment fragment, int position) {
            if (listener != null) {
                if (lastPagePosition != position) {
                    listener.currentInViewPagerChanged(fragment);
                    lastPagePosition = position;
                }
            }
        }

        @Override
        public void onReadyToLoadData(ViewPagerFragment fragment, int position) {
            if (listener != null) {
                listener.readyToLoadData(fragment);
            }
        }
    };

    public void setDataSource(List<T> dataSource) {
        // Replaces the whole list and redraws every page, so later edits to the passed list also
        // change getItemCount.
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }


}

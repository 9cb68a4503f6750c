/*
 * Feeds a pager with fragments and titles taken from two caller-supplied lists, matched by index.
 * The lists are kept by reference, so setTitle changes the caller's list and then calls
 * notifyDataSetChanged to refresh the tabs.
 */
package com.ixvoro.android.zsww.usualbiz.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import androidx.annotation.Nullable;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                           List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }


    /**
     * 改变指定位置的title并刷新
     */
    public void setTitle(int position, String title) {
        mTitles.set(position, title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone, so titles needs at least as many
        // entries, or getPageTitle throws.
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

/*
 * Hosts a three-tab pickup order list: all orders, orders waiting for pickup, and orders being
 * picked up. Each tab is a summary fragment that holds a status filter and a numeric id. A
 * fragment calls refreshOtherTab with its own id after an action so the other two tabs reload
 * their data.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickUpStatuses;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>
 * 提货单列表
 */

public class PickOrderListActivity extends BaseActivity {
    ViewPager viewPager = null;  // 页面
    TabLayout tabLayout = null;  // 选项卡
    private TabPagerAdapter pagerAdapter; //  选项页适配器
    PickOrderSummaryFragment fragmentAll;  //  全部 列表 Fragment
    PickOrderSummaryFragment fragmentWaiting; // 待提货 列表 Fragment
    PickOrderSummaryFragment fragmentPicking; // 提货中 列表 Fragment
    private ArrayList<Fragment> mfragmentList; // tab 集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_list);

        // Recreating from saved state closes the screen instead, so the fragments built in
        // initView never exist in a half-restored form.
        if (savedInstanceState != null) {
            // 从保存状态重建时直接关闭
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        // 设置toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pickorder_list_toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 获取页面
        viewPager = findViewById(R.id.activity_pickorder_list_vp);
        // 设置缓存页面个数
        viewPager.setOffscreenPageLimit(2);
        // 获取选项卡
        tabLayout = findViewById(R.id.activity_pickorder_list_tab);

        // 全部
        fragmentAll = new PickOrderSummaryFragment();
        // The "all" fragment gets no queryStatus, so it is the unfiltered list; ids 0 to 2 match
        // the tab order and are what refreshOtherTab compares.
        fragmentAll.fragmentId = 0;
        // 待提货
        fragmentWaiting = new PickOrderSummaryFragment();
        fragmentWaiting.queryStatus = PickUpStatuses.WAIT_PICK_UP;
        fragmentWaiting.fragmentId = 1;
        // 提货中
        fragmentPicking = new PickOrderSummaryFragment();
        fragmentPicking.queryStatus = PickUpStatuses.PICKING;
        fragmentPicking.fragmentId = 2;


        //把Fragment添加到集合
        mfragmentList = new ArrayList<>();
        // The insertion order must match the title list given to the adapter below, or tabs will
        // show the wrong titles.
        mfragmentList.add(fragmentAll);
        mfragmentList.add(fragmentWaiting);
        mfragmentList.add(fragmentPicking);

        //创建选项页适配器
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mfragmentList,
                Arrays.asList("全部", "待提货接单", "提货中"));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 刷新除指定 tab 以外的其他 tab 的数据
     *
     * @param fragId 不需要刷新的 tab 的 fragmentId
     */
    public void refreshOtherTab(int fragId) {
        // Null entries are skipped; every other entry is cast to PickOrderSummaryFragment, so the
        // list must contain only that type.
        for (Fragment fragment : mfragmentList) {
            if (fragment == null) continue;
            PickOrderSummaryFragment summaryFragment = (PickOrderSummaryFragment) fragment;
            // For example, fragId 1 reloads the "all" tab (id 0) and the in-progress tab (id 2)
            // and leaves the caller's tab alone.
            if (summaryFragment.fragmentId != fragId) {
                summaryFragment.reloadAll();
            }
        }
    }

    @Override
    protected String getActivityDesc() {
        return "提货管理";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

/*
 * Hosts the problem-item management screen: a toolbar plus a ViewPager with two tabs, one backed
 * by a pending-report fragment and one by a reported-today fragment, linked to a TabLayout.
 * onCreate binds the views and sets the toolbar as the action bar with an up arrow before it calls
 * initView, because initView uses those views to build the pager adapter. Activity results are
 * forwarded to the two fragment instances held in fields. When the activity is recreated, initView
 * points those fields at the fragments the FragmentManager restored.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.problem.list.ProblemWillFragment;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.ixvoro.android.zsww.usualbiz.view.problem.report.ProblemAlreadyFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题件管理
 */
@route.Route(path = "/problembiz/ProblemManageActivity")
public class ProblemManageActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    BaseFragment problemWillFragment;//待提报
    BaseFragment problemAlreadyFragment;//今日已提报
    Toolbar toolbarPro;

    private void initView() {
        problemWillFragment = new ProblemWillFragment();
        problemAlreadyFragment = new ProblemAlreadyFragment();
        // After recreation the FragmentManager already holds the fragments it restored. Swapping
        // them in here lets the adapter and onActivityResult use the attached instances, not the
        // fresh ones created just above that were never attached.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof ProblemWillFragment) {
                problemWillFragment = (ProblemWillFragment) restored;
            } else if (restored instanceof ProblemAlreadyFragment) {
                problemAlreadyFragment = (ProblemAlreadyFragment) restored;
            }
        }
        //title
        List<String> titles = new ArrayList<>();
        // Titles and fragments are paired by index, so the two lists must keep the same order and
        // length.
        titles.add("待提报");
        titles.add("今日已提报");

        //Fragment
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(problemWillFragment);
        fragments.add(problemAlreadyFragment);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments,titles);
        viewPager.setAdapter(tabPagerAdapter);
        // With exactly two pages, a limit of 2 keeps both fragments alive, so either one can
        // receive a forwarded result while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 将返回值转给两个Fragment页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 is forwarded to both fragments whatever the result code is. Request code
        // 98 is forwarded only on RESULT_OK, and to the two fragments in the reverse order.
        if (requestCode == 99) {
            problemWillFragment.onActivityResult(requestCode, resultCode, data);
            problemAlreadyFragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 98) {
            if (resultCode == RESULT_OK) {
                problemAlreadyFragment.onActivityResult(requestCode, resultCode, data);
                problemWillFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_list);
        toolbarPro = findViewById(R.id.activity_problem_manage_toolbar);
        tabLayout = findViewById(R.id.activity_problem_manage_tabLayout);
        viewPager = findViewById(R.id.activity_problem_manage_viewPager);

        toolbarPro.setTitle("问题件");
        setSupportActionBar(toolbarPro);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }



    @Override
    protected String getActivityDesc() {
        return "问题件管理";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

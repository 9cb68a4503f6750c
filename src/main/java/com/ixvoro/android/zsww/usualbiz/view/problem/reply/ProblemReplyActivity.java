/*
 * Shows two tabs of problem lists: the first holds problems waiting to be processed or in
 * progress, and the second holds finished or cancelled ones. onCreate sets the layout and then
 * calls initViews. initViews creates both ProblemListFragment instances, gives each its status
 * filter, and passes them with the tab titles to a TabPagerAdapter that backs the ViewPager.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.reply;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemStatus;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.ixvoro.android.zsww.usualbiz.R;

public class ProblemReplyActivity extends BaseActivity {
    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {
    }

    ViewPager viewPager;
    TabLayout tabLayout;
    private ProblemListFragment waitingFragment;
    private ProblemListFragment finishedFragment;

    private TabPagerAdapter pagerAdapter;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.problem_reply_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = findViewById(R.id.problem_reply_view_pager);
        tabLayout = findViewById(R.id.problem_reply_tab_layout);
        waitingFragment = new ProblemListFragment();
        finishedFragment = new ProblemListFragment();

        // Each status filter is set right after the fragment is constructed and before the adapter
        // is built, so each fragment already has it when the pager attaches it.
        waitingFragment.statusList = Arrays.asList(ProblemStatus.WAITING_PROCESS, ProblemStatus.PROCESSING);
        finishedFragment.statusList = Arrays.asList(ProblemStatus.FINISHED, ProblemStatus.CANCEL);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(waitingFragment);
        fragments.add(finishedFragment);

        // Titles pair with fragments by index, so this order must match the order of the fragments
        // list above.
        List<String> titles = Arrays.asList("需处理", "已完结");
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        // The adapter is set before the tabs are linked, so the tab layout can build its tabs from
        // the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initViews, because its findViewById calls would
        // otherwise find nothing.
        setContentView(R.layout.activity_problem_reply);
        initViews();
    }
}

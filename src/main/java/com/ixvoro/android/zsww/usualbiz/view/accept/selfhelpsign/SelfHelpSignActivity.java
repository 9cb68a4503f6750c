/*
 * Hosts the self-service signing screen, which has two tabs, inbound and return, each backed by
 * its own fragment in a ViewPager. onCreate binds the toolbar and tab views, then builds the pager
 * adapter and links the tabs to it.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.selfhelpsign;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelfHelpSignActivity extends BaseActivity {
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private SelfHelpSignInboundFragment inboundFragment;
    private SelfHelpSignReturnFragment returnFragment;

    private TabPagerAdapter mPagerAdapter;

    AcceptOrderService acceptOrderService;

    private void initView() {
        toolbar = findViewById(R.id.activity_self_help_sign_toolbar);
        tabLayout = findViewById(R.id.activity_self_help_sign_tab_layout);
        viewPager = findViewById(R.id.activity_self_help_sign_view_pager);
        setToolbar(toolbar);
    }

    private void initViewPager() {
        // The titles and the fragments are paired by position, so the order here, inbound then
        // return, must match the fragment list below.
        List<String> titleList = Arrays.asList("入站", "返回");
        inboundFragment = new SelfHelpSignInboundFragment();
        returnFragment = new SelfHelpSignReturnFragment();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(inboundFragment);
        fragmentList.add(returnFragment);
        // Fragments are handed to the adapter through the support FragmentManager.
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);

        viewPager.setAdapter(mPagerAdapter);
        // 设置ViewPager与TabLayout联动
        tabLayout.setupWithViewPager(viewPager);
        // 设置初始化选中
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_sign);
        acceptOrderService = new AcceptOrderService();

        // initViewPager uses the tabLayout and viewPager fields that initView assigns, so it must
        // run second.
        initView();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}

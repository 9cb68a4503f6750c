/*
 * Hosts the receive-account pages in a ViewPager2 driven by a tab list that currently has one
 * entry, shown by an AlipayAccountsFragment. onCreate sets the layout, builds the tab list and
 * then wires the adapter. The adapter's listener reports when a page is ready, and the activity
 * then starts that page's data load.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.Arrays;
import java.util.List;

public class BankAccountsActivity extends BaseActivity {
    List<String> tabs;
    ViewPager2 viewPager;
    AccountViewPagerAdapter mAdapter;

    ViewPage2FragmentAdapter.ViewPagerAdapterListener actionListener=new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
        @Override
        public void readyToLoadData(ViewPagerFragment fragment) {
            // Only fragmentId 0 is loaded. The cast holds because createFragmentForSuper returns
            // an AlipayAccountsFragment for every position.
            if(fragment.fragmentId==0){
                AlipayAccountsFragment alipay= (AlipayAccountsFragment) fragment;
                alipay.loadData();
            }
        }

        @Override
        public void currentInViewPagerChanged(ViewPagerFragment fragment) {

        }
    };

    void initView(){
        Toolbar toolbar=findViewById(R.id.activity_driver_select_toolbar);
        setToolbar(toolbar);

        viewPager=findViewById(R.id.activity_bank_accounts_viewpager);

        initViewPager();
    }

    void initViewPager(){
        mAdapter=new AccountViewPagerAdapter(this);
        mAdapter.setListener(actionListener);
        viewPager.setAdapter(mAdapter);
        // tabs must already be set when this runs; onCreate assigns it before calling initView.
        mAdapter.setDataSource(tabs);
    }

    @Override
    public void onReceiveBundle(Bundle bundle2) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_accounts);

        // A single tab, so the pager holds exactly one page.
        tabs= Arrays.asList("支付宝");

        initView();
    }

    class AccountViewPagerAdapter extends ViewPage2FragmentAdapter<String> {
        public AccountViewPagerAdapter(BaseActivity host) {
            super(host);
        }

        @Override
        protected ViewPager2 getViewPager() {
            return viewPager;
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int i) {
            // The index is ignored and every page is an AlipayAccountsFragment, which the cast in
            // readyToLoadData relies on.
            return new AlipayAccountsFragment();
        }
    }



}

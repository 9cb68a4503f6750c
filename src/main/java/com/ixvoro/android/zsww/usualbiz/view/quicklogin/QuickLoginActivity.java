/*
 * Hosts the quick-login screen as a ViewPager2 with tabs, and allows only one live instance
 * through the static sCurrentInstance. onCreate finishes any later duplicate, and onDestroy clears
 * the reference only for the instance that owns it. The single page is an SMS login fragment. When
 * it succeeds, a toast is shown and every QuickLoginActivity tracked by ActivityManager is
 * finished. Leaving with the back button sets BaseContext.disableQuickLogin.
 */
package com.ixvoro.android.zsww.usualbiz.view.quicklogin;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.RadioGroupSimToTabLayout;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginSMSFragment;

import java.util.Arrays;
import java.util.List;

import androidx.annotation.NonNull;
import route.Route;

@Route(path = "/usualbiz/quickLoginActivity")
public class QuickLoginActivity extends BaseActivity {

    TaskQueue2 taskQueue;

    RadioGroupSimToTabLayout rgLoginType;
    ViewPager2 mLoginTypeViewPager;
    private QuickLoginTypeViewPagerAdapter mLoginTypeAdapter;


    /**
     * Finishes every tracked QuickLoginActivity, then this one, so no quick-login screen stays on
     * the back stack after a login.
     */
    void closeAllQuickLogin() {
        for (Activity activity : ActivityManager.getInstance().getActivities()) {
            if (activity instanceof QuickLoginActivity) {
                activity.finish();
            }
        }
        finish();
    }

    /**
     * The instance that passed the duplicate check in onCreate, or null once it is destroyed.
     */
    public static QuickLoginActivity sCurrentInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch finishes at once and returns before any layout or pager setup.
        if (sCurrentInstance != null && sCurrentInstance != this) {
            finish();
            return;
        }
        sCurrentInstance = this;

        setContentView(R.layout.activity_quick_login);

        taskQueue = new TaskQueue2();

        mLoginTypeViewPager = findViewById(R.id.activity_quick_login_type_view_pager);
        rgLoginType = findViewById(R.id.activity_quick_login_login_type_rg);

        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A duplicate that finished early also reaches onDestroy, and this check keeps it from
        // clearing the live instance's reference.
        if (sCurrentInstance == this)
            sCurrentInstance = null;
    }

    void initViewPager() {

        // The one label drives both the adapter's pages and the tabs below, so their counts match.
        List<String> dataSource = Arrays.asList("短信登录");
        mLoginTypeAdapter = new QuickLoginTypeViewPagerAdapter(this);
        mLoginTypeAdapter.setDataSource(dataSource);
        mLoginTypeAdapter.setListener(new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
            @Override
            public void readyToLoadData(ViewPagerFragment fragment) {

            }

            @Override
            public void currentInViewPagerChanged(ViewPagerFragment fragment) {

            }
        });

        mLoginTypeViewPager.setAdapter(mLoginTypeAdapter);

        // Tabs are built from the same list and bound to the pager, so choosing a tab and swiping
        // stay in step.
        rgLoginType.createTab(dataSource);
        rgLoginType.bindViewPager(mLoginTypeViewPager);

    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }


    class QuickLoginTypeViewPagerAdapter extends ViewPage2FragmentAdapter<String> {

        public QuickLoginTypeViewPagerAdapter(@NonNull BaseActivity baseActivity) {
            super(baseActivity);
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int position) {
            ViewPagerFragment fragment = null;

            // Only position 0 maps to a fragment, and the single-entry list above makes it the
            // only page requested.
            if (position == 0) {
                LoginSMSFragment fragment1 = new LoginSMSFragment();
                fragment1.setLoginSuccessListener(new LoginSMSFragment.iLoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        ToastUtil.showShortToast(mContext, "登录成功");

                        // Closing happens after the toast is queued, using the outer activity's
                        // method.
                        closeAllQuickLogin();

                    }
                });
                fragment = fragment1;
            }

            return fragment;
        }


        @Override
        protected ViewPager2 getViewPager() {
            return mLoginTypeViewPager;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling on every back press, recording that the user left
        // quick login.
        BaseContext.disableQuickLogin = true;

    }
}

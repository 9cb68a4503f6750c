/*
 * Shows the details of one tracked shipment as three tabs: flow, basic and abnormality. The header
 * shows the trace's query string, plus a status label when an alteration is waiting. The trace
 * comes from the factory fields or, after recreation, from the JSON argument. onCreateView binds
 * the views and then runs initData, initView and loadTrans. The inner adapter reads the child list
 * those methods build. The kept abnormality page receives transaction-deal results, and the share
 * button passes the trace to a share screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.AlterStatus;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransAlter;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 快件跟踪---详情界面
 */
public class TraceOrderDetailsFragment extends BaseFragment {

    /**
     * Page positions in the order children are added to mFragments; getPageTitle and
     * instantiateItem rely on this order matching.
     */
    private static final int FRAGMENT_FLOW = 0;
    private static final int FRAGMENT_BASIC = 1;
    private static final int FRAGMENT_ABNORMALITY = 2;


    ViewPager vpDetails;
    TabLayout tlDetails;
    TextView tvTraceOrderStatus;
    TextView tvTraceOrderNum;
    ImageButton ibBack;
    ImageView ivShare;

    private TraceOrderContract.Presenter mPresenter;
    private List<Fragment> mFragments;
    private PagerAdapter mPagerAdapter;
    private Trace mTrace;
    private TraceOrderDetailsAbnormalityFragment mAbnormalityFragment;
    /**
     * Tab to select on the first loadTrans. As an int field it starts at 0, so the pager opens on
     * the flow page unless setDefaultTab is called first; -1 means no jump.
     */
    private int mDefaultTabIndex;

    public TraceOrderDetailsFragment() {
    }


    public static TraceOrderDetailsFragment newInstance(TraceOrderContract.Presenter presenter, Trace trace) {
        Bundle args = new Bundle();
        TraceOrderDetailsFragment fragment = new TraceOrderDetailsFragment();
        fragment.mPresenter = presenter;
        fragment.mTrace = trace;
        // The presenter is held only in its field; the trace also goes into the bundle as JSON,
        // so a fragment the system recreates reads it back in initData.
        args.putString("trace", JsonUtils.toJson(trace));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onFirstRequest() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trace_order_details, container, false);
        vpDetails = rootView.findViewById(R.id.vp_details);
        tlDetails = rootView.findViewById(R.id.tl_details);
        tvTraceOrderStatus = rootView.findViewById(R.id.tv_trace_order_status);
        tvTraceOrderNum = rootView.findViewById(R.id.tv_trace_order_num);
        ibBack = rootView.findViewById(R.id.ib_back);
        ivShare = rootView.findViewById(R.id.fragment_trace_order_detail_share);
        // Order matters: initData must build the list and adapter before initView attaches the
        // adapter, and loadTrans needs the header views already bound.
        initData();
        initView(rootView);
        loadTrans(mTrace);
        return rootView;
    }

    /**
     * Falls back to the JSON argument when the fragment was recreated without its factory fields.
     * The child list is built only once per instance, but each view creation wraps it in a new
     * adapter.
     */
    private void initData() {
        if (mTrace == null) {
            mTrace = JsonUtils.fromJson(getArguments().getString("trace"), Trace.class);
        }
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            mFragments.add(TraceOrderDetailsFlowFragment.newInstance(mTrace));

            Bundle bundle = new Bundle();
            mFragments.add(TraceOrderDetailsBasicFragment.newInstance(mTrace, bundle));
            mFragments.add(TraceOrderDetailsAbnormalityFragment.newInstance(mTrace));
        }
        mPagerAdapter = new PageAdapter(getChildFragmentManager());
    }

    private void initView(View rootView) {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare();
            }
        });
        vpDetails.setAdapter(mPagerAdapter);
        tlDetails.setupWithViewPager(vpDetails);
    }


    private void loadTrans(Trace trace) {
        // Returns before touching any view when no trace is held, so the header keeps its layout
        // defaults.
        if (mTrace == null) {
            return;
        }
        mTrace = trace;
        //添加子fragment
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        } else {
            mFragments.clear();
        }
        mFragments.add(TraceOrderDetailsFlowFragment.newInstance(mTrace));

        Bundle bundle = new Bundle();
        mFragments.add(TraceOrderDetailsBasicFragment.newInstance(mTrace, bundle));
        mAbnormalityFragment = TraceOrderDetailsAbnormalityFragment.newInstance(mTrace);
        mFragments.add(mAbnormalityFragment);
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }

        //处理运单状态：
        String statusStr = null;
        boolean isChangedStatus = false;
        if (trace.getAlterTransOrderList() != null && !trace.getAlterTransOrderList().isEmpty()) {
            for (TransAlter transAlter : trace.getAlterTransOrderList()) {
                if (transAlter.getAlterStatus() == AlterStatus.WAITING_ALTER) {
                    statusStr = transAlter.getAlterStatus().getName();
                    isChangedStatus = true;
                    break;
                }
            }
        }
        //处理运单状态显示
        tvTraceOrderNum.setText(trace.getQueryString());
        if (isChangedStatus) {
            tvTraceOrderStatus.setVisibility(View.VISIBLE);
            tvTraceOrderStatus.setText(String.format("• %s", statusStr));
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the header layout does not
            // shift.
            tvTraceOrderStatus.setVisibility(View.INVISIBLE);
        }

        // 跳转到目标位置
        if (mDefaultTabIndex != -1) {
            vpDetails.setCurrentItem(mDefaultTabIndex);
            mDefaultTabIndex = -1;
        }
    }

    /**
     * Does nothing without a trace; the share screen receives the whole trace as JSON under the
     * "data" extra.
     */
    void goShare() {
        if (mTrace != null) {
            Intent intent = new Intent(getContext(), TraceShareActivity.class);
            intent.putExtra("data", JsonUtils.toJson(mTrace));
            startActivity(intent);
        }
    }

    /**
     * Hands a created transaction deal to the abnormality page. The deal is dropped if loadTrans
     * has not yet created that page.
     */
    public void onCreateTransDealSuccess(TransDeal transDeal) {
        if (mAbnormalityFragment != null) {
            mAbnormalityFragment.onCreateTransDealSuccess(transDeal);
        }
    }


    private class PageAdapter extends FragmentPagerAdapter {

        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Assumes mFragments is non-null, which initData guarantees before the adapter is
            // attached.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // The pager may reattach an existing child fragment, so track the one actually shown.
            if (position == FRAGMENT_ABNORMALITY && mAbnormalityFragment != null) {
                mAbnormalityFragment = (TraceOrderDetailsAbnormalityFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page constants; any other position gets an empty title.
            switch (position) {
                case FRAGMENT_FLOW:
                    return "流转信息";
                case FRAGMENT_BASIC:
                    return "基础信息";
                case FRAGMENT_ABNORMALITY:
                    return "异常信息";
                default:
                    return "";
            }
        }
    }

    /**
     * Takes effect only if called before the view is created, since loadTrans reads it only from
     * onCreateView.
     */
    public void setDefaultTab(int defaultTabIndex) {
        mDefaultTabIndex = defaultTabIndex;
    }
}

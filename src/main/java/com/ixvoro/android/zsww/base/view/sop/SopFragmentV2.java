/*
 * Shows a list of SOP process entries as tabs over a ViewPager2, one child SopTabShowFragment per
 * entry, with a "新" badge on unread network SOPs. setSopData must run after onViewCreated, because
 * it uses the tab group, pager and adapter created in initView; it builds the titles, attaches the
 * pager and selects the first tab. Pages fill lazily: the pager adapter's listener asks this
 * fragment to load a child by its fragmentId and marks it viewed when it becomes current.
 * reportRead tells the server a SOP was read and hides its badge on success, and getUnReadSopInfo
 * reads the badges back into a warning text.
 */
package com.ixvoro.android.zsww.base.view.sop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.sop.NetworkSopVo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.newService.sop.SopService;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.widget.RadioGroupSimToTabLayout;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPage2FragmentAdapter;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SopFragmentV2 extends ViewPagerFragment {

    SopService sopService;

    /**
     * position indexes mSopMatchProcessVoList, which matches tab positions. Entries without a
     * network SOP send nothing. The badge is hidden only when the response reports success, so a
     * failed call leaves it visible.
     */
    public void reportRead(int position) {
        NetworkSopVo networkSopVo = mSopMatchProcessVoList.get(position).networkSopVo;
        if (networkSopVo != null) {
            Long sopId = networkSopVo.id;
            sopService.setSopRead(sopId, (BaseResModel<Object> r) -> {
                if (r.isSuccess) {
                    rgTab.setBadageVisible(position, false, null);
                }
            });
        }
    }

    RadioGroupSimToTabLayout rgTab;
    ViewPager2 viewPager;
    SopProjectPagerAdapter mAdapter;
    private boolean mRequireAllRead;
    SopBiz sopBiz;

    /**
     * Index i in this list is also tab i and the fragmentId of page i.
     */
    List<SopProcessVo> mSopMatchProcessVoList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sop_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sopBiz = new SopBiz();
        sopService = new SopService();
        initView(view);

    }


    @Override
    public void onFirstRequest() {

    }


    public void setSopData(List<SopProcessVo> sopMatchProcessVoList) {
        if (sopBiz.isOldVerserionSop(sopMatchProcessVoList)) {
            // Old-version data is cut to its first entry, so only one tab is built.
            sopMatchProcessVoList = Arrays.asList(sopMatchProcessVoList.get(0));
            mRequireAllRead = false;
        }
        mSopMatchProcessVoList = sopMatchProcessVoList;
        List<String> tabList = new ArrayList<>();
        Map<Integer, Boolean> mapShowDot = new HashMap<>();
        for (int i = 0; i < mSopMatchProcessVoList.size(); i++) {
            SopProcessVo sop = mSopMatchProcessVoList.get(i);
            NetworkSopVo networkSopVo = sop.networkSopVo;
            if (networkSopVo != null) {
                // BASIC_SERVICE entries join link and service name with a dash, e.g. link "A" and
                // service "B" give "A-B"; other types use the service name alone.
                if ("BASIC_SERVICE".equals(networkSopVo.networkServiceType)) {
                    tabList.add(String.format("%s-%s", networkSopVo.linkName, networkSopVo.networkServiceName));
                } else {
                    tabList.add(networkSopVo.networkServiceName);
                }
                // Only entries with a network SOP get a map entry; true means unread.
                mapShowDot.put(i, !networkSopVo.hasRead);
            } else {
                // Entries without a network SOP get a fixed title and no map entry, so the loop
                // below leaves their badge untouched.
                tabList.add("服务要求");
            }

        }
        // The adapter gets its titles before the pager receives it, and the tab group is created
        // before badges are set and before it is bound to the pager.
        mAdapter.setDataSource(tabList);
        viewPager.setAdapter(mAdapter);
        rgTab.createTab(tabList);
        for (int i = 0; i < mSopMatchProcessVoList.size(); i++) {
            Boolean show = mapShowDot.get(i);
            if (show != null) {
                if (show) {
                    rgTab.setBadageVisible(i, true, "新");
                } else {
                    rgTab.setBadageVisible(i, false, null);
                }
            }
        }
        rgTab.bindViewPager(viewPager);
        // The first tab is selected only when at least one tab exists.
        if (tabList.size() > 0) {
            rgTab.setSelectedPosition(0);
        }
    }


    public String getUnReadSopInfo() {
        // Old-version data always returns null. Otherwise the title of each tab with a visible
        // badge is added with a trailing comma, and the last comma is cut: unread tabs "X" and "Y"
        // give "X,Y," then "X,Y" inside the message. When no badge is visible, null is returned.
        if (!new SopBiz().isOldVerserionSop(mSopMatchProcessVoList)) {
            StringBuilder builder = null;
            for (int i = 0; i < mSopMatchProcessVoList.size(); i++) {
                if (rgTab.isBadageVisible(i)) {
                    if (builder == null) {
                        builder = new StringBuilder();
                    }
                    builder.append(String.format("%s,", rgTab.getTitle(i)));
                }
            }
            if (builder != null) {
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                if (builder.length() != 0) {
                    return String.format("【%s】有新的操作要求未读", builder.toString());
                }
            }
        }
        return null;
    }


    @Override
    public void initView(View view) {

        rgTab = view.findViewById(R.id.fragment_sop_v2_tab);
        viewPager = view.findViewById(R.id.fragment_sop_v2_view_pager);
        mAdapter = new SopProjectPagerAdapter(this);
        mAdapter.setListener(actionListener);
        // Swiping is disabled, so pages change only through the bound tab group.
        viewPager.setUserInputEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // The tab group is released before the base fragment destroys the view.
        rgTab.release();
        super.onDestroyView();
    }

    ViewPage2FragmentAdapter.ViewPagerAdapterListener actionListener = new ViewPage2FragmentAdapter.ViewPagerAdapterListener() {
        @Override
        public void currentInViewPagerChanged(ViewPagerFragment fragment) {
            SopTabShowFragment sopTabShowFragment = (SopTabShowFragment) fragment;
            // Each page that becomes current is marked as viewed.
            sopTabShowFragment.setPageViewed();
            // 设为已读
        }


        @Override
        public void readyToLoadData(ViewPagerFragment fragment) {
            SopTabShowFragment sopTabShowFragment = (SopTabShowFragment) fragment;
            // fragmentId is used as the list position, so it must match the entry's index.
            setSopShowData(sopTabShowFragment, fragment.fragmentId);
        }
    };


    private void setSopShowData(SopTabShowFragment sopTabShowFragment, int position) {
        SopProcessVo sop = mSopMatchProcessVoList.get(position);
        NetworkSopVo networkSopVo = sop.networkSopVo;
        if (networkSopVo != null) {
            // Network entries pass their files, the process name, tag, remark and read flag. Other
            // entries pass the process's own files and remark, with no title or tag and a read
            // flag of false.
            sopTabShowFragment.setSopItem(networkSopVo.fileList, sop.name, networkSopVo.tag, networkSopVo.reMark,networkSopVo.hasRead);
        } else {
            sopTabShowFragment.setSopItem(sop.fileList, null, null, sop.reMark,false);
        }


    }


    public class SopProjectPagerAdapter extends ViewPage2FragmentAdapter<String> {

        public SopProjectPagerAdapter(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        protected ViewPagerFragment createFragmentForSuper(int position) {
            // Each call makes a new child with a back-reference to this fragment; its content
            // arrives later through readyToLoadData.
            SopTabShowFragment sopTabShowFragment = new SopTabShowFragment();
            sopTabShowFragment.parentFragment = SopFragmentV2.this;
            return sopTabShowFragment;
        }

        @Override
        protected ViewPager2 getViewPager() {
            // Returns the pager found in initView, so the adapter is usable only after that.
            return viewPager;
        }
    }


}

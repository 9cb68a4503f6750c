/*
 * List page for the mine tab: uses the presenter's mine adapter, loads with the host's search key
 * and shows a one-time tip. newInstance stores the given presenter in the inherited field before
 * the arguments are set. The other methods here reach the presenter through contractView.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.usualbiz.R;

public class DispatchListMineFragment extends DispatchListFragment {
    ViewGroup tipLayout;
    ImageButton removeTipButton;

    public static DispatchListMineFragment newInstance(DispatchListPresenter presenter) {
        Bundle args = new Bundle();
        DispatchListMineFragment fragment = new DispatchListMineFragment();
        fragment.presenter = presenter;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispatch_list_mine, container, false);
        removeTipButton = (ImageButton) view.findViewById(R.id.ib_remove_tip);
        tipLayout = (ViewGroup) view.findViewById(R.id.vg_tip);
        return view;
    }

    @Override
    protected void createAdapter() {
        adapter = contractView.getPresenter().getMineAdapter();
    }

    /**
     * Also serves as the initial load, through loadData in the base onViewCreated.
     */
    @Override
    public void refreshData() {
        contractView.getPresenter().refreshMine(contractView.getSearchKey());
    }

    @Override
    public void loadMore() {
        contractView.getPresenter().loadMoreMine(contractView.getSearchKey());
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // The tip stays until closed; SPConfig records the close separately from the all tab's
        // tip, so it is not shown again.
        if (SPConfig.getInstance().shouldShowMineDispatchListTip()) {
            tipLayout.setVisibility(View.VISIBLE);
            removeTipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPConfig.getInstance().setReadMineDispatchListTip();
                    tipLayout.setVisibility(View.GONE);
                }
            });
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }
}

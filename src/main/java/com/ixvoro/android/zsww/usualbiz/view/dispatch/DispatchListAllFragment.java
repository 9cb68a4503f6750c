/*
 * List page for the all tab: adds a select-all checkbox, a claim button labelled with the selected
 * count, and a one-time tip. Its adapter and data come from the presenter held by the host
 * activity, queried with the activity's search key. The activity pushes selection counts and claim
 * results back through setSelectedCount, setAllChecked, onAssignFinished and onAssignFailed, each
 * of which tolerates being called before the views exist.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.Locale;

public class DispatchListAllFragment extends DispatchListFragment {
    CheckBox selectAllBox;
    Button assignButton;
    ViewGroup tipLayout;
    ImageButton removeTipButton;

    /**
     * Kept so a count pushed before initRecyclerView still sets the button state once the views
     * are wired.
     */
    private int selectedCount;

    public static DispatchListAllFragment newInstance() {
        Bundle args = new Bundle();
        DispatchListAllFragment fragment = new DispatchListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only inflates and binds views; listeners are set later in initRecyclerView, which the base
     * class runs from onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispatch_list_all, container, false);
        removeTipButton = (ImageButton) view.findViewById(R.id.ib_remove_tip);
        tipLayout = (ViewGroup) view.findViewById(R.id.vg_tip);
        selectAllBox = (CheckBox) view.findViewById(R.id.cb_select_all);
        assignButton = (Button) view.findViewById(R.id.btn_assign);
        return view;
    }

    @Override
    protected void createAdapter() {
        adapter = contractView.getPresenter().getAllAdapter();
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();

        assignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing claim disables the button until the activity calls onAssignFinished or
                // onAssignFailed, so one claim runs at a time. It then asks the activity to show
                // the dialog and start the assignment.
                assignButton.setEnabled(false);
                contractView.showLoading();
            }
        });
        assignButton.setEnabled(selectedCount > 0);
        // The label embeds the count: 3 selected gives 领取(3) and an enabled button, and 0 gives a
        // disabled one.
        assignButton.setText(String.format(Locale.getDefault(), "领取(%d)", selectedCount));

        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the box's new checked state to the activity, which selects or clears
                // every item through the presenter.
                contractView.setLoadingVisible(selectAllBox.isChecked());
            }
        });

        // The tip shows until its close button is pressed; SPConfig records that, so it stays
        // hidden afterwards.
        if (SPConfig.getInstance().shouldShowAllDispatchListTip()) {
            tipLayout.setVisibility(View.VISIBLE);
            removeTipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPConfig.getInstance().setReadAllDispatchListTip();
                    tipLayout.setVisibility(View.GONE);
                }
            });
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Also serves as the first load, since the base class calls loadData from onViewCreated.
     */
    @Override
    public void refreshData() {
        contractView.getPresenter().refreshAll(contractView.getSearchKey());
    }

    @Override
    public void loadMore() {
        contractView.getPresenter().loadMoreAll(contractView.getSearchKey());
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        // assignButton is null before onCreateView, so only the count is stored then.
        if (assignButton != null) {
            assignButton.setEnabled(count > 0);
            assignButton.setText(String.format(Locale.getDefault(), "领取(%d)", count));
        }
    }

    public void setAllChecked(boolean selected) {
        if (selectAllBox != null) {
            selectAllBox.setChecked(selected);
        }
    }

    /**
     * Re-enables the claim button disabled on press; null-safe if the view is not there.
     */
    public void onAssignFinished() {
        if (assignButton != null) {
            assignButton.setEnabled(true);
        }
    }

    public void onAssignFailed() {
        if (assignButton != null) {
            assignButton.setEnabled(true);
        }
    }
}

/*
 * Shows a toolbar and hosts a single MineFragment in the layout's container. onCreate inflates the
 * layout first and then calls initView, which either reuses a fragment already attached to that
 * container or adds a new one, in one committed transaction.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

public class MineForH5Activity extends BaseActivity {

    private MineFragment mineFragment;

    /**
     * Reads nothing from the incoming bundle; the hosted fragment loads its own data.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Must run after setContentView, since it looks up the toolbar and container views that the
     * layout provides.
     */
    void initView() {
        Toolbar toolbar = findViewById(R.id.activity_mine_for_h5_toolbar);
        setToolbar(toolbar);

        LinearLayout llContainer = findViewById(R.id.activity_mine_root_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The field starts null on every new activity instance, so a fragment restored into the
        // container is picked up first and the add branch runs only when none exists.
        if (mineFragment == null) {
            mineFragment = (MineFragment) fragmentManager.findFragmentById(llContainer.getId());
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            transaction.add(llContainer.getId(), mineFragment);
        } else {
            transaction.show(mineFragment);
        }
        // commit schedules the add or show rather than running it at once, so the fragment's views
        // appear after this method returns.
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_for_h5);
        initView();
    }
}

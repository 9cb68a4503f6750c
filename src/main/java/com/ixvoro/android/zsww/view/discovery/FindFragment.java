/*
 * Hosts the discovery screen and hands its content view, contacts action and lifecycle to a
 * DiscoveryHelper created once in onCreate. onCreateView nests the helper's view under the
 * fragment's own toolbar and makes that toolbar the activity's action bar. onResume and
 * onDestroyView forward to the helper, and the contact menu item is routed to it.
 */
package com.ixvoro.android.zsww.view.discovery;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvoro.android.discovery.ui.helper.DiscoveryHelper;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.view.BaseFragment;

/**
 * Desc:  发现
 */
public class FindFragment extends BaseFragment {
    DiscoveryHelper discoveryHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discoveryHelper = new DiscoveryHelper(getActivity());
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_discovery, container, false);
        // The helper's view is appended after the toolbar already in the inflated layout.
        View discoveryView = discoveryHelper.createView(inflater, rootView, savedInstanceState);
        discoveryView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rootView.addView(discoveryView);
        // The following cast requires the host activity to be an AppCompatActivity, otherwise a
        // ClassCastException is thrown.
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.fragment_discovery_toolbar);
        toolbar.setTitle("发现");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        discoveryHelper.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by others, so only the discovery menu shows.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_discovery, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_contact) {
            discoveryHelper.showContacts();
            // Consumes the contact item; any other item falls through to the base handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        // The helper is torn down before the base class destroys the view.
        discoveryHelper.onDestroy();
        super.onDestroyView();
    }
}

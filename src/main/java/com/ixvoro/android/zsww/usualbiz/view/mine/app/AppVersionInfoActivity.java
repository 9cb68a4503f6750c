/*
 * Shows a vertical list of app version notes that are parsed from a JSON string resource. onCreate
 * inflates the layout, makes the toolbar the action bar with an up arrow, and then calls initList,
 * which attaches a vertical layout manager and adapter before passing the parsed list to the
 * adapter. launch opens this screen through the router path that is declared on the class.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.app;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.mine.UpdateDesUIBean;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.route.Router;
import route.Route;

/**
 * app版本说明界面
 */
@Route(path = "/mine/appVersionInfoActivity")
public class AppVersionInfoActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_version_info);
        toolbar = findViewById(R.id.app_version_toolbar);
        recyclerView = findViewById(R.id.app_version_list);
        //顶部toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // setSupportActionBar was called on the line above, so getSupportActionBar returns that
        // toolbar here and the up arrow appears on it.
        actionBar.setDisplayHomeAsUpEnabled(true);

        initList();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        AppVersionInfoAdapter adapter = new AppVersionInfoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The anonymous TypeReference subclass keeps the generic element type, so Jackson builds
        // UpdateDesUIBean objects instead of plain maps.
        List<UpdateDesUIBean> list = V5JsonUtils.fromJson(getResources().getString(R.string.app_version_info),new TypeReference<List<UpdateDesUIBean>>() {
        });
        adapter.setData(list);
    }

    /**
     * 跳转
     */
    public static void launch() {
        // This path must match the @Route path on this class or navigation will not find the
        // page.
        Router.buildPostcardFromPath("/mine/appVersionInfoActivity").navigate();
    }

    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }
}

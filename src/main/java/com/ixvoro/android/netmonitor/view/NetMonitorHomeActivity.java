/*
 * Builds a per-URL summary screen from stored monitoring records. initView sets up the list,
 * handler and empty model list, then starts a background thread. That thread asks the storage
 * singleton for every recorded URL and, for each one, the cost-time and length extremes and
 * averages, the count and the success rate. Each URL is split into a host part and a path part for
 * display. Once all are collected, the handler hands the list to the adapter on the main thread,
 * and tapping a row opens the list screen for the URL at the same position.
 */
package com.ixvoro.android.netmonitor.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.netmonitor.R;
import com.ixvoro.android.netmonitor.model.NetMonitorHomeModel;
import com.ixvoro.android.netmonitor.storage.NetMonitorStorage;

import java.util.ArrayList;
import java.util.List;

public class NetMonitorHomeActivity extends Activity {
    /**
     * Filled by the background thread; its indexes match models because both are walked in the
     * same order.
     */
    private List<String> urls;
    private List<NetMonitorHomeModel> models;
    private RecyclerView recyclerView;
    private NetMonitorHomeAdapter adapter;
    Handler handler;
    /**
     * Created with the activity but started only at the end of initView, because its body needs
     * handler and models to exist already; a Thread can be started only once.
     */
    Thread dataThread = new Thread(new Runnable() {
        @Override
        public void run() {
            NetMonitorStorage helper = NetMonitorStorage.getInstance();
            urls = helper.getUrls();
            for (String url : urls) {
                NetMonitorHomeModel model = new NetMonitorHomeModel();
                model.maxCostTime = helper.getMaxCostTime(url);
                model.minCostTime = helper.getMinCostTime(url);
                model.avgCostTime = helper.getAvgCostTime(url);
                model.maxReqLength = helper.getMaxReqLength(url);
                model.minReqLength = helper.getMinReqLength(url);
                model.avgReqLength = helper.getAvgReqLength(url);
                model.maxResLength = helper.getMaxResLength(url);
                model.minResLength = helper.getMinResLength(url);
                model.avgResLength = helper.getAvgResLength(url);
                model.size = helper.getCount(url);
                model.successRate = helper.getSuccessRate(url);
                // 拆分出 scheme//host 与其后的路径
                String[] spl = url.split("/");
                if (spl.length >= 3) {
                    model.host = spl[0] + "//" + spl[2];
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 3; i < spl.length; i++) {
                    sb.append("/");
                    sb.append(spl[i]);
                }
                model.url = sb.toString();
                models.add(model);
            }
            // Adapter updates must happen on the main thread, so the finished list is handed over
            // through the handler created there.
            handler.post(refreshTask);
        }
    });
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.setData(models);
        }
    };

    private void initView() {
        recyclerView = findViewById(R.id.home_list);
        // Created on the main thread during onCreate, so anything posted to it runs on the main
        // looper.
        handler = new Handler();
        models = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NetMonitorHomeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new NetMonitorHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object data) {
                Bundle bundle = new Bundle();
                // Position maps straight into urls because models were appended in urls order, so
                // row pos matches urls.get(pos).
                bundle.putString("url", urls.get(pos));
                Intent intent = new Intent(NetMonitorHomeActivity.this, NetMonitorListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        dataThread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_monitor_home);
        initView();
    }
}

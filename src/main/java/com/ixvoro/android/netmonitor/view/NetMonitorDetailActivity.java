/*
 * Shows every field of one captured network record on a detail screen. onCreate inflates the
 * layout, binds the fifteen text views in initViews, reads the record passed under the "data"
 * extra, and then showDetail copies each field into its view. The record comes from
 * NetMonitorListActivity, whose item click puts the tapped model in that extra. showDetail needs
 * both the views and the model to be set first, so the steps in onCreate must stay in this order.
 */
package com.ixvoro.android.netmonitor.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvoro.android.netmonitor.R;
import com.ixvoro.android.netmonitor.model.NetMonitorModel;

import java.text.SimpleDateFormat;

public class NetMonitorDetailActivity extends Activity {
    /**
     * 请求Host
     */
    private TextView hostView;
    /**
     * 请求协议
     */
    private TextView protocolView;
    /**
     * 客户端Ip
     */
    private TextView clientIpView;
    /**
     * 请求Url
     */
    private TextView urlView;
    /**
     * 请求方法
     */
    private TextView methodView;
    /**
     * 响应状态
     */
    private TextView statusView;
    /**
     * 请求时间
     */
    private TextView requestTimeView;
    /**
     * 响应时间
     */
    private TextView responseTimeView;
    /**
     * 请求长度
     */
    private TextView requestLengthView;
    /**
     * 响应长度
     */
    private TextView responseLengthView;
    /**
     * 总耗时
     */
    private TextView costTimeView;
    /**
     * 服务端Ip
     */
    private TextView serverIpView;
    /**
     * 序号
     */
    private TextView sequenceView;
    /**
     * 上传状态
     */
    private TextView uploadStatusView;
    /**
     * 路径
     */
    private TextView pathView;
    /**
     * Record being displayed; it is set once in onCreate from the intent extra and read only by
     * showDetail.
     */
    private NetMonitorModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_monitor_detail);
        initViews();
        // The cast assumes the sender stored a NetMonitorModel under the "data" key, as the list
        // screen's item click does.
        model = (NetMonitorModel) getIntent().getSerializableExtra("data");
        showDetail();
    }

    /**
     * Looks up each view by id in the layout set in onCreate, so it has to run after
     * setContentView or findViewById would find nothing.
     */
    public void initViews() {
        hostView = findViewById(R.id.detail_host);
        protocolView = findViewById(R.id.detail_protocol);
        clientIpView = findViewById(R.id.detail_client_ip);
        urlView = findViewById(R.id.detail_url);
        methodView = findViewById(R.id.detail_method);
        statusView = findViewById(R.id.detail_status);
        requestTimeView = findViewById(R.id.detail_request_time);
        responseTimeView = findViewById(R.id.detail_response_time);
        requestLengthView = findViewById(R.id.detail_request_length);
        responseLengthView = findViewById(R.id.detail_response_length);
        costTimeView = findViewById(R.id.detail_cost_time);
        serverIpView = findViewById(R.id.detail_server_ip);
        sequenceView = findViewById(R.id.detail_sequence);
        uploadStatusView = findViewById(R.id.detail_upload_status);
        pathView = findViewById(R.id.detail_path);
    }

    public void showDetail() {
        hostView.setText(model.host);
        protocolView.setText(model.protocol);
        clientIpView.setText(model.clientIp);
        urlView.setText(model.url);
        methodView.setText(model.method);
        // Numeric fields are turned into strings first, because passing an int to setText would be
        // read as a string resource id.
        statusView.setText(Integer.toString(model.status));
        // Times are shown to the minute as year-month-day hour:minute, so seconds and milliseconds
        // are dropped. A new formatter is built on each call rather than shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        requestTimeView.setText(sdf.format(model.requestTime));
        responseTimeView.setText(sdf.format(model.responseTime));
        requestLengthView.setText(Long.toString(model.requestLength));
        responseLengthView.setText(Long.toString(model.responseLength));
        costTimeView.setText(Long.toString(model.costTime));
        serverIpView.setText(model.serverIp);
        sequenceView.setText(model.sequence);
        uploadStatusView.setText(Integer.toString(model.uploadstatus));
        pathView.setText(model.path);
    }
}

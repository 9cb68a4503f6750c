/*
 * Lists the stored records for one URL, filtered by a start and end date and sorted by a chosen
 * field and order. The URL comes from the "url" extra that the home screen sets. The four filter
 * views also act as inputs: each opens a date picker or a choice dialog that writes the picked
 * value into its own text. Every load, at start and on each refresh tap, runs loadTask on a new
 * thread, which passes those texts to the storage query. updateTask then gives the result to the
 * adapter and the total label on the main thread, and tapping a row opens the detail screen with
 * that record.
 */
package com.ixvoro.android.netmonitor.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.netmonitor.R;
import com.ixvoro.android.netmonitor.model.NetMonitorModel;
import com.ixvoro.android.netmonitor.storage.NetMonitorStorage;

import java.util.Calendar;
import java.util.List;

public class NetMonitorListActivity extends Activity {
    /**
     * Shown as the choices in the sort field dialog and also written verbatim into sortFieldView,
     * whose text becomes the sort field passed to the query.
     */
    static final String[] sortFields = new String[]{"requestTime", "requestLength", "responseLength", "costTime"};
    String url;
    TextView totalView, refreshButton;
    /**
     * Replaced by each load; item clicks index into whichever list was assigned last.
     */
    List<NetMonitorModel> models;
    NetMonitorListAdapter adapter;
    RecyclerView recyclerView;
    Handler handler;
    private TextView startDateView;
    private TextView endDateView;
    private TextView sortFieldView;
    private TextView sortOrderView;
    /**
     * Runs off the main thread. The filter values are whatever text the four views hold at that
     * moment, so the query receives the formatted date strings and picked labels exactly as they
     * appear on screen.
     */
    Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            models = NetMonitorStorage
                    .getInstance()
                    .queryRecords(
                            startDateView.getText().toString(),
                            endDateView.getText().toString(),
                            url,
                            sortFieldView.getText().toString(),
                            sortOrderView.getText().toString()
                    );
            // The result is applied on the main thread through the handler rather than by touching
            // the adapter here.
            handler.post(updateTask);
        }
    };
    Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            adapter.setData(models);
            // The count shown is the size of the same list just handed to the adapter.
            totalView.setText("总条数：" + models.size());
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.start_date) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(
                        NetMonitorListActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months start at 0, so one is added. No zero padding
                                // is applied, so month index 0 and day 5 give year-1-5.
                                startDateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                ).show();
            } else if (v.getId() == R.id.end_date) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(
                        NetMonitorListActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Uses the same format as the start date, so both bounds reach the
                                // query in matching form.
                                endDateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)
                ).show();
            } else if (v.getId() == R.id.sort_field) {
                new AlertDialog.Builder(NetMonitorListActivity.this)
                        .setItems(sortFields, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped row, so it selects the matching
                                // entry from sortFields.
                                sortFieldView.setText(sortFields[which]);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            } else if (v.getId() == R.id.sort_order) {
                // The chosen label text itself, not an index, is what later reaches the query as
                // the sort order.
                final String[] orders = new String[]{"升序", "降序"};
                new AlertDialog.Builder(NetMonitorListActivity.this)
                        .setItems(orders, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sortOrderView.setText(orders[which]);
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    };

    private void initViews() {
        recyclerView = findViewById(R.id.list);
        totalView = findViewById(R.id.total);
        refreshButton = findViewById(R.id.refresh);
        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);
        sortFieldView = findViewById(R.id.sort_field);
        sortOrderView = findViewById(R.id.sort_order);

        startDateView.setOnClickListener(clickListener);
        endDateView.setOnClickListener(clickListener);
        sortFieldView.setOnClickListener(clickListener);
        sortOrderView.setOnClickListener(clickListener);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new NetMonitorListAdapter(this);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's own shape.
        divider.setDrawable(getResources().getDrawable(R.drawable.shape_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // Created before loadData so that the load thread has a handler to post back through.
        handler = new Handler();
        // The load runs asynchronously and its result is posted to the main looper, so the click
        // listener attached below is in place before any data reaches the adapter.
        loadData();
        // Reuses the home adapter's listener type; pos indexes models, the list last given to the
        // adapter.
        adapter.setOnItemClickListener(new NetMonitorHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object data) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", models.get(pos));
                Intent intent = new Intent(NetMonitorListActivity.this, NetMonitorDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Each call starts a fresh thread, so repeated refresh taps can run loads at the same time,
     * and the last one to finish decides what is shown.
     */
    public void loadData() {
        new Thread(loadTask).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_monitor_list);
        // The "url" extra is set by the home screen's item click. It must be read before
        // initViews, because initViews calls loadData, which queries with it.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        initViews();
    }


}

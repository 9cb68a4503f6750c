/*
 * Shows the problem records still awaiting submission, read from the local database into a
 * ProblemListAdapter. getData reads the list on a new thread and posts a runnable to a main-thread
 * Handler, and that runnable hands the list to the adapter. A reload happens once when the view is
 * created, again after the add flow returns, and again after the detail screen returns RESULT_OK.
 * The add button opens the scanner, which routes to the registration screen once a scan completes.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.MyRecyclerView;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.List;

public class ProblemWillFragment extends BaseFragment {

    static final String TAG = "待提报";

    /**
     * ProblemListAdapter starts the detail screen with REQUEST_CODE_PROBLEM_DETAIL, and
     * onActivityResult branches on both codes.
     */
    public static final int REQUEST_CODE_PROBLEM_DETAIL = 98;
    public static final int REQUEST_CODE_PROBLEM_ADD = 99;

    Button btnWillSubmit;
    MyRecyclerView recyclerView;

    private ProblemListAdapter adapter;
    /**
     * Written by the loader thread in getData and read on the main thread by runnable.
     */
    private List<ProblemNewEntity> dataSource;

    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_problem_will, container, false);

        recyclerView = (MyRecyclerView) inflate.findViewById(R.id.activity_problem_will_recyclerView);
        btnWillSubmit = (Button) inflate.findViewById(R.id.activity_problem_will_add);
        btnWillSubmit.setOnClickListener(onClickListener);
        return inflate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * The handler is created here on the main thread, before getData runs, so the loader thread's
     * post lands on the main thread. The adapter must also be attached before getData, because
     * runnable dereferences it.
     */
    private void initView() {
        handler = new Handler();
        onFirstRequest();
        btnWillSubmit.setEnabled(true);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new ProblemListAdapter(getContext(), getActivity());
        recyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Only the add button is handled. It opens the scanner with the route to open after a
     * successful scan and a flag to close the scanner then, and asks for a result under
     * REQUEST_CODE_PROBLEM_ADD.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.activity_problem_will_add) {
                Intent intent = new Intent(getActivity(), SingleCaptureActivity.class);
                intent.putExtra("route_path_for_scan_completed", "/problembiz/ProblemRegisterTwoActivity");
                intent.putExtra("CLOSE_SELF_WHEN_SCAN_COMPLETED", true);
                startActivityForResult(intent, REQUEST_CODE_PROBLEM_ADD);
            }
        }
    };

    @Override
    public void onFirstRequest() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add flow reloads whatever the result code is, while the detail flow reloads only on
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_PROBLEM_ADD) {
            getData();
        } else if (requestCode == REQUEST_CODE_PROBLEM_DETAIL) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            getData();
        }
    }

    /**
     * Each call starts a new thread that reads the database off the main thread, then posts
     * runnable to push the list into the adapter.
     */
    public void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataSource = ProblemDBService.getProblemEntitysList();
                handler.post(runnable);
            }
        }).start();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            adapter.setData(dataSource);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

}

/*
 * Shows a list of problem detail entries received as JSON, lets the user check one, and returns
 * the whole list with its check flags to the caller as JSON. onReceiveBundle deserializes the list
 * into problemTypeNewDetailModels and hands it to ProblemTypeDetailAdapter. The adapter holds that
 * same list object, so the flags changed by taps are the ones serialized back. The complete button
 * and the back key both set RESULT_OK with the list under PROBLEM_TYPE_DETAIL.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.MyRecyclerView;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import route.Route;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

@Route(path = "/problembiz/ProblemTypeDetailActivity")
public class ProblemTypeDetailActivity extends BaseActivity {

    private final static String TAG = "ProblemTypeDetailActivity";

    /**
     * Bundle key whose string value is the JSON array of entries to display.
     */
    public static final String PROBLEM_TYPE_DETAIL_VOLIST = "problem_type_detail_volist";
    public static final String PROBLEM_TYPE_DETAIL = "problem_type_detail";
    Toolbar toolbar;
    MyRecyclerView recyclerView;

    Button btnComplete;

    private List<ProblemTypeNewDetailModel> problemTypeNewDetailModels;
    private ProblemTypeDetailAdapter adapter;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_problem_will_completeBtn) {
                Intent intent = new Intent();
                String json = V5JsonUtils.toJson(problemTypeNewDetailModels);
                intent.putExtra(PROBLEM_TYPE_DETAIL, json);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Needs toolbar and recyclerView already looked up, so onCreate calls it right after the
     * findViewById calls.
     */
    private void init() {
        toolbar.setTitle("具体问题");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProblemTypeDetailAdapter(this);
        adapter.setData(problemTypeNewDetailModels);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProblemTypeDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object model) {
                // Unchecking every entry first makes the list single-choice; because the tapped
                // entry is now unchecked too, the toggle below always sets it to true.
                adapter.clearSelection();
                ProblemTypeNewDetailModel responseModel = (ProblemTypeNewDetailModel) model;
                if (responseModel.isCheck) {
                    responseModel.isCheck = false;
                } else {
                    responseModel.isCheck = true;
                }
                refreshBtn();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is attached when the activity
        // finishes, making back act like the complete button.
        Intent intent = new Intent();
        String json = V5JsonUtils.toJson(problemTypeNewDetailModels);
        intent.putExtra(PROBLEM_TYPE_DETAIL, json);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_type_detail);
        toolbar = (Toolbar) findViewById(R.id.activity_problem_type_detail_toolbar);
        recyclerView = (MyRecyclerView) findViewById(R.id.activity_problem_type_detail_recycle);

        btnComplete = (Button) findViewById(R.id.activity_problem_will_completeBtn);

        init();
        btnComplete.setOnClickListener(onClickListener);

    }


    @Override
    public void onReceiveBundle(Bundle bundle) {
        if (bundle == null) return;
        String ll = null;
        if (bundle != null && bundle.containsKey(PROBLEM_TYPE_DETAIL_VOLIST)) {
            ll = bundle.getString(PROBLEM_TYPE_DETAIL_VOLIST);
        }

        // The anonymous TypeReference subclass keeps the generic element type, so the JSON array
        // becomes a list of ProblemTypeNewDetailModel rather than untyped maps.
        TypeReference<List<ProblemTypeNewDetailModel>> typeReference = new TypeReference<List<ProblemTypeNewDetailModel>>() {
        };
        problemTypeNewDetailModels = V5JsonUtils.fromJson(ll, typeReference);

        // Uses btnComplete and adapter, so both must already be assigned in onCreate when this
        // runs.
        refreshBtn();

        adapter.setData(problemTypeNewDetailModels);

    }

    /**
     * Leaves the button enabled if any entry is checked and disabled otherwise: for flags [false,
     * true, false] it disables, then enables and stops at index 1. An empty list leaves the button
     * as it was, and the list must not be null.
     */
    public void refreshBtn() {
        for (ProblemTypeNewDetailModel model : problemTypeNewDetailModels) {
            if (model.isCheck) {
                btnComplete.setEnabled(true);
                break;
            } else {
                btnComplete.setEnabled(false);
            }
        }
    }

}

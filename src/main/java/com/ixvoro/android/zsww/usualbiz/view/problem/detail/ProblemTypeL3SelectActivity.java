/*
 * Fetches the child problem types under a parent type id from ProblemService, lists them with a
 * single-choice marker, and returns the chosen type as JSON under INTENT_KEY_SELECTED_TYPE.
 * onCreate runs initView before loadData because the fetch callback writes into the adapter that
 * initView creates. Selection is kept in each model's isCheck flag. A row tap clears the other
 * flags, marks the tapped one and enables the next button, whose click runs doneSelect to read the
 * checked model back, serialize it and finish with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.config.Constans;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemService;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 具体问题类型选择，只能单选
 */

public class ProblemTypeL3SelectActivity extends BaseActivity {

    /**
     * Intent extra holding the parent type id as a long; the children of this type are requested.
     */
    public static final String INTENT_KEY_PARENT_TYPE_ID = "parentProblemTypeId";
    public static final String INTENT_KEY_SELECTED_TYPE = "selected_type";
    private static final int REQUEST_CODE_PROBLEM_TWO = 0x63;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnNext.getId()) {
                doneSelect();
            }
        }
    };

    private RecyclerView rvList;
    private Button btnNext;
    private ProblemTypeL3Adapter adapter;
    private ProblemNewModel mProblem;
    private ProblemService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_type_l3_select);
        mService = new ProblemService();
        initView();
        loadData();
    }

    /**
     * Takes the first checked model, or null if none is checked, and returns it as the result.
     */
    private void doneSelect() {
        ProblemTypeNewModel selectedType = adapter.getSelectedTypeDetails();
        String json = JsonUtils.toJson(selectedType);
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_SELECTED_TYPE, json);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_problem_type_l3_selector_toolbar);
        toolbar.setTitle("请选择具体问题类型");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvList = (RecyclerView) findViewById(R.id.activity_problem_type_l3_selector_list);
        btnNext = (Button) findViewById(R.id.activity_problem_type_l3_selector_nextTv);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(layoutManager);
        adapter = new ProblemTypeL3Adapter();
        rvList.setAdapter(adapter);

        btnNext.setOnClickListener(onClickListener);


    }

    private void loadData() {
        Intent intent = getIntent();
        // A missing extra gives parent id 0.
        long id = intent.getLongExtra(INTENT_KEY_PARENT_TYPE_ID, 0);

        showLoading("正在请求问题件类型");
        ProblemTypeNewModel reqModel = new ProblemTypeNewModel();
        reqModel.parentId = id;
        reqModel.platformId = Constans.PROBLEM_SOURCE_PLATFORMID;

        // The loading indicator is dismissed on both outcomes; on failure the server message is
        // shown and the list stays as it was, empty on first load.
        mService.searchProblemTypeByParent(reqModel, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                ToastUtil.showShortToast(mContext, result.serverMessage);
                return;
            }
            List<ProblemTypeNewModel> dataSource = result.responseDataList;
            // Replaces the adapter's list with the response list and redraws all rows.
            adapter.dataSource = dataSource;
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    class ProblemTypeL3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater mLayoutInflater;
        List<ProblemTypeNewModel> dataSource;

        public ProblemTypeL3Adapter() {
            // Uses the activity's mContext, so the adapter is created inside initView once the
            // activity is set up.
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.dataSource = new ArrayList<>();
        }


        /**
         * One listener is shared by every row and marker; it finds the tapped row through the
         * position stored in the view's tag during binding.
         */
        View.OnClickListener adapterClickLister = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                ProblemTypeNewModel currentModel = dataSource.get(position);

                // 单选：取消其他项的选中
                for(int index = 0;index < dataSource.size();index ++){
                    ProblemTypeNewModel tempModel = dataSource.get(index);
                    if(index != position){
                        tempModel.isCheck = false;
                    }
                }

                currentModel.isCheck = true;


                adapter.notifyDataSetChanged();
                btnNext.setEnabled(true);
                btnNext.setSelected(true);
            }
        };

        /**
         * Returns the first entry with isCheck set; after a tap the click handler leaves only the
         * tapped entry checked, so this is the chosen type, or null before any tap.
         */
        public ProblemTypeNewModel getSelectedTypeDetails() {
            List<ProblemTypeNewModel> details = new ArrayList<>();
            for (ProblemTypeNewModel model : dataSource) {
                if (model.isCheck) {
                    return model;
                }
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            ProblemTypeNewModel currentModel = dataSource.get(position);

            TextView tvName = itemView.findViewById(R.id.item_problem_type_detail_nameTv);
            TextView rbType = itemView.findViewById(R.id.item_problem_type_detailCb);
            // Position tags are rewritten on each bind, so a recycled view always reports the row
            // it now shows.
            itemView.setTag(position);
            rbType.setTag(position);
            itemView.setOnClickListener(adapterClickLister);
            tvName.setText(currentModel.name);

            // Both states are set because a recycled view may still show the marker of an earlier
            // row.
            if (currentModel.isCheck) {
                rbType.setSelected(true);
            } else {
                rbType.setSelected(false);
            }
            rbType.setOnClickListener(adapterClickLister);


        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_problem_type_detail, parent, false);
            // An empty anonymous subclass is enough because binding looks views up by id each time
            // instead of caching them in the holder.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            // The constructor starts the list empty, so the count is zero until data loads.
            return dataSource.size();
        }
    }
}

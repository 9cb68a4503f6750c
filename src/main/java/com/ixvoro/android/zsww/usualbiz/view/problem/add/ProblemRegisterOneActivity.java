/*
 * First step of registering a problem item. It loads the first-level problem types for a source
 * id, shows them as a single-choice list and, once one is picked, opens
 * ProblemTypeL3SelectActivity for that type. onCreate binds the views and creates the service and
 * the task queue before it calls init and loadProblemType, which use them. Which item is chosen is
 * kept in the isCheck flag of each model in allDataList, the same list object the adapter
 * displays. A RESULT_OK from the next screen is passed back unchanged to this activity's caller
 * and this screen then closes.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.MyRecyclerView;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.config.Constans;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemService;
import com.ixvoro.android.zsww.usualbiz.view.problem.detail.ProblemTypeL3SelectActivity;
import com.ixvoro.android.discovery.widget.CustomLinearLayoutManager;

import java.util.List;

@route.Route(path = "/problembiz/ProblemRegisterOneActivity")
public class ProblemRegisterOneActivity extends BaseActivity {

    Toolbar toolbar;
    Button tvNext;
    MyRecyclerView recyclerView;
    TaskQueue2 taskQueue;
    private ProblemService mService;
    private ProblemTypeAdapter adapter;
    private ProblemTypeNewModel model;
    private List<ProblemTypeNewModel> allDataList;
    /**
     * Request code that onActivityResult uses to recognise the result of the type selection
     * screen.
     */
    private static final int REQUEST_CODE_PROBLEM_TYPE_L3_SELECT = 99;

    private Long mProblemSourceId;

    /**
     * Becomes true on the first item click, and nothing in this class sets it back to false, so
     * the Next button stays enabled after any selection.
     */
    private boolean isCheck = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_register_one);
        toolbar = findViewById(R.id.activity_problem_register_one_toolbar);
        tvNext = findViewById(R.id.activity_problem_register_one_nextTv);
        recyclerView = findViewById(R.id.activity_problem_register_one_recyclerView);
        mService = new ProblemService();
        taskQueue = new TaskQueue2();
        init();
        loadProblemType();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void init() {
        toolbar.setTitle("问题件登记");
        toolbar.setSubtitleTextColor(androidx.core.content.ContextCompat.getColor(this, com.ixvoro.android.zsww.base.R.color.black_2));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvNext.setEnabled(false);
        tvNext.setOnClickListener(onClickListener);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(this);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(customLinearLayoutManager);
        adapter = new ProblemTypeAdapter(this);
        recyclerView.setAdapter(adapter);
        //不让键盘弹起
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        adapter.setOnItemClickListener(new ProblemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object o) {
                //根据isCheck的值来判断当前是否是被选中状态,true-->选中    false--->取消
                model = (ProblemTypeNewModel) o;
                // Clears every item and then marks only the clicked one, which gives single
                // choice. This changes the displayed rows too, because allDataList and the
                // adapter's data are the same list object.
                setRb();
                model.isCheck = true;
                adapter.notifyDataSetChanged();
                isCheck = true;
                refreshBtn();

            }
        });
    }

    /**
     * 重置选择项
     */
    private void setRb() {
        // allDataList is assigned only when the load succeeds. That is also the only time the
        // adapter gets rows that can be clicked, so the list is non-null whenever this runs.
        for (int i = 0; i < allDataList.size(); i++) {
            ProblemTypeNewModel one = allDataList.get(i);
            one.isCheck = false;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_problem_register_one_nextTv) {
                Intent intent = new Intent(mContext, ProblemTypeL3SelectActivity.class);
                // model is non-null here, because the button stays disabled until an item click
                // sets it.
                intent.putExtra("parentProblemTypeId", model.id);
                startActivityForResult(intent, REQUEST_CODE_PROBLEM_TYPE_L3_SELECT);
            }
        }
    };

    void loadProblemType() {
        Bundle bundle = getIntent().getExtras();
        // The source id comes from the "problem_register_source" extra and falls back to the
        // normal source when the extra is absent.
        if (bundle != null && bundle.containsKey("problem_register_source")) {
            mProblemSourceId = bundle.getLong("problem_register_source");
        } else {
            mProblemSourceId = ConstDef.PROBLEM_SOURCE_NORMAL;
        }
        showLoading("正在请求问题件类型");
        ProblemTypeNewModel problemTypeNewModel = new ProblemTypeNewModel();
        // A null source id falls back to Constans.PROBLEM_SOURCE_NORMAL before the request is
        // built.
        if (mProblemSourceId == null) {
            problemTypeNewModel.sourceId = Constans.PROBLEM_SOURCE_NORMAL;
        } else {
            problemTypeNewModel.sourceId = mProblemSourceId.longValue();
        }
        problemTypeNewModel.platformId = Constans.PROBLEM_SOURCE_PLATFORMID;
        mService.searchProblemTypeByParent(problemTypeNewModel, responseDto2 -> {
            dismissLoading();
            // On failure the adapter's data and allDataList are left unchanged, and the server
            // message is shown as a toast.
            if (!responseDto2.isSuccess) {
                showFail(responseDto2.serverMessage);
                return;
            }
            allDataList = responseDto2.responseDataList;
            adapter.setData(responseDto2.responseDataList);
        });
    }

    public void showFail(String msg) {
        dismissLoading();
        SystemUtils.showToast(msg);
    }

    /**
     * 页面回接
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, so cancelling the next screen returns the user here
        // with the selection still in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PROBLEM_TYPE_L3_SELECT:
                // Hands the next screen's result Intent straight on as this activity's own result.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    public void refreshBtn() {
        if (isCheck) {
            // setSelected is toggled together with setEnabled, so the button's selected state
            // always matches whether it can be pressed.
            tvNext.setEnabled(true);
            tvNext.setSelected(true);
        } else {
            tvNext.setEnabled(false);
            tvNext.setSelected(false);
        }
    }
}

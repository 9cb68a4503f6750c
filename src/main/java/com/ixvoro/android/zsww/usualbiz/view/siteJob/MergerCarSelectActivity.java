/*
 * Lists the merge-car sites available for a task that arrives as JSON, pre-checks those already
 * named in the task's mergeCarApplyIds, and returns the checked sites as JSON. onCreate binds the
 * views, decodes the task in prepareIntent, then calls loadData. The response replaces allOptions,
 * each option's ActionSelected is set, and createOptionViews builds the adapter over that same
 * list. Checkbox clicks flip ActionSelected on the shared objects, and the Done button collects
 * the flagged ones into the result.
 */
package com.ixvoro.android.zsww.usualbiz.view.siteJob;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.MultiChoiceAdapter;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobMergerCarInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;

import java.util.ArrayList;
import java.util.List;

public class MergerCarSelectActivity extends BaseActivity {
    /**
     * INTENT - 记录合车信息的传参参数名称
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * INTENT - 返回合车信息的参数名称
     */
    public static final String INTENT_KEY_RESULT = "result";

    /**
     * 父页面传过来的任务单信息
     */
    SiteJobInfo dataSource;

    /**
     * service
     */
    SiteJobService service;

    /**
     * 选项列表
     */
    private List<SiteJobMergerCarInfo> allOptions = new ArrayList<>();

    /**
     * UI绑定
     */
    RecyclerView rv;

    /**
     * 选项布置器
     */
    LayoutInflater inflater;

    /**
     * 选项适配器
     */
    private MultiChoiceAdapter<SiteJobMergerCarInfo> adp;

    /**
     * 按钮绑定
     */
    Button btnDone;
    LinearLayout llButtonContainer;

    /**
     * 选项点击事件
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SiteJobMergerCarInfo opt = allOptions.get(position);
            opt.ActionSelected = !opt.ActionSelected;
            adp.notifyDataSetChanged();
        }
    };

    /**
     * 创建选项视图
     */
    private void createOptionViews() {
        this.adp = new MultiChoiceAdapter<SiteJobMergerCarInfo>(this.mContext) {

            @Override
            protected boolean getChecked(SiteJobMergerCarInfo item) {
                return item.ActionSelected;
            }

            @Override
            protected String getDisplayText(SiteJobMergerCarInfo item) {
                return String.format("%s %s", item.code, item.name);
            }
        };
        this.adp.setOnCheckedChangedListener(new MultiChoiceAdapter.ItemCheckedListener() {
            @Override
            public void onItemCheckedClicked(int position) {
                // adp.dataSource is the same list object as allOptions, so a toggle here is what
                // the Done button later reads.
                SiteJobMergerCarInfo opt = adp.dataSource.get(position);

                opt.ActionSelected = !opt.ActionSelected;

                // Only the toggled row is rebound.
                adp.notifyItemChanged(position);
            }
        });

        this.adp.setItemPadding(16, 8, 16, 8);
        // The list is shared, not copied, which keeps the adapter and the Done handler looking at
        // the same selection state.
        this.adp.dataSource = this.allOptions;
        this.rv.setAdapter(adp);
    }

    /**
     * 是否选中
     *
     * @param selectedIds - 已选的id
     * @param id          - 当前条目的id
     */
    private boolean idIsSelected(List<Long> selectedIds, long id) {
        // Null ids are skipped. Long.equals boxes id and compares values, so equal ids match even
        // if they are separate objects.
        for (Long item : selectedIds) {
            if (item == null) continue;

            if (item.equals(id)) return true;
        }

        return false;
    }

    /**
     * 初始化UI
     */
    private void initView() {
        //绑定UI
        this.rv = findViewById(R.id.activity_merger_car_selector_rv);
        LinearLayoutManager llm = new LinearLayoutManager(this.mContext);

        //布置recyclerView
        this.rv.setLayoutManager(llm);

        //绑定按钮
        this.btnDone = (Button) findViewById(R.id.activity_merger_car_selector_btn_done);
        // The Done handler collects every option whose ActionSelected is set.
        this.btnDone.setOnClickListener(clickListener);
        this.llButtonContainer = findViewById(R.id.activity_merger_car_selector_btn_container);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        //显示加载中提示
        this.showLoading("加载数据中...");
        UserUtil.getUser(mContext);
        SiteJobMergerCarInfo option = new SiteJobMergerCarInfo();
        // The query uses the task's siteId as the car site and the task's type as the task type.
        option.carSiteId = this.dataSource.siteId;
        option.taskType = this.dataSource.type;

        //回调方法
        service.searchMergeCarSite(option, model -> {
            this.dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(this.mContext, model.serverMessage);
                // On failure the button row is hidden, so no result can be returned and the user
                // can only leave with back.
                llButtonContainer.setVisibility(View.GONE);
                return;
            }
            //读取数据
            this.allOptions = model.responseDataList;

            // With no sites available, an alert explains this, and its button finishes with
            // RESULT_CANCELED.
            if (allOptions.size() == 0) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                };

                UiTool2.showAlert(this.mContext, "没有可用的合车网点", "好的", false, listener);
                llButtonContainer.setVisibility(View.GONE);
                return;
            }

            //计算所有选项中哪些是已选中的
            List<Long> selectedOptIds = this.dataSource.mergeCarApplyIds;
            // A task with no mergeCarApplyIds is treated as having nothing selected.
            if (selectedOptIds == null) selectedOptIds = new ArrayList<>();

            for (SiteJobMergerCarInfo opt : allOptions) {
                // Every option is set to checked or unchecked from the task's ids, overwriting
                // whatever ActionSelected the server sent.
                opt.ActionSelected = idIsSelected(selectedOptIds, opt.mergeCarApplyId);
            }

            //创建选项视图
            createOptionViews();
        });
    }

    /**
     * 点击按钮事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //全部选中的选项
            List<SiteJobMergerCarInfo> selectedOpts = new ArrayList<>();
            // Options keep their list order in the result. If none are checked, the result is an
            // empty list.
            for (SiteJobMergerCarInfo opt : allOptions) {
                if (opt.ActionSelected) selectedOpts.add(opt);
            }
            //将选项转为json
            String allSelectedOpts = JsonUtils.toJson(selectedOpts);

            //结束
            Intent result = new Intent();
            result.putExtra(INTENT_KEY_RESULT, allSelectedOpts);
            setResult(RESULT_OK, result);

            finish();
        }
    };

    /**
     * 从intent读取数据
     */
    private void prepareIntent() {
        // loadData reads dataSource's fields, so the caller must pass this extra holding a task
        // JSON that JsonUtils can parse.
        String datastr = this.getIntent().getStringExtra(INTENT_KEY_DATA);
        dataSource = JsonUtils.fromJson(datastr, SiteJobInfo.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merger_car_select);
        this.service = new SiteJobService();
        this.inflater = LayoutInflater.from(mContext);
        this.initView();
        // prepareIntent must run before loadData, because the query is built from dataSource.
        this.prepareIntent();
        this.loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }
}

/*
 * Lets the user record, for one accepted waybill, how many pieces fall under each problem type,
 * plus a remark, and hands a serialized ProblemNewModel back to the calling screen. onCreate binds
 * the views, starts loading the problem types through AcceptOrderService, and decodes the "order"
 * and "acceptOrder" JSON extras. When the types arrive, setProblemTypes builds the adapter and, if
 * a "problem" extra is present, copies the counts and remark of an earlier registration back in.
 * Number-picker changes, reset and restore all write counts into allProblemTypes, which submit
 * later filters. submit returns RESULT_OK with a "result" extra, or with no extra when no type has
 * a count.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.BizConfig;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.ProblemNewModel;
import com.ixvoro.android.zsww.usualbiz.model.ProblemTypeModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.usualbiz.R;

public class AcceptExceptionalInfoActivity extends BaseActivity {

    /**
     * These views are looked up in onCreate before initViews runs, and initViews dereferences
     * them, so that order must hold.
     */
    Toolbar toolbar;
    EditText remarkEdit;
    TextView counterText;
    Button submitButton;
    TextView resetView;
    NestFullListView problemList;

    /**
     * Decoded from the "order" extra; buildProblemModel takes the code, weight and cubic from it.
     */
    private TransorderInfoModel transOrder;
    /**
     * Decoded from the "acceptOrder" extra; submit takes the amount limit from it.
     */
    private AcceptOrderModel acceptOrder;
    AcceptOrderService problemService;
    /**
     * The full list of types from the server, and the list the adapter is built on. Picker
     * changes, resetCounts and the restore step all set counts on these same objects.
     */
    private List<ProblemTypeModel> allProblemTypes;
    /**
     * This field holds two things at different times: the types decoded from a saved problem's tag
     * during restore, then the selected types in buildProblemModel. findSelectedType searches
     * whatever it currently holds.
     */
    private List<ProblemTypeModel> problemTypes;
    /**
     * Stays null until the types load successfully, so submit uses it as its readiness check.
     */
    private ProblemTypeAdapter typeAdapter;

    /**
     * Keeps the remark at no more than 120 characters and shows the running count.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int textLength;
            textLength = s.length();
            // A paste that gives 130 characters briefly shows "130/120". The text is then cut to
            // 120, and that setText fires this method again, so the counter ends at "120/120".
            counterText.setText(String.format("%d/120", textLength));
            if (textLength > 120) {
                CharSequence subString = s.subSequence(0, 120);
                remarkEdit.setText(subString);
                // setText moves the cursor, so it is put back at the end of the shortened text.
                remarkEdit.setSelection(subString.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * 单击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both controls and tells them apart by view id.
            if (v.getId() == submitButton.getId()) {
                submit();
            } else if (v.getId() == resetView.getId()) {
                resetCounts();
            }
        }
    };

    /**
     * 加载传入实体参数.
     */
    private void loadArguments() {
        // Runs on every create, so the decoded models always match the current intent.
        Bundle bundle = getIntent().getExtras();
        String subOrderJson = bundle.getString("order");
        String acceptOrderJson = bundle.getString("acceptOrder");
        transOrder = JsonUtils.fromJson(subOrderJson, TransorderInfoModel.class);
        acceptOrder = JsonUtils.fromJson(acceptOrderJson, AcceptOrderModel.class);
    }

    /**
     * 清除所有问题件明细确认数量.
     */
    private void resetCounts() {
        // 类型尚未载入时无需清零
        if (allProblemTypes == null) {
            return;
        }
        // 遍历清零
        for (ProblemTypeModel typeModel : allProblemTypes) {
            // Counts are cleared on the shared objects. Afterwards getSelectedTypes returns
            // nothing, and submit returns without a "result" extra.
            typeModel.count = 0;
        }
        // 刷新列表显示
        problemList.updateUI();
    }

    /**
     * 查找问题件明细确认数量.
     */
    private ProblemTypeModel findSelectedType(long typeId) {
        // Linear search by id; it returns null when the type is absent from the saved selection.
        for (ProblemTypeModel model : problemTypes) {
            if (model.id == typeId) {
                return model;
            }
        }
        return null;
    }

    /**
     * 初始化控件.
     */
    private void initViews() {
        // 初始化标题栏
        toolbar.setTitle("异常原因");
        // The toolbar becomes the action bar before the up arrow is enabled on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 绑定按钮事件
        submitButton.setOnClickListener(clickListener);
        resetView.setOnClickListener(clickListener);
        // 绑定文本监听事件
        remarkEdit.addTextChangedListener(remarkWatcher);
    }

    /**
     * 处理问题件类型载入结果.
     *
     * @param baseResModel 异步请求结果
     */
    private void handleLoadResult(BaseResModel baseResModel) {
        // On failure the server message is shown and typeAdapter stays null, so submit keeps
        // refusing with the not-loaded toast.
        if (!baseResModel.isSuccess) {
            // 弹出错误消息
            showError(baseResModel.serverMessage);
        } else {
            // 应用载入的问题件类型
            setProblemTypes(baseResModel.getResponseDataList());
        }
    }

    /**
     * 载入问题件类型.
     */
    private void loadProblemTypes() {
        // 弹出进度提示
        showLoading("获取问题件类型数据...");
        // 获取问题件类型
        problemService.loadRules((long) BizConfig.ACCEPT_BIZ_TYPE, baseResModel -> handleLoadResult(baseResModel));
    }

    /**
     * Nothing is sent to the server here; the model only travels back to the caller through the
     * result intent.
     */
    private void submit() {
        if (typeAdapter == null) {
            ToastUtil.showShortToast(mContext, "问题件类型未加载完成，请稍后操作");
            return;
        }
        // 获取数据模型
        ProblemNewModel problemModel = buildProblemModel();

        // If nothing was selected, the intent stays empty and the caller receives RESULT_OK with
        // no "result" extra.
        Intent intent = new Intent();

        if (problemModel != null) {
            // 获取所有异常数量
            int amount = Integer.parseInt(problemModel.amount);
            // 获取二级运单件数
            int transAmount = UiTool2.intFromString(acceptOrder.amount, 0);
            // The limit is this acceptance's amount plus any rejected amount, with null counted as
            // zero. For example, amount "10" with 2 rejected allows up to 12 pieces; 13 is
            // refused, and the toast shows 10.
            long rejectAcceptAmount = 0;
            // 存在
            if (acceptOrder.rejectAcceptAmount != null) {
                rejectAcceptAmount = acceptOrder.rejectAcceptAmount;
            }

            // 比较异常件数综合
            if (amount > transAmount + rejectAcceptAmount) {
                // 弹出错误消息
                ToastUtils.show(String.format("异常原因登记的件数总和不能大于本次签收件数 %s", transAmount));
                // 停止载入提示
                dismissLoading();
                // The screen stays open so the user can lower the counts.
                return;
            }

            // 序列化数据，返回给调用界面
            intent.putExtra("result", JsonUtils.toJson(problemModel));
        }

        // Reached both when the model passed the limit check and when no type was selected.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Also used as the failure path of the type-loading callback.
     */
    public void showError(String errorMessage) {
        dismissLoading();
        ToastUtils.show(errorMessage);
    }

    /**
     * 创建问题件模型
     *
     * @return 问题件模型
     */
    ProblemNewModel buildProblemModel() {
        // 获取问题类型选择
        problemTypes = typeAdapter.getSelectedTypes();
        // 用户是否没有选择问题
        if (problemTypes.size() == 0) {
            // Returning null tells submit to finish without a result.
            return null;
        }

        // 获取当前登录用户
        UserModel user = UserUtil.getUser(mContext);
        // 建立新问题件数据模型
        ProblemNewModel model = new ProblemNewModel();
        model.code = transOrder.code;
        // The weight is formatted to three decimals; for example, 12.5 becomes "12.500".
        model.weight = String.format("%.3f", transOrder.actualWeight);

        // 建立合计件数
        int totalAmount = 0;
        // The total is the sum of the selected counts; for example, counts 2 and 3 give amount
        // "5", which submit then checks against the limit.
        for (ProblemTypeModel typeModel : problemTypes) {
            totalAmount += typeModel.count;
        }

        model.amount = String.valueOf(totalAmount);
        model.cubic = String.format("%.3f", transOrder.cubic);
        // The tag stores the selected types with their counts as JSON, and setProblemTypes decodes
        // it to restore a later edit.
        model.tag = JsonUtils.toJson(problemTypes);
        model.firstSaveTime = new Date();
        model.registerRemark = remarkEdit.getText().toString();
        model.scanCode = transOrder.code;
        // The register site and person fields come from the logged-in user.
        model.registerSiteId = user.getSiteId();
        model.registerSiteCode = user.getSiteCode();
        model.registerSiteName = user.getSiteName();
        model.registerPersonId = user.id;
        model.registerPersonName = user.getUserNameCN();
        // 获取GPS信息
        GPSInfo gps = this.getLocation();
        // GPS is optional. When present, it is stamped with the waybill code before being
        // serialized.
        if (gps != null) {
            gps.code = transOrder.code;
            // 设置模型GPS数据
            model.gpsJson = JsonUtils.toJson(gps);
        }

        // udf1 records the acceptance business type as a decimal string.
        model.udf1 = String.format("%d", BizConfig.ACCEPT_BIZ_TYPE);

        return model;
    }

    /**
     * Runs only after a successful load. It dismisses the progress dialog before wiring the list.
     */
    public void setProblemTypes(List<ProblemTypeModel> problemTypes) {
        dismissLoading();
        allProblemTypes = problemTypes;
        // The adapter gets the same list that allProblemTypes refers to, so the picker listener
        // and getSelectedTypes see the counts the list shows.
        typeAdapter = new ProblemTypeAdapter(R.layout.accept_problem_item, problemTypes);
        problemList.setAdapter(typeAdapter);

        // A "problem" extra means an earlier registration is being edited.
        Bundle bundle = getIntent().getExtras();

        // 获取问题件JSON数据
        String problemJson = bundle.getString("problem");
        if (problemJson != null) {
            ProblemNewModel model = JsonUtils.fromJson(problemJson, ProblemNewModel.class);
            TypeReference<List<ProblemTypeModel>> type = new TypeReference<List<ProblemTypeModel>>() {
            };
            // The saved types replace problemTypes so that findSelectedType can match them by id.
            this.problemTypes = (List<ProblemTypeModel>) JsonUtils.fromJsonByType(model.tag, type);

            // 遍历问题件类型列表，反向查询已经登记的问题类型选择数量
            for (ProblemTypeModel typeModel : allProblemTypes) {
                // 判断是否已选择指定类型
                ProblemTypeModel selectedTypeModel = findSelectedType(typeModel.id);
                // Only types found in the saved selection get a count. For example, if the saved
                // tag held type 7 with count 3, the loaded type 7 shows 3.
                if (selectedTypeModel != null) {
                    // 设置选择数量
                    typeModel.count = selectedTypeModel.count;
                }
            }

            // 刷新列表显示
            problemList.updateUI();
            // The restored remark goes through remarkWatcher, so the counter updates as well.
            remarkEdit.setText(model.registerRemark);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and views come first because initViews and the later callbacks use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_problem);
        toolbar = (Toolbar) findViewById(R.id.acceptProblemToolbar);
        remarkEdit = ((EditText) findViewById(R.id.acceptProblemRemarkEdit));
        counterText = ((TextView) findViewById(R.id.acceptProblemRemarkCounterText));
        submitButton = ((Button) findViewById(R.id.acceptProblemSubmitButton));
        resetView = ((TextView) findViewById(R.id.acceptProblemResetCounts));
        problemList = ((NestFullListView) findViewById(R.id.acceptProblemList));
        problemService = new AcceptOrderService();

        // Must follow the findViewById calls, since it attaches listeners to those views.
        initViews();

        // Types and arguments are loaded on every create, including after recreation.
        loadProblemTypes();
        // transOrder and acceptOrder are read only when the user submits.
        loadArguments();
    }

    /**
     * Nothing is restored from the bundle; onCreate reloads everything from the intent and the
     * server.
     */
    @Override
    public void onReceiveBundle(Bundle savedInstanceState) {

    }

    /**
     * 问题件类型选择适配器.
     */
    class ProblemTypeAdapter extends NestFullListViewAdapter<ProblemTypeModel> {

        /**
         * One listener is shared by all rows. The sender's tag, set in onBind, gives the row
         * position, which is used both as the child index and as the index into allProblemTypes.
         */
        private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker.OnValueChangedListener() {
            @Override
            public void valueChanged(View sender, long newValue) {
                int pos = (int) sender.getTag();
                View view = problemList.getChildAt(pos);
                ProblemTypeModel model = allProblemTypes.get(pos);
                model.count = (int) newValue;
                // 高亮显示
                TextView textView = ((TextView) view.findViewById(R.id.problemTypeNameText));
                if (textView != null) {
                    // This uses the same colour rule as onBind: normal at zero, selected above
                    // zero.
                    if (model.count == 0) {
                        textView.setTextColor(getResources().getColor(R.color.problemTypeNormal));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.problemTypeSelected));
                    }
                }
            }
        };

        /**
         * 产生问题件类型选择适配器.
         *
         * @param layoutResId 项目列项布局资源
         * @param dataList    问题件类型数组
         */
        public ProblemTypeAdapter(int layoutResId, List<ProblemTypeModel> dataList) {
            super(layoutResId, dataList);
        }

        /**
         * Filters allProblemTypes rather than a separate adapter copy, keeping only types with a
         * count above zero.
         */
        public List<ProblemTypeModel> getSelectedTypes() {
            List<ProblemTypeModel> models = new ArrayList<>();
            // 遍历整个问题件类型列表，获取筛选的项目
            for (ProblemTypeModel model : allProblemTypes) {
                if (model.count > 0) {
                    models.add(model);
                }
            }
            // 返回筛选结果
            return models;
        }

        /**
         * 绑定项目数据.
         *
         * @param adapterPosition 列表位置
         * @param item            问题件类型
         * @param helper          视图提取帮助
         */
        @Override
        public void onBind(int adapterPosition, ProblemTypeModel item, NestFullViewHolder helper) {
            TextView nameText = (TextView) helper.getView(R.id.problemTypeNameText);
            BestNumberPicker counterPicker = (BestNumberPicker) helper.getView(R.id.problemTypeCountPicker);
            // The position tag is what lets the shared listener find its model and row.
            counterPicker.setTag(adapterPosition);
            nameText.setTag(adapterPosition);
            nameText.setText(item.name);
            int count = item.count;
            counterPicker.setText(String.valueOf(count));
            // Attached after setText, so showing the stored count does not go through this
            // listener.
            counterPicker.setOnValueChangedListener(valueChangedListener);
            if (count == 0) {
                nameText.setTextColor(getResources().getColor(R.color.problemTypeNormal));
            } else {
                nameText.setTextColor(getResources().getColor(R.color.problemTypeSelected));
            }
        }
    }
}

/*
 * Shows stored problem records as a RecyclerView list and lets the user open or delete each one.
 * The owning fragment passes a list in through setData. Each bound row keeps the entity it shows,
 * so its tap and long-press listeners act on that record. A tap sends the entity as JSON to the
 * update screen and asks for a result. A long press may open a confirm dialog that deletes the
 * record from the database and from the shown list.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.list;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.entity.ProblemNewEntity;
import com.ixvoro.android.zsww.base.greendao.service.ProblemDBService;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.request.ProblemNewModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ProblemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater mLayoutInflater;

    Activity mActivity;

    /**
     * Null until setData is first called, and getItemCount reports zero in that case. setData
     * stores the caller's list reference as is, so a removal in the delete dialog also changes the
     * caller's list.
     */
    List<ProblemNewEntity> dataSource;

    /**
     * context builds the inflater and the dialog; activity is the one passed to navigateForResult
     * when a row is tapped.
     */
    public ProblemListAdapter(Context context, Activity activity) {
        this.context = context;
        this.mActivity = activity;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the whole list and redraws every row, so callers reload rather than patch single
     * items.
     */
    public void setData(List<ProblemNewEntity> data) {
        dataSource = data;
        notifyDataSetChanged();
    }

    /**
     * Only the positive button acts. It deletes the entity from the database first, then removes
     * that same entity object from dataSource, then redraws every row.
     */
    public void showDialog(final ProblemNewEntity model) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);

        dialog.setTitle("提示");
        dialog.setMessage("确定删除当前数据?");
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProblemDBService.delete(model);
                dataSource.remove(model);
                notifyDataSetChanged();
            }
        });
        // Cancel has an empty handler, so the button only closes the dialog.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });


        dialog.show();
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ProblemListItemHolder) holder).setData(dataSource.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is ignored.
        return new ProblemListItemHolder(mLayoutInflater.inflate(R.layout.item_problem_will, viewGroup, false));
    }

    /**
     * Caches the row's text views and the entity last bound to it; the listeners read model, so
     * they follow whatever setData bound most recently to this reused holder.
     */
    class ProblemListItemHolder extends RecyclerView.ViewHolder {

        TextView tvCode;
        TextView tvSign;
        TextView tvTime;
        TextView tvType;
        TextView tvQuestionDetail;

        ProblemNewEntity model;

        ProblemListItemHolder(View itemView) {
            super(itemView);

            tvCode = (TextView) itemView.findViewById(R.id.item_problem_will_code);
            tvSign = (TextView) itemView.findViewById(R.id.item_problem_will_sign);
            tvTime = (TextView) itemView.findViewById(R.id.item_problem_will_time);
            tvType = (TextView) itemView.findViewById(R.id.item_problem_will_type);
            tvQuestionDetail = (TextView) itemView.findViewById(R.id.item_problem_will_question_detail);

            // With BaseContext.superDebug set, every row can be deleted. Otherwise only rows whose
            // udf1 differs from the exceptional-accept source code get the dialog. The listener
            // always returns true, so the long press is consumed either way.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BaseContext.superDebug) {
                        showDialog(model);
                    } else {
                        if (!ConstDef.PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL.toString().equals(model.udf1)) {
                            showDialog(model);
                        }
                    }
                    return true;
                }
            });
            // Puts the bound entity as JSON under problem_detail and starts the update screen for
            // a result with ProblemWillFragment.REQUEST_CODE_PROBLEM_DETAIL, the code that
            // fragment reloads on when RESULT_OK comes back.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("problem_detail", JsonUtils.toJson(model));
                    Router.buildPostcardFromPath("/problembiz/ProblemUpdateActivity")
                            .setExtras(bundle)
                            .navigateForResult(mActivity, ProblemWillFragment.REQUEST_CODE_PROBLEM_DETAIL);
                }
            });
        }

        /**
         * Stores the entity first so both listeners see it, then converts it to ProblemNewModel
         * and fills each view from that model rather than from the entity.
         */
        public void setData(ProblemNewEntity problemEntity) {
            model = problemEntity;
            ProblemNewModel problemModel = ProblemNewModel.fromProblemEntity(problemEntity);
            tvCode.setText(problemModel.code);
            // firstSaveTime is printed as yyyy-MM-dd HH:mm:ss in the device's default time zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tvTime.setText(format.format(problemModel.firstSaveTime));
            tvType.setText(problemModel.problemTypeName);
            tvQuestionDetail.setText("登记备注：" + problemModel.registerRemark);
            // udf1 picks the label: the exceptional-accept source code shows the abnormal-reason
            // label, and any other value, null included, shows the problem-item label.
            if (String.format("%d", ConstDef.PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL).equals(problemModel.udf1)) {
                tvSign.setText("异常原因登记");
            }else {
                tvSign.setText("问题件登记");
            }
        }
    }


}

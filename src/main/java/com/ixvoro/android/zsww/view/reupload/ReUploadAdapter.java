/*
 * Shows each ReUploadModel as a row with its type, number and state. A long press opens a
 * confirmation dialog whose delete button calls ReUploadActivity.deleteItem for that row's model.
 * The adapter holds whatever list setData receives, by reference, so the activity can remove items
 * from it directly and then refresh.
 */
package com.ixvoro.android.zsww.view.reupload;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.ReUploadModel;

import java.util.List;

public class ReUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * The list is null until setData is called, and getItemCount treats null as zero rows.
     */
    private List<ReUploadModel> list;

    public ReUploadAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    /**
     * The caller's list is stored itself, not copied, so later changes the caller makes to it show
     * up after the next notify.
     */
    public void setData(List<ReUploadModel> list){
        this.list = list;
        notifyDataSetChanged();
    }

    public List<ReUploadModel> getDataList(){
        return this.list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Binding also stores the model in the holder, so the long-press dialog of a recycled holder
     * deletes the row it currently shows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UploadItemViewHolder)holder).setData(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new UploadItemViewHolder(mLayoutInflater.inflate(R.layout.view_re_upload_item, parent, false));
    }

    static class UploadItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The model is set by setData and read by the dialog's delete button when it is pressed,
         * not when the listener is created.
         */
        ReUploadModel model;

        TextView stateTV;
        TextView numTV;
        TextView typeTV;

        UploadItemViewHolder(View itemView) {
            super(itemView);
            stateTV = itemView.findViewById(R.id.view_re_upload_item_stateTV);
            numTV = itemView.findViewById(R.id.view_re_upload_item_numTV);
            typeTV = itemView.findViewById(R.id.view_re_upload_item_typeTV);
            // The cast of v.getContext() to ReUploadActivity works only while rows are inflated
            // with that activity as their context, as the activity's initView arranges.
            itemView.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(final View v) {
                    new AlertDialog.Builder(v.getContext()).setIcon(R.mipmap.ic_launcher)
                            .setTitle("是否删除？")
                            .setMessage("你是否想要删除该条数据？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((ReUploadActivity)v.getContext()).deleteItem(model);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so no normal click is delivered
                    // after it.
                    return true;
                }
            });

        }

        public void setData(ReUploadModel model){
            this.model = model;
            typeTV.setText(model.typeDes);
            // When deleteState is set, a second line with a deleted-local-image notice is added
            // under the number. For example, num "A12" becomes "A12", a newline, then the notice.
            String numNew = model.deleteState ? model.num + "\n本地图片已被删除" : model.num;
            numTV.setText(numNew);
            stateTV.setText(model.state);
        }

    }
}

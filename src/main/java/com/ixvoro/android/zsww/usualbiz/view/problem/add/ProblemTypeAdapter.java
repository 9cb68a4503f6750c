/*
 * Shows problem types as rows, each with a name and a selection indicator, and reports clicks to a
 * single OnItemClickListener. A row only displays the isCheck state of its model. Changing the
 * selection and refreshing the list is left to the listener. setData keeps the caller's list by
 * reference and redraws every row.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemTypeNewModel;

import java.util.List;

public class ProblemTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    List<ProblemTypeNewModel> dataSource;
    private OnItemClickListener listener;

    public ProblemTypeAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<ProblemTypeNewModel> responseDataList) {
        this.dataSource = responseDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData is called, shows no rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ProblemTypeItemHolder mHolder = (ProblemTypeItemHolder) holder;
        mHolder.setData(dataSource.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_problem_type, parent, false);
        return new ProblemTypeItemHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class ProblemTypeItemHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvType;
        /**
         * The model last bound to this holder. The row click listener, created once in the
         * constructor, reads this field at click time, so a recycled holder reports the item it
         * currently shows.
         */
        ProblemTypeNewModel model;

        ProblemTypeItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_problem_type_nameTv);
            tvType = (TextView) itemView.findViewById(R.id.item_problem_typeTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored.
                    if (listener != null) {
                        listener.onItemClick(model);
                    }
                }
            });

        }

        public void setData(ProblemTypeNewModel resModel) {
            model = resModel;
            tvName.setText(resModel.name);
            if (resModel.isCheck)
                tvType.setSelected(true);
            else
                tvType.setSelected(false);


            // Set again on every bind and captures resModel, so a click on the indicator reports
            // the same item as a click on the row.
            tvType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(resModel);
                    }
                }
            });


        }


    }

    public interface OnItemClickListener {
        void onItemClick(Object o);
    }


}

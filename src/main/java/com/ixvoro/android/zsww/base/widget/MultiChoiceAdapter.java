/*
 * A RecyclerView adapter that shows each item of dataSource as a row with a check box and a label.
 * Subclasses supply the label and checked state through getDisplayText and getChecked. The adapter
 * stores no selection itself: a click only reports the position to the listener, and the caller
 * must update its data and notify the adapter for the box to change. dataSource must be set before
 * the list asks for its size, since getItemCount reads it directly. Row padding comes from
 * setItemPadding in dp.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DensityUtil;

import java.util.List;

import androidx.annotation.NonNull;

public class MultiChoiceAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public list read directly for every row; the adapter doesn't copy it.
     */
    public List<T> dataSource;

    private ItemCheckedListener mItemCheckedListener;

    LayoutInflater inflater;

    Context mContext;

    /** 布局向右的内间距 */
    private int pixelRightPadding;
    /**
     * The padding fields are in pixels and stay 0 until setItemPadding is called.
     */
    private int pixelLeftPadding;

    private int pixelUpPadding;

    private int pixelDownPadding;

    public MultiChoiceAdapter(Context context) {
        mContext =context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_one_column_mutilchoice2, viewGroup, false);
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view){};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Relies on the root of the item layout being a LinearLayout.
        LinearLayout itemView = (LinearLayout) viewHolder.itemView;
        itemView.setPadding(pixelLeftPadding, pixelUpPadding, pixelRightPadding, pixelDownPadding);

        CheckBox cb = itemView.findViewById(R.id.listview_one_column_mutilchoice_checkbox);
        TextView textView = itemView.findViewById(R.id.listview_one_column_mutilchoice_column1);

        T data = dataSource.get(i);

        String text = getDisplayText(data);
        boolean checked = getChecked(data);

        textView.setText(text);
        cb.setChecked(checked);

        // The position at bind time is stored in the tag for the shared listener; after inserts or
        // removals it can be out of date until the row is bound again.
        itemView.setTag(i);
        itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds an Integer, so the cast unboxes it.
            int position = (int) v.getTag();
            if (mItemCheckedListener != null) {
                mItemCheckedListener.onItemCheckedClicked(position);
            }
        }
    };

    /**
     * 多项选择改变监听器
     */
    public interface ItemCheckedListener{
        void onItemCheckedClicked(int position);
    }

    public void setOnCheckedChangedListener(ItemCheckedListener listener){
        this.mItemCheckedListener = listener;
    }

    /**
     * 重写此方法来获得item的内容
     * @param item 当前选项
     * @return 选项的文本
     */
    protected String getDisplayText(T item) {
        // Placeholder label shown on every row unless a subclass overrides it.
        return "请重写getDisplayText方法";
    }

    /**
     * 重写此方法来获得是否被选中状态
     * @param item 当前选项
     * @return 是否被选中
     */
    protected boolean getChecked(T item) {
        return false;
    }

    /**
     * 设置item的padding
     * 单位:dp
     * @param left 左内间距
     * @param up 上内间距
     * @param right 右内间距
     * @param down 下内间距
     */
    public void setItemPadding(int left,int up,int right,int down){
        // Doesn't rebind anything; rows already shown keep their old padding until they are bound
        // again.
        this.pixelLeftPadding = DensityUtil.dip2px(mContext, left);
        this.pixelUpPadding =  DensityUtil.dip2px(mContext, up);
        this.pixelRightPadding =  DensityUtil.dip2px(mContext, right);
        this.pixelDownPadding =  DensityUtil.dip2px(mContext, down);
    }
}

// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), which no registry serves:
// only the members this app calls, written from its callers.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T with item clicks and a load-more footer. The footer (the
 * layout given to setMore) is shown after the rows while more may follow; binding it asks the
 * listener for the next page. pauseMore() stops those requests until the next addAll(), and an
 * addAll() of an empty list means there is nothing more, which removes the footer. A tap on the
 * footer asks for the page again.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private static final int VIEW_TYPE_MORE = -1;

    private final Context mContext;
    private final List<T> mObjects = new ArrayList<>();
    private int mMoreLayout;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mHasMore;
    private boolean mPaused;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public int getViewType(int position) {
        return 0;
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        mMoreLayout = layoutRes;
        mLoadMoreListener = listener;
        mHasMore = true;
        notifyDataSetChanged();
    }

    public void pauseMore() {
        mPaused = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public void addAll(Collection<? extends T> collection) {
        mPaused = false;
        if (collection == null || collection.isEmpty()) {
            mHasMore = false;
        } else {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        mPaused = false;
        mHasMore = mLoadMoreListener != null;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public int getCount() {
        return mObjects.size();
    }

    private boolean showsMore() {
        return mHasMore && mLoadMoreListener != null && mMoreLayout != 0;
    }

    @Override
    public int getItemCount() {
        return mObjects.size() + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mObjects.size()) {
            return VIEW_TYPE_MORE;
        }
        return getViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MORE) {
            View more = LayoutInflater.from(parent.getContext()).inflate(mMoreLayout, parent, false);
            // A tap on the footer asks again, e.g. after a page failed to load.
            more.setOnClickListener(v -> mLoadMoreListener.onLoadMore());
            return new BaseViewHolder<T>(more);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v ->
                mItemLongClickListener != null && mItemLongClickListener.onItemLongClick(holder.getAdapterPosition()));
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (position >= mObjects.size()) {
            if (!mPaused) {
                mPaused = true;
                // Posted: the listener may fill the list at once, which is not allowed mid-layout.
                holder.itemView.post(() -> mLoadMoreListener.onLoadMore());
            }
            return;
        }
        holder.setData(mObjects.get(position));
    }
}

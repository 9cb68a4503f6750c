/*
 * Lists problem-photo groups in a RecyclerView, with one row per MediaGroupItemModel showing its
 * name, an optional remark and a PictureGallerySelector. The selector calls back into this adapter
 * through PicturePickDelegate. pickPicture records the row's group name in type, caps how many
 * files may be chosen, and starts mediaSelector. viewPic opens MediaViewActivity on a row's
 * pictures. The host must call setData before rows are bound. After a pick it reads getPickResult
 * and getType, which both depend on the latest pickPicture call.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.utils.StringUtils;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;

import java.util.ArrayList;
import java.util.List;

public class ProblemUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PictureGallerySelector.PicturePickDelegate{
    private final LayoutInflater mLayoutInflater;
    private int width;
    Activity activity;
    private MediaSelector mediaSelector;
    /**
     * Request code passed to mediaSelector.selectMedia for every pick this adapter starts.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 98;
    List<MediaGroupItemModel> dataSource;
    /**
     * Name of the group whose pick was started most recently, so the pick result can be matched
     * back to its row.
     */
    String type;

    public ProblemUpdateAdapter(Context context, int width, Activity activity) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.activity = activity;
        this.width = width;
        mediaSelector = new MediaSelector();
    }

    /**
     * position comes from the value given to gallerySelector.prepare, so it indexes the list
     * passed to setData.
     */
    @Override
    public void pickPicture(int type, int position) {
        setType(dataSource.get(position).name);
        // A row holds at most nine pictures; a row that already has 4 paths allows 9 - 4 = 5 more.
        mediaSelector.mMaxPickCount=9-dataSource.get(position).picturePath.size();
        mediaSelector.selectMedia(activity, REQUEST_CODE_PICK_PICTURE, false, true);

    }

    class ProblemPicturesListItemHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvReMark;
        PictureGallerySelector gallerySelector;

        ProblemPicturesListItemHolder(View itemView) {
            super(itemView);
            tvReMark = itemView.findViewById(R.id.item_problem_pic_remark);
            gallerySelector = itemView.findViewById(R.id.item_problem_pic_name_selector);
            gallerySelector.deleteFileWhenDeleteItem = true;
            gallerySelector.showDelete = true;
            tvName = itemView.findViewById(R.id.item_problem_pic_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Renders one group; required groups are marked by a leading "*" and orange text, optional
         * ones by black text.
         */
        public void setData(int position, MediaGroupItemModel mediaGroupItemModel) {
            if (mediaGroupItemModel.isRequired){
                tvName.setTextColor(ContextCompat.getColor(activity, com.ixvoro.android.zsww.base.R.color.orange_1));
                tvName.setText("*" + mediaGroupItemModel.name);
            }else {
                tvName.setTextColor(activity.getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
                tvName.setText(mediaGroupItemModel.name);
            }
            if (StringUtils.isEmpty(mediaGroupItemModel.remark)){
                tvReMark.setVisibility(View.GONE);
            }else {
                tvReMark.setVisibility(View.VISIBLE);
                tvReMark.setText(mediaGroupItemModel.remark);
            }
            // The same width is used for both dimensions. The adapter and row position are handed
            // over so the selector's pick and view callbacks can identify this row.
            gallerySelector.prepare(width, width,ProblemUpdateAdapter.this,position);
            dataSource.get(position).isInit = true;
            // The model's list is replaced by what loadLocalPic returns, so the next pickPicture
            // cap counts that list.
            dataSource.get(position).picturePath = gallerySelector.loadLocalPic(mediaGroupItemModel.picturePath,mediaGroupItemModel.name);
        }
    }

    public void setData(List<MediaGroupItemModel> data){
        dataSource = data;
        notifyDataSetChanged();
    }
    @Override
    public void viewPic(int position, List<GallerySelectPictureItem> list) {
        List<MediaInfo> dataSource = new ArrayList<>();
        for (GallerySelectPictureItem item : list) {
            MediaInfo i = new MediaInfo();
            i.filePath = item.picPath;
            i.mediaType = item.mediaType;
            dataSource.add(i);
        }

        Intent intent = new Intent(activity, MediaViewActivity.class);
        String data = JsonUtils.toJson(dataSource);
        intent.putExtra(MediaViewActivity.DATA_PIC, data);
        intent.putExtra(MediaViewActivity.PIC_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProblemPicturesListItemHolder(mLayoutInflater.inflate(R.layout.item_problem_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProblemPicturesListItemHolder) holder).setData(position, dataSource.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list, so the RecyclerView can attach before data
        // arrives.
        return dataSource == null ? 0 : dataSource.size();
    }

    /**
     * Uses the media source remembered by mediaSelector from its last selectMedia call, so this is
     * only meaningful after pickPicture.
     */
    public List<MediaInfo> getPickResult(Intent data) {
        return mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

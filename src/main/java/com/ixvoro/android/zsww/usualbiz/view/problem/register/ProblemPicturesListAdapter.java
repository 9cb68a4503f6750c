/*
 * Lists named picture groups for a problem registration, with a PictureGallerySelector of that
 * group's pictures in each row. The adapter is the selectors' pick delegate. pickPicture records
 * the group name in type and starts MediaSelector under REQUEST_CODE_PICK_PICTURE, and the
 * activity's result is read back through getPickResult. On bind, each row loads the group's stored
 * paths into its selector and stores the returned list in the model. Later edits in the selector
 * are copied back through a listener, so dataSource holds each group's current paths.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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

public class ProblemPicturesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PictureGallerySelector.PicturePickDelegate {



    private final LayoutInflater mLayoutInflater;
    private MediaSelector mediaSelector;

    List<MediaGroupItemModel> dataSource;
    Activity activity;

    private int width;
    /**
     * Request code handed to selectMedia; the activity's result for it is read through
     * getPickResult.
     */
    public static final int REQUEST_CODE_PICK_PICTURE = 98;
    /**
     * Name of the group whose pick is in progress, set by pickPicture and exposed by getType so
     * the caller can match the pick result to a group.
     */
    String type;



    public ProblemPicturesListAdapter(Context context, int width, Activity activity) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mediaSelector = new MediaSelector();
        // Default save path, without extension, under external storage's DCIM/Camera folder,
        // handed to the media selector.
        this.mediaSelector.mDefaultSavePathNoExt = String.format(Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp");
        this.activity = activity;
        this.width = width;
    }

    /**
     * 选取图片
     */
    @Override
    public void pickPicture(int type, int tag) {
        // tag is the row position the selector was prepared with in setData, so it indexes
        // dataSource directly.
        setType(dataSource.get(tag).name);
        // Caps each group at nine pictures: a group already holding 4 paths allows 5 more picks.
        // picturePath must be non-null here, since its size is read.
        mediaSelector.mMaxPickCount = 9 - dataSource.get(tag).picturePath.size();
        mediaSelector.selectMedia(activity, REQUEST_CODE_PICK_PICTURE, false, true);
    }

    /**
     * 查看图片
     *
     * @param currentPosition 当前图片位置
     *
     */
    @Override
    public void viewPic(int currentPosition, List<GallerySelectPictureItem> pictures) {
        // Copies each gallery item's path and media type into a MediaInfo, then opens the viewer
        // with the list as JSON and the tapped index as the start position.
        List<MediaInfo> mediaInfos = new ArrayList<>();
        for (GallerySelectPictureItem item : pictures) {
            MediaInfo m1 = new MediaInfo();
            m1.filePath = item.picPath;
            m1.mediaType = item.mediaType;
            mediaInfos.add(m1);
        }

        Intent intent = new Intent(activity, MediaViewActivity.class);
        String json = JsonUtils.toJson(mediaInfos);
        intent.putExtra(MediaViewActivity.DATA_PIC, json);
        intent.putExtra(MediaViewActivity.PIC_POSITION, currentPosition);
        activity.startActivity(intent);
    }


    public void setData(List<MediaGroupItemModel> data) {
        dataSource = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    /**
     * Reads the pick result through the selector's mLastSelectMediaSource. It is meant for the
     * Intent returned under REQUEST_CODE_PICK_PICTURE after pickPicture.
     */
    public List<MediaInfo> getPickResult(Intent data) {
        return this.mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ProblemPicturesListItemHolder) holder).setData(i, dataSource.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ProblemPicturesListItemHolder(mLayoutInflater.inflate(R.layout.item_problem_pic, viewGroup, false));
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Each holder owns one selector, which setData prepares again and reloads on every bind.
     */
    class ProblemPicturesListItemHolder extends RecyclerView.ViewHolder {

        PictureGallerySelector gallerySelector;
        TextView tvName;
        TextView tvReMark;

        ProblemPicturesListItemHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_problem_pic_name);
            gallerySelector = (PictureGallerySelector) itemView.findViewById(R.id.item_problem_pic_name_selector);
            // These selector flags do not depend on the bound group, so they are set once per
            // holder.
            gallerySelector.showDelete = true;
            gallerySelector.deleteFileWhenDeleteItem = true;
            tvReMark = (TextView) itemView.findViewById(R.id.item_problem_pic_remark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        public void setData(int position, MediaGroupItemModel mediaGroupItemModel) {
            // A required group gets an orange title with a leading asterisk; an optional one gets
            // a black title with no asterisk.
            if (mediaGroupItemModel.isRequired) {
                tvName.setTextColor(ContextCompat.getColor(activity, com.ixvoro.android.zsww.base.R.color.orange_1));
                tvName.setText("*" + mediaGroupItemModel.name);
            } else {
                tvName.setTextColor(ContextCompat.getColor(activity, com.ixvoro.android.zsww.base.R.color.black_1));
                tvName.setText(mediaGroupItemModel.name);
            }
            // The remark line is hidden when the remark is empty and shown again when a later
            // bound group has one, because holders are reused.
            if (StringUtils.isEmpty(mediaGroupItemModel.remark)) {
                tvReMark.setVisibility(View.GONE);
            } else {
                tvReMark.setVisibility(View.VISIBLE);
                tvReMark.setText(mediaGroupItemModel.remark);
            }
            // Cells are width by width. position goes both to prepare and to tag, and pickPicture
            // and the listener use it to find the group in dataSource.
            gallerySelector.prepare(width, width, ProblemPicturesListAdapter.this, position);
            gallerySelector.tag = position;


            dataSource.get(position).isInit = true;

            // The listener is set to null while loadLocalPic fills the selector and restored
            // afterwards, so loading the stored paths is not reported to pictureChangedListener.
            // The list loadLocalPic returns replaces the model's paths.
            gallerySelector.listener = null;
            dataSource.get(position).picturePath = gallerySelector.loadLocalPic(mediaGroupItemModel.picturePath, mediaGroupItemModel.name);
            gallerySelector.listener = pictureChangedListener;
        }

        /**
         * Rebuilds the group's path list from the selector's current items. The group is found
         * through the selector's tag, not the holder's adapter position.
         */
        PictureGallerySelector.PictureChangedListener pictureChangedListener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector pictureGallerySelector) {
                int position = pictureGallerySelector.tag;
                MediaGroupItemModel model = dataSource.get(position);
                List<GallerySelectPictureItem> picsForView = pictureGallerySelector.getPicturesForGalleryView();

                List<String> picPaths = new ArrayList<>();
                for (GallerySelectPictureItem i : picsForView) {
                    picPaths.add(i.picPath);
                }
                model.picturePath = picPaths;

            }
        };

    }


}

/*
 * A dialog that shows a PictureGallerySelector grid in which the user picks images or videos,
 * views them and deletes them. create() stores the activity, limits and request code, then setup()
 * inflates the layout and configures the gallery. Tapping the add slot starts MediaSelector under
 * the stored request code, and the result Intent must be passed back to dealMedia, which adds the
 * chosen media to the grid. Cancel dismisses the dialog and notifies the done listener, which can
 * then read getUploadedMedias.
 */
package com.ixvoro.android.zsww.base.widget.mediaSelectorDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 *
 * 从相册中选择多个图片、视频等，点击查看、删除
 */
public class MediaSelectorDialog extends AlertDialog {

    public interface  OnMediaSelectDoneListener{

        void doneSelect(MediaSelectorDialog dialog);

    }

    private OnMediaSelectDoneListener  onMediaSelectDoneListener;

    TextView tvCancel;
    TextView tvTitle;

    PictureGallerySelector  picGallery;

    BaseActivity  activity;

    MediaSelector  mediaSelector;



    /**
     * 是否允许图片
     */
    private boolean mAllowPic;
    /**
     * mAllowVedio and mAllowPic are handed to selectMedia on each pick, and mMaxCount becomes the
     * gallery's upper limit.
     */
    private boolean mAllowVedio;
    private int mMaxCount;

    private int mRequestCode;

    /**
     * Protected so that callers go through create, which fills the fields and builds the view.
     */
    protected MediaSelectorDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * The fields must be set before setup(), because initItemWidth copies mMaxCount into the
     * gallery while setup runs.
     */
    public static MediaSelectorDialog create(BaseActivity activity,int requestCode,int maxCount, boolean allowPic, boolean allowVedio){
        MediaSelectorDialog  p = new MediaSelectorDialog(activity);
        p.activity=activity;
        p.mMaxCount = maxCount;
        p.mAllowPic = allowPic;
        p.mAllowVedio =  allowVedio;
        p.mRequestCode = requestCode;
        p.setup();

        return  p;
    }

    private  void  setup(){
        mediaSelector = new MediaSelector();


        View  v = LayoutInflater.from(activity).inflate(R.layout.dialog_media_selector,null);

        tvCancel = (TextView)v.findViewById(R.id.dialog_media_select_cancel);
        tvTitle = (TextView)v.findViewById(R.id.dialog_media_select_title);

        picGallery = v.findViewById(R.id.dialog_media_select_media_gallery);

        tvCancel.setOnClickListener(onClickListener);

        initItemWidth();


        setView(v);
    }


    void initItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 每张图按屏幕宽度的1/3计算，再减去边距
        int size = displayMetrics.widthPixels / 3 - 48;
        // Worked example: on a 1080 px wide screen, 1080 / 3 = 360, minus 48 gives 312, minus 20
        // gives 292 px for both sides of each cell.
        size -= 20;

        picGallery.maxPicCount = mMaxCount;
        picGallery.showDelete = true;
        picGallery.deleteFileWhenDeleteItem = true;


        picGallery.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int index, int maxCount) {

                // Only the remaining slots may be picked, for example a limit of 9 with 4 items
                // already shown allows 5 more.
                mediaSelector.mMaxPickCount = picGallery.maxPicCount - picGallery.getPicturesForGalleryView().size();

                mediaSelector.selectMedia(activity, mRequestCode, mAllowVedio, mAllowPic);

            }

            @Override
            public void viewPic(int index, List<GallerySelectPictureItem> pictures) {
                // Gallery items are copied into MediaInfo objects so the list can be sent to
                // MediaViewActivity as JSON, together with the index that was tapped.
                List<MediaInfo> media = new ArrayList<>();
                for (GallerySelectPictureItem f : pictures) {
                    MediaInfo m = new MediaInfo();
                    m.filePath = f.picPath;
                    m.mediaType = f.mediaType;
                    media.add(m);
                }
                Intent intent = new Intent(getContext(), MediaViewActivity.class);
                String dataa = JsonUtils.toJson(media);
                intent.putExtra(MediaViewActivity.DATA_PIC, dataa);
                intent.putExtra(MediaViewActivity.PIC_POSITION, index);
                //不自动播放视频
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                activity.startActivity(intent);
            }
        });
        // OnTaskBegin shows the activity's loading dialog and OnTaskDone hides it, while progress
        // messages update its text in between.
        PictureGallerySelector.ListenerNew l = new PictureGallerySelector.ListenerNew() {
            @Override
            public void OnTaskBegin(PictureGallerySelector pictureGallerySelector) {
                activity.showLoading("开始处理图片/视频...");
            }

            @Override
            public void OnProgressUpdate(String msg) {
                // Progress can arrive after the activity is gone, so the static LoadingDialog
                // message is only changed while the activity is neither destroyed nor finishing.
                if (activity == null) {
                    return;
                }
                if (!activity.isDestroyed()) {
                    if (!activity.isFinishing()) {
                        LoadingDialog.setMessage(msg);
                    }
                }
            }

            @Override
            public void OnTaskDone(PictureGallerySelector pictureGallerySelector) {
                activity.dismissLoading();
            }
        };
        picGallery.listenerNew = l;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
           // The dialog is dismissed before the listener runs, and the listener receives the
           // dialog so it can still read the picked media.
           if(view.getId() == R.id.dialog_media_select_cancel) {
               dismiss();

               if (onMediaSelectDoneListener != null) {
                   onMediaSelectDoneListener.doneSelect(MediaSelectorDialog.this);
               }
           }

        }
    };


    public  void  dealMedia(Intent data){
        // mLastSelectMediaSource is the source recorded by this dialog's own MediaSelector, so
        // data should be the result of a pick started from this dialog.
        List<MediaInfo>  mediaInfos = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource,data);
        picGallery.resizeUploadLocalMediaAdd(mediaInfos);
    }

    public List<AttachmentModel> getUploadedMedias(String attachmentId) {

       return   picGallery.getUploadedMedias(attachmentId);
    }

    public void setOnMediaSelectDoneListener(OnMediaSelectDoneListener onMediaSelectDoneListener) {
        this.onMediaSelectDoneListener = onMediaSelectDoneListener;
    }

    /**
     * tvTitle comes from the custom layout, so this sets the text in that layout rather than the
     * AlertDialog's own title.
     */
    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }


}

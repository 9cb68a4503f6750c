/*
 * Shows one attachment page of an SOP tab and, for videos, opens a player and feeds the watched
 * percent back to the owning tab. setMediaData chooses the display from the file: a placeholder
 * when no file was downloaded, the decoded bitmap for images, or a first-frame preview with a play
 * icon and completion label for other types. Tapping a video pauses the owner's auto-play and
 * starts VideoSinglePlayActivity for a result; onActivityResult writes the returned percent into
 * the ReadCompletionInfo shared with the owner and then calls setVideoFlagHasRead. The owner must
 * be set through setOwnerFragment before a tap or a result, which the owner's adapter does when it
 * creates the page.
 */
package com.ixvoro.android.zsww.base.view.sop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.VideoEncoder;
import com.ixvoro.android.zsww.base.media.VideoMetaData;
import com.ixvoro.android.zsww.base.media.VideoSinglePlayActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.widget.viewpage2.ViewPagerFragment;

public class SopTabShowGellaryFragment extends ViewPagerFragment {
    ImageView ivPreview;
    ImageView ivVideoPlay;
    TextView tvReadComplete;
    /**
     * Distinguishes the video player's result in onActivityResult.
     */
    private static final int REQUEST_REQUEST_CODE_WATCH_VIDEO = 99;
    //用于获取视频的预览帧
    VideoEncoder videoEncoder;
    /**
     * Set by the owner's adapter when this page is created.
     */
    private SopTabShowFragment mOwnerFragment;
    //包含对于setMediaData传入的 AttachmentModel的引用。
    private AttachmentModel mDataSource;

    @Override
    public void initView(View view) {
        super.initView(view);
        ivPreview = view.findViewById(R.id.fragment_sop_tab_show_gallery_preview);
        ivVideoPlay = view.findViewById(R.id.fragment_sop_tab_show_video_play_icon);
        tvReadComplete = view.findViewById(R.id.fragment_sop_tab_show_video_completion_info);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the view exists, so setMediaData can read video frames right away.
        videoEncoder = new VideoEncoder();
        View view = inflater.inflate(R.layout.fragment_sop_tab_show_gallery, container, false);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REQUEST_CODE_WATCH_VIDEO) {
            // Reads the player's highest watched percent, 0 when the extra is absent.
            int maxPercent = data.getIntExtra("max_watched_percent", 0);
            // This object is the same one the owner checks in checkCompleteSop, so the write
            // updates the owner's view of this item.
            SopTabShowFragment.ReadCompletionInfo info = (SopTabShowFragment.ReadCompletionInfo) mDataSource.otherInfo;
            info.completPercent = maxPercent;
            tvReadComplete.setText(String.format("完成度%d%%", maxPercent));
            // The owner then sets this item to 100 and resumes auto-play, so the label shows the
            // watched percent while completion counts the video as read.
            mOwnerFragment.setVideoFlagHasRead(this.fragmentId);
        }
    }

    /*
    设置要展示的图片或视频数据
    * */
    public void setMediaData(AttachmentModel dataSource, boolean hasRead) {
        this.mDataSource = dataSource;
        // A null path means the download failed, so the page shows the missing-picture drawable
        // and is not clickable.
        if (dataSource.filePath == null) {
            ivPreview.setImageResource(R.drawable.base_ic_picture_missing);
            ivVideoPlay.setVisibility(View.GONE);
            ivPreview.setOnClickListener(null);
        } else {
            String fileType = MediaSelector.getMediaTypeFromFileName(dataSource.filePath);
            // The type comes from the file name; only "image" is drawn as a still picture, and
            // anything else takes the video branch.
            if (fileType.equals("image")) {
                Bitmap bitmap = BitmapFactory.decodeFile(dataSource.filePath);
                ivPreview.setImageBitmap(bitmap);
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ivVideoPlay.setVisibility(View.GONE);
                ivPreview.setOnClickListener(null);
                tvReadComplete.setVisibility(View.GONE);
            } else {
                ivVideoPlay.setVisibility(View.VISIBLE);
                // When no metadata is returned, the preview keeps whatever image it already had.
                VideoMetaData meta = videoEncoder.getVideoInfo(dataSource.filePath, 0);
                ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (meta != null) {
                    ivPreview.setImageBitmap(meta.frameImage);
                }
                // The tag carries the attachment to the click listener, which reads its file path.
                ivPreview.setTag(dataSource);
                ivPreview.setOnClickListener(clickListener);
                SopTabShowFragment.ReadCompletionInfo completionInfo = (SopTabShowFragment.ReadCompletionInfo) dataSource.otherInfo;
                tvReadComplete.setText(String.format("完成度:%d%%", completionInfo.completPercent));
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ivPreview.getId()) {
                // Pausing keeps the gallery on this page while the video plays;
                // setVideoFlagHasRead resumes it.
                mOwnerFragment.pauseAutoFlip();
                SopTabShowFragment.ReadCompletionInfo completionInfo = (SopTabShowFragment.ReadCompletionInfo) mDataSource.otherInfo;
                boolean allowQuietBeforeCompleteWatch = false;
                // Only a percent above 90 sets the flag: 95 gives true, 90 gives false; it is
                // passed to the player under the allow-quit key.
                if (completionInfo.completPercent > 90) {
                    allowQuietBeforeCompleteWatch = true;
                }
                AttachmentModel dataItem = (AttachmentModel) v.getTag();
                Intent intent = new Intent(getContext(), VideoSinglePlayActivity.class);
                intent.putExtra("video_path", dataItem.filePath);
                intent.putExtra("allow_quite_before_compete_watching", allowQuietBeforeCompleteWatch);
                startActivityForResult(intent, REQUEST_REQUEST_CODE_WATCH_VIDEO);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOwnerFragment(SopTabShowFragment ownerFragment) {
        this.mOwnerFragment = ownerFragment;
    }
}

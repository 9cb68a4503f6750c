/*
 * Shows one image or video and reports video events to an optional ActionListener. The public
 * fields are read only when content is loaded. imgScaleType is applied as an image is set,
 * fullScaleForVideo is copied to the video view before its path is set, and muteVideo and
 * vedioOnlyShowThumb are read when the player is prepared. Three player listeners forward events.
 * Prepare is passed on after start or seek. Play-state changes are passed on as they are.
 * Completion is reported as a change to not playing.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class ComboxMediaView extends LinearLayout {
    /**
     * This is applied only by setLocalContent for images; setBitMap and setPlaceHoldImage keep
     * whichever scale type was last applied.
     */
    public ImageView.ScaleType imgScaleType;
    public boolean muteVideo = false;
    LinearLayout.LayoutParams layoutParams;
    public boolean vedioOnlyShowThumb = false;
    public boolean fullScaleForVideo;
    private ImageView imageView;
    private FullVideoView videoView;
    private Context mContext;
    public ActionListener comboxMediaActionListener;

    public enum MediaType {
        Image, Video
    }

    private MediaPlayer.OnPreparedListener onPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Setting both channel volumes to 0 mutes this player only; other players are
            // unaffected.
            if (muteVideo) mp.setVolume(0, 0);
            if (!vedioOnlyShowThumb)
                mp.start();
            else
                mp.seekTo(0);
            // The listener is told after start or seek has been issued, so it sees the player
            // already in its chosen state.
            if (comboxMediaActionListener != null)
                comboxMediaActionListener.onVideoPrepared(ComboxMediaView.this, mp);
        }
    };

    private VideoViewEx.OnPlayStateListener onPlayListener = new VideoViewEx.OnPlayStateListener() {
        @Override
        public void onStateChanged(boolean isPlaying) {
            if (comboxMediaActionListener != null)
                comboxMediaActionListener.onVideoPlayStatusChanged(ComboxMediaView.this, isPlaying);
        }
    };

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion is reported as a change to not playing, so a listener treats the end of a
            // video the same way as a pause.
            if (comboxMediaActionListener != null)
                comboxMediaActionListener.onVideoPlayStatusChanged(ComboxMediaView.this, false);

        }
    };

    public ComboxMediaView(Context context) {
        super(context);
        init();
    }

    public ComboxMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComboxMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ComboxMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor runs this, so imgScaleType defaults to CENTER_CROP and both child views
     * exist before any setter is used.
     */
    void init() {
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setGravity(Gravity.CENTER);
        imgScaleType = ImageView.ScaleType.CENTER_CROP;
        mContext = this.getContext();
        createSubView();
    }

    private void createSubView() {
        imageView = new ImageView(mContext);
        videoView = new FullVideoView(mContext);
        imageView.setLayoutParams(layoutParams);
        videoView.setLayoutParams(layoutParams);
        this.addView(imageView);
        this.addView(videoView);
        imageView.setVisibility(GONE);
        videoView.setVisibility(GONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoView.setOnPreparedListener(onPrepareListener);
        videoView.setOnPlayStateListener(onPlayListener);
        videoView.setOnCompletionListener(onCompletionListener);
    }


    /**
     * The string must be non-null because equals is called on it. Only MediaInfo's picture and
     * video constants map to a type; any other string yields null, and the overload then changes
     * nothing.
     */
    public void setLocalContent(String path, String type) {
        MediaType mediaType = null;
        if (type.equals(MediaInfo.MEDIA_TYPE_PICTURE))
            mediaType = MediaType.Image;
        else if (type.equals(MediaInfo.MEDIA_TYPE_VIDEO))
            mediaType = MediaType.Video;
        setLocalContent(path, mediaType);
    }

    public void setLocalContent(String path, MediaType type) {
        if (type == MediaType.Image) {
            imageView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(this.imgScaleType);
        } else if (type == MediaType.Video) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            // This is copied before setVideoPath so the next measure pass for the new video uses
            // the current setting.
            videoView.fullScaleForVideo = this.fullScaleForVideo;
            videoView.setVideoPath(path);
        }
    }

    public void pauseVideo() {
        // This method does nothing if the view has not been built yet, and otherwise pauses
        // without changing which child is visible.
        if (videoView != null)
            videoView.pause();
    }

    public void setPlaceHoldImage(@DrawableRes int imageId) {
        imageView.setImageResource(imageId);
        videoView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
    }

    public void setBitMap(Bitmap bitmap) {
        imageView.setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * These callbacks pass this view back, so one listener can serve several media views.
     */
    public interface ActionListener {
        void onVideoPlayStatusChanged(ComboxMediaView mediaView, boolean isPlaying);

        void onVideoPrepared(ComboxMediaView mediaView, MediaPlayer mp);
    }

}

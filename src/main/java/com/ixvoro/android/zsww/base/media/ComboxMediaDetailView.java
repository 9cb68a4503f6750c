/*
 * Shows one media item as either a zoomable image or a video inside a centred linear layout. Both
 * child views are created once during construction and start hidden. setLoading, setError and
 * setLocalContent then make one child visible and hide the other. Playback is driven by two player
 * listeners. When the player is prepared, it starts playing, or it only seeks to the first frame
 * if vedioOnlyShowThumb is set. When playback completes, it rewinds to the start. A media
 * controller bar is attached by default.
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
import android.widget.MediaController;

import com.ixvoro.android.zsww.base.R;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.annotation.Nullable;

public class ComboxMediaDetailView extends LinearLayout {

    /**
     * This flag is read when the player is prepared, not when the path is set, so it must be set
     * before setLocalContent for it to affect that video.
     */
    public boolean vedioOnlyShowThumb = false;
    private Context mContext;
    LinearLayout.LayoutParams layoutParams;
    private PhotoView imageView;
    private FullVideoView videoView;

    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding on completion leaves the video at its first frame, ready to replay,
            // instead of on its last frame.
            mediaPlayer.seekTo(0);
        }
    };
    private MediaPlayer.OnPreparedListener onPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The thumb-only case seeks to 0 without starting, so the first frame is shown but
            // nothing plays.
            if (vedioOnlyShowThumb)
                mp.seekTo(0);
            else
                mp.start();

        }
    };

    public ComboxMediaDetailView(Context context) {
        super(context);
        init();
    }

    public ComboxMediaDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComboxMediaDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ComboxMediaDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public enum MediaType {
        Image, Video
    }

    /**
     * All four constructors end here, so both child views exist before any public method can touch
     * them.
     */
    void init() {
        // The same fill-parent params are given to both children, so whichever one is visible
        // takes the whole layout.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setGravity(Gravity.CENTER);
        mContext = this.getContext();
        createSubView();
    }

    private void createSubView() {
        imageView = new PhotoView(mContext);
        videoView = new FullVideoView(mContext);
        imageView.setLayoutParams(layoutParams);
        videoView.setLayoutParams(layoutParams);
        this.addView(imageView);
        this.addView(videoView);
        imageView.setVisibility(GONE);
        videoView.setVisibility(GONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoView.setOnCompletionListener(onCompletionListener);
        videoView.setOnPreparedListener(onPrepareListener);
        setControlerBarVisible(true);
    }


    public void setLoading() {
        imageView.setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
        imageView.setImageResource(R.drawable.base_ic_picture_loading);
    }

    public void setError() {
        imageView.setVisibility(VISIBLE);
        videoView.setVisibility(GONE);
        imageView.setImageResource(R.drawable.base_ic_picture_missing);
    }

    /**
     * A null or unmatched type runs neither branch, so the view keeps whatever it was showing.
     */
    public void setLocalContent(String path, MediaType type) {
        if (type == MediaType.Image) {
            imageView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            // BitmapFactory.decodeFile returns null for an unreadable path, which leaves the image
            // view empty.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            imageView.setImageBitmap(null);
            imageView.setImageBitmap(bitmap);
        } else if (type == MediaType.Video) {
            imageView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            videoView.setVideoPath(path);
        }
    }

    public void pausePlay() {
        videoView.pause();
    }

    public void resumePlay() {
        videoView.start();
    }

    /**
     * Passing true builds a new controller, anchored to and driving the video view, on every call;
     * false removes the controls.
     */
    public void setControlerBarVisible(boolean controlBarVisible) {
        if (controlBarVisible) {
            MediaController controller = new MediaController(mContext);
            controller.setAnchorView(videoView);
            controller.setMediaPlayer(videoView);
            videoView.setMediaController(controller);
        } else {
            videoView.setMediaController(null);
        }
    }

}

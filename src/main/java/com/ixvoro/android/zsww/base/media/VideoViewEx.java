/*
 * Extends the standard video view so that each call to start or pause also notifies one optional
 * listener, passing true or false. The notice fires after the superclass call, for any call made
 * through these methods, but not when playback ends or fails on its own. Only one listener is
 * kept: each setter call replaces the previous one, and null turns notices off.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Description:增加自定义的视频视图，方便加入播放状态监听
 */
public class VideoViewEx extends VideoView {
    public VideoViewEx(Context context) {
        super(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnPlayStateListener onPlayStateListener;

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        this.onPlayStateListener = listener;
    }

    @Override
    public void pause() {
        super.pause();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(false);
        }
    }

    @Override
    public void start() {
        super.start();
        if (onPlayStateListener != null) {
            onPlayStateListener.onStateChanged(true);
        }
    }

    public interface OnPlayStateListener {
        void onStateChanged(boolean isPlaying);
    }
}

/*
 * Replaces the standard controller buttons with a single seek bar that runs from 0 to 100 and maps
 * to the player's position. setAnchorView builds the bar and starts a 500 ms runnable, posted on
 * the anchor view, that moves the bar from the player's position unless the user is dragging.
 * Dragging pauses the player, and releasing it seeks and restarts. The loop stops on detach or
 * when no player is set, and restarts on attach.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;

import com.ixvoro.android.zsww.base.R;

/**
 * Description:无任何按钮型的媒体控制器
 */
public class VideoViewControllerNoButton extends MediaController {
    /**
     * Used only to post and remove the polling runnable.
     */
    private View mAnchorView;
    /**
     * Kept here because the player held by the superclass is not reachable from this subclass.
     */
    private MediaPlayerControl mPlayer;
    private SeekBar mSeekBar;
    /**
     * True from touch start to touch stop; it stops the poll and setMediaPlayer from moving the
     * bar during a drag.
     */
    boolean isDraging;

    public VideoViewControllerNoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoViewControllerNoButton(Context context) {
        super(context);
        init();
    }

    private void init() {

    }


    private View makeSeekBarView() {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.view_video_view_controller_no_button, null);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (mPlayer != null) {
                        // Same mapping as on release: progress 40 of a 100000 ms duration seeks to
                        // 40000.
                        int newPosition = (progress * mPlayer.getDuration()) / 100;
                        mPlayer.seekTo(newPosition);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set even without a player and cleared on release either way, so the flag cannot
                // stay stuck.
                isDraging = true;
                if (mPlayer != null) {
                    mPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mPlayer != null) {
                    int pos = seekBar.getProgress();
                    int newPosition = (pos * mPlayer.getDuration()) / 100;
                    mPlayer.seekTo(newPosition);
                    // Playback always resumes on release, whatever its state before the drag.
                    mPlayer.start();
                }
                isDraging = false;
            }
        });
        return view;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAnchorView != null) {
            // Restarts the polling loop when the controller is shown again.
            mAnchorView.removeCallbacks(progressUpdator);
            mAnchorView.postDelayed(progressUpdator, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnchorView != null) {
            // Stops the polling loop so the runnable no longer runs after detach; the anchor is
            // kept so attaching again can restart it.
            mAnchorView.removeCallbacks(progressUpdator);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);

        // Drops the views the superclass just added, so the inflated seek bar is the only child.
        removeAllViews();

        View v = makeSeekBarView();
        addView(v);

        mAnchorView = view;
        // The first poll runs after 500 ms.
        mAnchorView.postDelayed(progressUpdator, 500);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mPlayer) {
        super.setMediaPlayer(mPlayer);
        this.mPlayer = mPlayer;
        //带入一个默认的value
        if (mPlayer != null && mSeekBar != null && !isDraging) {
            // This only runs once setAnchorView has built the bar. It sets the bar's maximum to
            // the duration and its progress to the current position, both in milliseconds.
            int allTime = mPlayer.getDuration();
            int currentTime = mPlayer.getCurrentPosition();
            mSeekBar.setMax(allTime);
            mSeekBar.setProgress(currentTime);
        }
    }

    private Runnable progressUpdator = new Runnable() {
        @Override
        public void run() {
            // With no player the loop stops. Only setAnchorView or attaching to the window posts
            // it again, not a later setMediaPlayer.
            if (mPlayer != null) {
                // For example, 30000 of 120000 gives 0.25, which is drawn as 25 on the 0–100 bar.
                float percent = (float) mPlayer.getCurrentPosition() / mPlayer.getDuration();
                if (!isDraging) {
                    mSeekBar.setProgress((int) (percent * 100));
                }
                // Reposts on the anchor, so the loop continues as long as a player is set.
                mAnchorView.postDelayed(this, 500);
            }
        }
    };
}

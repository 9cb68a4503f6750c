/*
 * Plays one video from a URI passed in the launching intent and returns how far the viewer got. A
 * runnable polls the player every 100 ms to move a 0–100 seek bar and to record the furthest
 * position and percentage reached. When the intent forbids quitting early, seeking is blocked and
 * back is refused until 90 percent is reached. A playback error, or passing 90 percent, lifts that
 * restriction. Leaving through back puts the furthest duration and percent into a RESULT_OK
 * intent.
 */
package com.ixvoro.android.zsww.base.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.HashMap;

public class VideoSinglePlayActivity extends BaseActivity {
    public static final String VIDEO_PATH = "video_path";
    public static final String MAX_WATCHED_PERCENT = "max_watched_percent";
    /**
     * Boolean intent extra read in prepareIntent; when it is absent, it defaults to true.
     */
    public static final String ALLOW_QUIT_BEFORE_COMPLET_WATCHING = "allow_quite_before_compete_watching";
    public static final String MAX_WATCHED_DURATION = "max_watched_duration";
    VideoViewEx videoView;
    SeekBar seekBar;
    ImageView icPauseFlag;
    /**
     * Set only when the restriction is on, and cleared after the first completion, so the
     * completion toast appears at most once.
     */
    boolean showToastWhenComplete;
    /**
     * Gates both seeking and leaving by back. Only the intent can make it false; an error or
     * passing 90 percent sets it back to true.
     */
    boolean mAllowQuiteBeforeCompleteWatch = true;
    /**
     * Highest whole percentage seen by the poll, in the range 0–100; completion forces it to 100.
     */
    int maxPercent;
    /**
     * Furthest playback position in milliseconds, as reported by the video view.
     */
    long maxWatchedDuration;
    /**
     * True while the user drags the bar and seeking is allowed; the poll skips updates meanwhile.
     */
    private boolean isDragging;
    private boolean mIsPlaying;
    private MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // An error unlocks leaving so the viewer is not stuck. Returning false leaves the
            // error to the video view's default handling.
            mAllowQuiteBeforeCompleteWatch = true;
            return false;
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the video toggles playback. Both calls go through VideoViewEx, which reports
            // the new state to onPlayStateListener and so updates the pause icon.
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    };
    VideoViewEx.OnPlayStateListener onPlayStateListener = new VideoViewEx.OnPlayStateListener() {
        @Override
        public void onStateChanged(boolean isPlaying) {
            mIsPlaying = isPlaying;
            updatePlayStatus();
        }
    };
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion counts as fully watched, even if the last poll saw less than 100.
            maxPercent = 100;
            maxWatchedDuration = videoView.getDuration();
            icPauseFlag.setVisibility(View.VISIBLE);
            if (showToastWhenComplete) {
                ToastUtil.showShortToast(mContext, "您已完成观看");
                showToastWhenComplete = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_single_play);
        // The restriction flag is read before the listeners and playback exist. initView must run
        // before loadData, which uses the views it finds.
        this.prepareIntent();
        this.initView();
        this.loadData();
    }

    @Override
    protected void onDestroy() {
        // The poll reposts itself forever, so it has to be removed here or it keeps running
        // against destroyed views.
        seekBar.removeCallbacks(updateProgress);
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle saveState) {

    }

    void prepareIntent() {
        mAllowQuiteBeforeCompleteWatch = getIntent().getBooleanExtra(ALLOW_QUIT_BEFORE_COMPLET_WATCHING, true);
        if (mAllowQuiteBeforeCompleteWatch == false) {
            showToastWhenComplete = true;
        }
    }

    void initView() {
        videoView = (VideoViewEx) findViewById(R.id.activity_video_single_play_video_view);
        seekBar = (SeekBar) findViewById(R.id.activity_video_single_play_seek_bar);
        videoView.setOnErrorListener(videoErrorListener);
        icPauseFlag = (ImageView) findViewById(R.id.activity_video_single_play_pause_flag);
        seekBar.setOnSeekBarChangeListener(seekBarChangedListener);
        videoView.setOnClickListener(clickListener);
        videoView.setOnPlayStateListener(onPlayStateListener);
        videoView.setOnCompletionListener(onCompletionListener);
        icPauseFlag.setVisibility(View.GONE);
    }

    void loadData() {
        // Empty header map, so no extra request headers are sent with the URI.
        HashMap<String, String> headers = new HashMap<>();
        String path = getIntent().getStringExtra(VIDEO_PATH);
        videoView.setVideoURI(Uri.parse(path), headers);
        videoView.start();
        // Starts the polling loop; the first tick is 100 ms from now.
        seekBar.postDelayed(updateProgress, 100);
    }

    @Override
    public void onBackPressed() {
        // Back is refused only while restricted and below 90. For example, maxPercent 89 shows the
        // toast, while 90 finishes, even though the poll lifts the flag only above 90.
        if (mAllowQuiteBeforeCompleteWatch == false && maxPercent < 90) {
            ToastUtil.showShortToast(mContext, "您观看视频的完成度至少需要90%");
        } else {
            endPlay();
        }
    }

    void endPlay() {
        Intent data = new Intent();
        data.putExtra(MAX_WATCHED_DURATION, maxWatchedDuration);
        data.putExtra(MAX_WATCHED_PERCENT, maxPercent);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    void updatePlayStatus() {
        if (mIsPlaying) {
            icPauseFlag.setVisibility(View.GONE);
        } else {
            icPauseFlag.setVisibility(View.VISIBLE);
        }
    }

    private SeekBar.OnSeekBarChangeListener seekBarChangedListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mAllowQuiteBeforeCompleteWatch) {
                // Maps the 0–100 bar to milliseconds: progress 25 of a 200000 ms video seeks to
                // 50000. When restricted, nothing seeks, and the next poll snaps the thumb back.
                int newPosition = (progress * videoView.getDuration()) / 100;
                videoView.seekTo(newPosition);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While restricted, isDragging stays false, so the poll keeps overwriting whatever the
            // user drags.
            if (mAllowQuiteBeforeCompleteWatch) {
                isDragging = true;
                videoView.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mAllowQuiteBeforeCompleteWatch) {
                int pos = seekBar.getProgress();
                int newPosition = (pos * videoView.getDuration()) / 100;
                videoView.seekTo(newPosition);
                // Playback resumes after a release even if it was paused before the drag.
                videoView.start();
                isDragging = false;
            }
        }
    };
    Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Skips the update while dragging so the poll does not move the thumb under the user's
            // finger.
            if (!isDragging) {
                long position = videoView.getCurrentPosition();
                long duration = videoView.getDuration();
                if (position > maxWatchedDuration) {
                    maxWatchedDuration = position;
                }
                // The check covers only a zero duration; in that case no percentage is computed
                // and the bar is left unchanged.
                if (duration != 0) {
                    // For example, position 45000 of 60000 gives 0.75, which becomes 75 after
                    // truncation.
                    int p = (int) ((position / (float) duration) * 100);
                    seekBar.setProgress(p);
                    if (p > maxPercent) {
                        maxPercent = p;
                        // Passing 90 permanently unlocks seeking and leaving for this activity.
                        if (maxPercent > 90) {
                            mAllowQuiteBeforeCompleteWatch = true;
                        }
                    }
                }
            }
            // Reposts on every tick, dragging or not, until onDestroy removes it.
            seekBar.postDelayed(updateProgress, 100);
        }
    };
}

/*
 * Covers three video screens, using the DeviceCamera shadow and Robolectric's recorder and video
 * view shadows. Recording is driven from a MediaSelector dialog through VideoRecordActivity and
 * back into the selector's pick result. A done press without a recording must show a toast and
 * keep the screen open. VideoSinglePlayActivity must refuse back until 90% has been watched. Under
 * PhoneRecorder, stop() throws unless recording, and the last test leaves the record screen right
 * after start to check that the camera device is closed.
 */
package com.ixvoro.android.zsww.base.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.testing.AppTest;
import com.ixvoro.android.zview.camera.DeviceCamera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@Config(shadows = DeviceCamera.Device.class)
public class VideoActivitiesTest extends AppTest {

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by whole seconds, running every timer and delayed
        // message due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** 拍摄视频 from a media selector: the back camera records into the file the selector asked for, handed back as a video. */
    @Test
    public void videoIsRecordedToTheCallersFile() {
        DeviceCamera.install(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaSelector selector = new MediaSelector();
        selector.selectMedia(host, 82, true, true);
        tapInDialog("拍摄视频");
        Intent started = waitForStarted(host);
        // The selector's extensionless save path plus .mp4 is the file VideoRecordActivity must be
        // told to record into.
        String file = selector.mDefaultSavePathNoExt + ".mp4";
        assertEquals(file, started.getStringExtra(VideoRecordActivity.INTENT_KEY_FILE_PATH_TO_SAVE));

        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, started).setup().get();
        SurfaceView preview = record.findViewById(R.id.activity_video_record_surface_view);
        SurfaceHolder holder = preview.getHolder();
        // The surface callbacks are fired by hand; the recording preview needs surfaceCreated
        // before it can start.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        click(record, R.id.activity_video_record_btn_action);
        // The recorder is read by reflection from the capture helper, and its shadow reports the
        // configured state, output path and bit rate.
        MediaRecorder recorder = ReflectionHelpers.getField(record.mVideoCapture, "mediaRecorder");
        ShadowMediaRecorder shadowRecorder = Shadow.extract(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        assertEquals(file, shadowRecorder.getOutputPath());
        // The expected bit rate is 3 × 1280 × 720 = 2,764,800.
        assertEquals(3 * 1280 * 720, shadowRecorder.getVideoEncodingBitRate());
        idleFor(3);
        // After three seconds the label shows the elapsed seconds over 30.
        assertEquals("录制时长 3/30", text(record, R.id.activity_video_record_info));

        click(record, R.id.activity_video_record_btn_action);
        // A second press ends recording: the recorder is released and the video view plays back
        // the same file.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());
        ShadowVideoView playback = Shadow.extract(record.findViewById(R.id.activity_video_record_video_view));
        assertEquals(file, playback.getVideoPath());
        click(record, R.id.activity_video_record_btn_done);
        assertTrue(record.isFinishing());
        Intent result = shadowOf(record).getResultIntent();
        // The selector parses the result intent using the media source it opened last.
        List<MediaInfo> picked = selector.getPickResult(selector.mLastSelectMediaSource, result);
        assertEquals(1, picked.size());
        assertEquals("video", picked.get(0).mediaType);
        assertEquals(file, picked.get(0).filePath);
    }

    /** 完成 before any recording is refused. */
    @Test
    public void doneWithoutARecordingIsRefused() {
        DeviceCamera.install(app);
        // Only the save path is given, and no recording happens, so done must leave the screen
        // open with a toast.
        Intent intent = new Intent(app, VideoRecordActivity.class).putExtra("filePath2Save", app.getCacheDir() + "/v.mp4");
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        click(record, R.id.activity_video_record_btn_done);
        assertEquals("录制操作未成功", latestToast());
        assertTrue(!record.isFinishing());
    }

    /** A SOP video not yet watched past 90%: it plays from the given path, back is refused until 90% is passed, then the watch is returned. */
    @Test
    public void sopVideoPlaysAndReturnsHowFarItWasWatched() {
        Intent intent = new Intent(app, VideoSinglePlayActivity.class)
                .putExtra("video_path", app.getCacheDir() + "/sop.mp4")
                .putExtra("allow_quite_before_compete_watching", false);
        VideoSinglePlayActivity play = Robolectric.buildActivity(VideoSinglePlayActivity.class, intent).setup().get();
        VideoViewEx video = play.findViewById(R.id.activity_video_single_play_video_view);
        ShadowVideoView player = Shadow.extract(video);
        assertEquals(Uri.parse(app.getCacheDir() + "/sop.mp4"), ReflectionHelpers.getField(video, "mUri"));
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, play.findViewById(R.id.activity_video_single_play_pause_flag).getVisibility());

        // With a 60 s duration and position 30 s, 30000 × 100 / 60000 = 50 on the seek bar once a
        // second has passed.
        player.setDuration(60_000);
        video.seekTo(30_000);
        idleFor(1);
        assertEquals(50, ((SeekBar) play.findViewById(R.id.activity_video_single_play_seek_bar)).getProgress());
        play.onBackPressed();
        assertEquals("您观看视频的完成度至少需要90%", latestToast());
        assertTrue(!play.isFinishing());

        // 57 s of 60 s is 95%, past 90%, so back now finishes and returns 95 and 57000 ms as the
        // furthest watched.
        video.seekTo(57_000);
        idleFor(1);
        play.onBackPressed();
        assertTrue(play.isFinishing());
        Intent result = shadowOf(play).getResultIntent();
        assertEquals(95, result.getIntExtra(VideoSinglePlayActivity.MAX_WATCHED_PERCENT, 0));
        assertEquals(57_000L, result.getLongExtra(VideoSinglePlayActivity.MAX_WATCHED_DURATION, 0));
    }

    /** A recorder as a phone runs it: stop() before start() throws. */
    @Implements(MediaRecorder.class)
    public static class PhoneRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Refusing stop unless recording makes an early stop fail, so the screen's teardown
            // must cope with the exception.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException();
            }
            super.stop();
        }
    }

    /** Leaving the record screen right after 开始录制, before the camera session for it is ready. */
    @Test
    @Config(shadows = PhoneRecorder.class)
    public void leavingBeforeRecordingStartedClosesTheCamera() {
        DeviceCamera.install(app);
        Intent intent = new Intent(app, VideoRecordActivity.class).putExtra("filePath2Save", app.getCacheDir() + "/v.mp4");
        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
        VideoRecordActivity record = controller.get();
        SurfaceView preview = record.findViewById(R.id.activity_video_record_surface_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        idle();
        // Start is pressed and the screen is paused and stopped with no idle in between, so the
        // recording session is not ready yet.
        record.findViewById(R.id.activity_video_record_btn_action).performClick();
        controller.pause().stop();
        idle();
        // A null cameraDevice shows the camera was closed even though stopping the recorder threw.
        assertEquals(null, ReflectionHelpers.getField(record.mVideoCapture, "cameraDevice"));
    }
}

/*
 * Covers the app's sound output through Robolectric shadows rather than real audio. TTSUtil speaks
 * through the platform TextToSpeech engine. SoundManager2 plays the beep from its SoundPool when a
 * code is scanned. AudioPlayUtil streams a URL and reports loading and playing states to its
 * callback.
 */
package com.ixvoro.android.zsww.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.speech.tts.TextToSpeech;

import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.utils.tts.TTSUtil;
import com.ixvoro.android.zsww.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

public class SoundTest extends AppTest {

    /** A scan screen's words (asked before the device's engine is ready) are spoken, trimmed, once it is. */
    @Test
    public void textIsSpokenByTheDevicesEngine() {
        TTSUtil.playText(" 货未到齐 ", 2f);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech tts = shadowOf(engine);
        // Nothing is spoken before the engine reports ready, so the first text has to wait.
        assertNull(tts.getLastSpokenText());
        // Calling the init listener by hand with SUCCESS is what makes the engine ready, and the
        // waiting text is then spoken with its spaces trimmed.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("货未到齐", tts.getLastSpokenText());
        // After init, the one-argument call speaks at once.
        TTSUtil.playText("有工单");
        assertEquals("有工单", tts.getLastSpokenText());
    }

    /** A scanned main-order code beeps through the app's sound pool; a recording plays and pauses. */
    @Test
    public void scanBeepsAndRecordingPlays() {
        SoundManager2 sounds = SoundManager2.getInstance();
        // getIdxForResId is private and is reached by reflection; a result above 0 means the beep
        // is loaded, and playing it any earlier would not reach the pool.
        waitUntil(() -> (int) ReflectionHelpers.callInstanceMethod(sounds, "getIdxForResId",
                ClassParameter.from(int.class, ConstDef.SOUND_BEEP)) > 0);
        new ScanSoundPlayer().playVoice("12345678901001");
        SoundPool pool = ReflectionHelpers.getField(sounds, "mSoundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(ConstDef.SOUND_BEEP));

        String url = server.baseUrl() + "record/1.mp3";
        // Registers a 3000 ms duration with no preparation delay for this URL; without it the
        // shadow player has no media to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<Object> seen = new ArrayList<>();
        AudioPlayUtil player = new AudioPlayUtil(new AudioPlayUtil.AudioPlayCallback() {
            @Override
            public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {
                seen.add(status);
            }

            @Override
            public void changLoadingStatus(boolean isLoading) {
                seen.add(isLoading);
            }
        });
        // The first call reports loading true and then false, followed by playing once idle() has
        // run the preparation; calling again with the same URL pauses, giving pauseOrStop.
        player.playInternetAudioUrl(url);
        idle();
        player.playInternetAudioUrl(url);
        assertEquals(List.of(true, false, AudioPlayUtil.playStatus.playing, AudioPlayUtil.playStatus.pauseOrStop), seen);
    }
}

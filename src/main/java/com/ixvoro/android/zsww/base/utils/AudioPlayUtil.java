/*
 * Plays one network audio URL with a single MediaPlayer, toggling between play and pause on
 * repeated calls. The first call for a URL sets the data source and prepares the player
 * asynchronously. The prepared listener records the URL, marks the audio loaded and calls
 * playInternetAudioUrl again, which starts playback; later calls with the same URL pause or
 * resume. The callback is told about loading and play-status changes, and after release the next
 * call creates a fresh player.
 */
package com.ixvoro.android.zsww.base.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayUtil {

    MediaPlayer mediaPlayer;

    /**
     * True only after preparation of lastPlayUrl has completed; it decides between loading and
     * start/pause.
     */
    boolean mRecordIsLoaded;

    AudioPlayCallback mCallback;

    private String lastPlayUrl;

    public enum playStatus {
        playing, pauseOrStop
    }

    public interface AudioPlayCallback {
        void onPlayStatusChanged(playStatus status);

        void changLoadingStatus(boolean isLoading);
    }

    public AudioPlayUtil(AudioPlayCallback callback) {
        this.mCallback = callback;
    }

    public void playInternetAudioUrl(final String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (!url.equals(lastPlayUrl) || !mRecordIsLoaded) {
            mediaPlayer.reset();
            mRecordIsLoaded = false;
        }

        if (!mRecordIsLoaded) {
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnCompletionListener(player -> mCallback.onPlayStatusChanged(playStatus
                        .pauseOrStop));
                mCallback.changLoadingStatus(true);

                MediaPlayer.OnPreparedListener listener = player -> {
                    lastPlayUrl = url;
                    mCallback.changLoadingStatus(false);
                    mRecordIsLoaded = true;
                    // Re-entering with mRecordIsLoaded true and the player not yet playing takes
                    // the start branch, so playback begins as soon as preparation ends.
                    playInternetAudioUrl(url);
                };

                mediaPlayer.setOnPreparedListener(listener);
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
            }

        } else if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mCallback.onPlayStatusChanged(playStatus.playing);
        } else {
            mediaPlayer.pause();
            mCallback.onPlayStatusChanged(playStatus.pauseOrStop);
        }
    }

    /**
     * Stops a running playback and rewinds it; the loaded audio stays for the next play.
     */
    public void stop() {
        // Acts only while audio is playing; a paused player keeps its position.
        if (mediaPlayer != null && mRecordIsLoaded && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mCallback.onPlayStatusChanged(playStatus.pauseOrStop);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mRecordIsLoaded) {
                // stop is called only once preparation has completed.
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            mRecordIsLoaded = false;
        }
    }
}

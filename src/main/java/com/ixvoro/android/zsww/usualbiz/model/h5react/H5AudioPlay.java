/*
 * Audio playback exchange with the web page: sound URL, a status from the STATUS constants, and
 * the callback name and id.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5AudioPlay {
    public static final String STATUS_PLAYING = "playing";
    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_PAUSE_OR_STOPED = "pauseOrStop";

    public String ipPhoneSoundUrl;
    public String status;
    public String callBackName;
    public String callBackId;
}

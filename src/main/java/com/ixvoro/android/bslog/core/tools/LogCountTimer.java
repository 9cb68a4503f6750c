/*
 * Countdown that asks the log manager to upload once its time runs out, then marks itself finished
 * so that LogWriteThread creates a new timer.
 */
package com.ixvoro.android.bslog.core.tools;

import android.os.CountDownTimer;

import com.ixvoro.android.bslog.core.BSLogUtil;
import com.ixvoro.android.bslog.core.BSLogManager;

class LogCountTimer extends CountDownTimer {

    public volatile boolean finished = false;

    public LogCountTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        BSLogUtil.debug("BSLogCountTimer", "finish");
        BSLogManager.getInstance().triggerUpload();
        // This is set only after triggerUpload returns, so until then startCountTimer sees the
        // timer as running and does not start another one.
        finished = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        BSLogUtil.debug("BSLogCountTimer", "millisUntilFinished:" + millisUntilFinished);
    }
}

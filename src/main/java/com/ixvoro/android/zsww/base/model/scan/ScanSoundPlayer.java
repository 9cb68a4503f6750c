/*
 * Chooses which scan sound to play through the instance from SoundManager2.getInstance(). addVoice
 * supplies per-order ScanVoice entries that playVoice matches against the main order code of a
 * scanned barcode; without that list it falls back to the plain beep. The other play methods each
 * play one fixed sound directly.
 */
package com.ixvoro.android.zsww.base.model.scan;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.utils.SoundManager2;

import java.util.List;

public class ScanSoundPlayer {
    SoundManager2 soundManager2 = SoundManager2.getInstance();
    private List<ScanVoice> mVoiceCodeMap;

    public ScanSoundPlayer() {
    }

    public void playVoice(String code) {
        // Matching uses the main order code returned by BarCodeRule rather than the raw scan; an
        // empty result plays nothing at all.
        String mainOrderCode = BarCodeRule.getMainOrderCode(code);

        if (TextUtils.isEmpty(mainOrderCode))
            return;

        // Until addVoice has been given a list, every scan with a non-empty main order code gets
        // the plain beep.
        if (mVoiceCodeMap == null) {
            /**
             * 默认的单
             */
            soundManager2.playSound(ConstDef.SOUND_BEEP);
            return;
        }

        // The loop does not stop at the first match, so every entry with the same code is checked.
        for (ScanVoice item : mVoiceCodeMap) {
            if (item.code.equals(mainOrderCode)) {
                // An unfinished transfer order takes priority: only the unfinished sound plays,
                // and the final beep is skipped.
                if (item.transOrderUnFinishInfo != null) {
                    soundManager2.playSound(ConstDef.SOUND_UNFINISH);
                    return;
                }

                // A tag voice adds the special-service sound, but the loop goes on and the beep
                // below still plays, so a tagged, finished order gives the special sound, then the
                // beep.
                if (item.tagVoiceCode != null) {
                    soundManager2.playSound(ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);
                }
            }
        }
        soundManager2.playSound(ConstDef.SOUND_BEEP);

    }

    public void release() {
    }

    /**
     * Replaces the list rather than appending to it; passing null brings back the default beep in
     * playVoice.
     */
    public void addVoice(List<ScanVoice> mVoiceCodeMap) {
        this.mVoiceCodeMap = mVoiceCodeMap;
    }

    public void playCommonBeep() {
        soundManager2.playSound(ConstDef.SOUND_BEEP);
    }

    public void playCommonError() {
        soundManager2.playSound(ConstDef.SOUND_ERROR);
    }

    public void playDuplicated() {
        soundManager2.playSound(ConstDef.SOUND_DUPLICATED_SCAN);
    }


    public void playPreDefineSound(int sound) {

        soundManager2.playSound(sound);
    }
}

/*
 * Speaks text through one shared Android TextToSpeech engine. The static methods forward to
 * synchronized instance methods on the singleton, so state changes and the onInit callback share
 * one monitor. init creates the engine asynchronously. A play request made before onInit reports
 * success is kept as a single pending text, where the latest request wins, and onInit speaks it.
 * Each utterance stops current speech and flushes the engine queue, so a new text replaces the
 * previous one. release shuts the engine down and resets state so init can build a new one.
 */
package com.ixvoro.android.zsww.base.utils.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.Locale;

/**
 * TTS工具类。
 */
public class TTSUtil {

    private static final String TAG = "TTSUtil";
    private static TTSUtil instance;

    private TextToSpeech mTextToSpeech;
    private boolean mInitSuccess;
    private boolean mInitInProgress;
    private String mPendingText;
    private Float mPendingSpeechRate;
    private float mSpeechRate = 1.0f;
    /**
     * Reapplied to the engine before every utterance, and kept across release.
     */
    private float mPitch = 1.0f;
    private Context mAppContext;
    private String mLastUtteranceId;

    public static synchronized TTSUtil getInstance() {
        if (instance == null) {
            instance = new TTSUtil();
        }
        return instance;
    }

    public static void playText(String text) {
        playText(text, null);
    }

    public static void playText(String text, Float speechRate) {
        if (text == null) return;
        // Example: "  hello  " becomes "hello". Null, empty or whitespace-only text returns
        // without touching the singleton.
        String normalized = text.trim();
        if (normalized.length() == 0) return;
        getInstance().playText2(normalized, speechRate);
    }

    public static void init(Context context) {
        if (context == null) return;
        getInstance().init2(context);
    }

    public static void release() {
        getInstance().release2();
    }

    public static void setPitch(float pitch) {
        getInstance().setPitch2(pitch);
    }

    public static void setSpeechRate(float speechRate) {
        getInstance().setSpeechRate2(speechRate);
    }

    public static void stop() {
        getInstance().stop2();
    }

    private synchronized void init2(Context context) {
        if (mTextToSpeech != null) {
            return; // 已经创建实例
        }
        // Holds the application context rather than the context passed in.
        mAppContext = context.getApplicationContext();
        mInitSuccess = false;
        mInitInProgress = true;
        mPendingText = null;
        try {
            mTextToSpeech = new TextToSpeech(mAppContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // onInit arrives later from the engine. Locking here orders it with playText2
                    // and stop2, so the pending text is read and cleared as one step.
                    synchronized (TTSUtil.this) {
                        mInitInProgress = false;
                        mInitSuccess = (status == TextToSpeech.SUCCESS);
                        if (!mInitSuccess) {
                            Log.e(TAG, "TTS 初始化失败, status=" + status);
                            return;
                        }
                        // 语言设置
                        try {
                            // A missing or unsupported language is only logged; init still counts
                            // as successful.
                            int langResult = mTextToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                            if (langResult == TextToSpeech.LANG_MISSING_DATA || langResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.w(TAG, "TTS 语言不支持/缺失，使用默认语言. result=" + langResult);
                            }
                        } catch (Throwable sub) {
                            Log.e(TAG, "TTS setLanguage 异常", sub);
                        }
                        // 进度回调（空实现）
                        try {
                            mTextToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {
                                }

                                @Override
                                public void onDone(String utteranceId) {
                                }

                                @Override
                                public void onError(String utteranceId) {
                                }
                            });
                        } catch (Throwable pe) {
                            Log.w(TAG, "TTS 设置进度监听失败", pe);
                        }

                        // 若存在等待播放的文本，初始化完成后立即播放
                        if (mPendingText != null) {
                            String textToPlay = mPendingText;
                            Float rateToUse = mPendingSpeechRate;
                            mPendingText = null;
                            mPendingSpeechRate = null;
                            // Example: a pending rate of 1.5 speaks at 1.5. A pending rate of null
                            // or 0 falls back to mSpeechRate, which is 1.0 unless setSpeechRate
                            // changed it.
                            speakText(textToPlay, rateToUse != null && rateToUse > 0 ? rateToUse : mSpeechRate);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "TTS 初始化异常", t);
            // The constructor threw, so state returns to uninitialised. Later play requests are
            // dropped with a warning until init is called again.
            mInitInProgress = false;
            mInitSuccess = false;
            mTextToSpeech = null;
        }
    }

    private synchronized void playText2(String text, Float speechRate) {
        if (mTextToSpeech == null) {
            // While init is in progress, the request is parked, and only the latest text and rate
            // are kept.
            if (mInitInProgress) {
                mPendingText = text;
                mPendingSpeechRate = speechRate;
                return;
            }
            Log.w(TAG, "TTS 尚未初始化，忽略播放请求");
            return;
        }
        // The engine exists, but onInit has not reported success, so the request waits in the
        // pending slot.
        if (!mInitSuccess) {
            mPendingText = text;
            mPendingSpeechRate = speechRate;
            return;
        }
        float rateToUse = (speechRate != null && speechRate > 0) ? speechRate : mSpeechRate;
        speakText(text, rateToUse);
    }

    private synchronized void release2() {
        try {
            if (mTextToSpeech != null) {
                try {
                    mTextToSpeech.stop();
                } catch (Throwable ignore) {
                }
                mTextToSpeech.shutdown();
            }
        } catch (Throwable t) {
            Log.w(TAG, "TTS shutdown 异常", t);
        } finally {
            mTextToSpeech = null;
            mAppContext = null;
            mInitSuccess = false;
            mInitInProgress = false;
            mPendingText = null;
            mPendingSpeechRate = null;
            mLastUtteranceId = null;
        }
    }

    private synchronized void setPitch2(float pitch) {
        // Zero and negative values are ignored. The value is stored and pushed to the engine once
        // it is ready, and speakText reapplies it on each utterance.
        if (pitch <= 0) return;
        mPitch = pitch;
        if (mTextToSpeech != null && mInitSuccess) {
            try {
                mTextToSpeech.setPitch(pitch);
            } catch (Throwable ignore) {
            }
        }
    }

    private synchronized void setSpeechRate2(float speechRate) {
        // Same rule as setPitch2. The stored rate is the fallback for requests that give no
        // positive rate of their own.
        if (speechRate <= 0) return;
        mSpeechRate = speechRate;
        if (mTextToSpeech != null && mInitSuccess) {
            try {
                mTextToSpeech.setSpeechRate(speechRate);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Called from playText2 and from onInit, which already hold this monitor; the nested
     * synchronized block reenters it.
     */
    private void speakText(String text, float speechRate) {
        synchronized (this) {
            if (mTextToSpeech == null || !mInitSuccess) {
                // Only the text is kept here; mPendingSpeechRate is left unchanged.
                mPendingText = text;
                return;
            }
            try {
                mTextToSpeech.stop();
            } catch (Throwable ignore) {
            }
            try {
                mTextToSpeech.setSpeechRate(speechRate);
                mTextToSpeech.setPitch(mPitch);
            } catch (Throwable ignore) {
            }
            mLastUtteranceId = "tts_" + System.currentTimeMillis();
            try {
                // QUEUE_FLUSH drops anything the engine still has queued, so only this text plays.
                mTextToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, mLastUtteranceId);
            } catch (Throwable t) {
                Log.e(TAG, "TTS speak 异常", t);
            }
        }
    }

    private synchronized void stop2() {
        if (mTextToSpeech == null) return;
        try {
            mTextToSpeech.stop();
        } catch (Throwable ignore) {
        }
        // Clearing the pending slot means a text requested during init is not spoken once onInit
        // succeeds.
        mPendingText = null;
        mPendingSpeechRate = null;
    }
}

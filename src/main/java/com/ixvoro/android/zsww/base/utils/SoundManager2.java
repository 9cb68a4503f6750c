/*
 * Keeps one shared SoundPool that preloads a fixed set of sound resources and plays them by
 * resource id. Each registered resource becomes a SoundIndex entry. startLoad queues one load job
 * per unloaded entry on a TaskQueue2, and each job stores the sample id that SoundPool returns.
 * The load-complete listener marks that entry loaded and calls commitOne on the queue. release
 * frees the pool, after which play and append calls do nothing.
 */
package com.ixvoro.android.zsww.base.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.ixvoro.android.v5.v5comm.VibratorUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音播放管理器
 * 请统一使用这个管理器来管理声音播放，避免重复创建 SoundPool 对象
 */
public class SoundManager2 {
    /**
     * One registered sound: resId is the resource to load, poolIdx is the sample id returned by
     * SoundPool.load (0 until its load job runs), and isLoaded is set by the load-complete
     * listener.
     */
    class SoundIndex
    {
        public int resId;
        public int poolIdx;
        public boolean isLoaded;

        public SoundIndex(int resId) {
            this.resId = resId;
        }
    }

    private List<SoundIndex> pool = new ArrayList<>();
    private Context mContext;
    private SoundPool mSoundPool;

    private static SoundManager2 instance;

    /**
     * 获取默认的声音管理器
     */
    public static SoundManager2 getInstance() {
        // The first call builds a bare instance, then init replaces it with one that has queued
        // the default sounds using the application context.
        if (null == instance) {
            instance = new SoundManager2();
            init(BaseContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        // Each call builds a fresh manager and replaces the shared instance reference.
        instance = new SoundManager2();
        instance.createInstance(context);
    }

    private void createInstance(Context context) {
        mContext = context;
        this.addSound(context, ConstDef.SOUND_BEEP);
        this.addSound(context, ConstDef.SOUND_ERROR);
        this.addSound(context, ConstDef.SOUND_DUPLICATED_SCAN);
        this.addSound(context, ConstDef.SOUND_OTHER);
        this.addSound(context, ConstDef.SOUND_UNFINISH);
        this.addSound(context, ConstDef.SOUND_SPECIAL_SERVICE_REQUIRED);

        // Called on the shared instance, which init has just set to this object.
        instance.startLoad();
    }

    private TaskQueue2 taskQueue2;

    /**
     * Returns -1 only when the resource was never added; an entry still waiting for its load job
     * yields 0.
     */
    private int getIdxForResId(int resId) {
        for (SoundIndex soundIndex : pool) {
            if (soundIndex.resId == resId) {
                return soundIndex.poolIdx;
            }
        }
        return -1;
    }

    public static void release() {
        if (null != instance) {
            instance.release2();
        }
    }

    private void release2() {
        if (null == mSoundPool) {
            return;
        }
        // Unloads every registered sample before releasing the pool; nulling mSoundPool makes
        // playSound and appendSound return early, while the entries stay in the list.
        for (SoundIndex soundIndex : pool) {
            mSoundPool.unload(soundIndex.poolIdx);
        }
        mSoundPool.release();
        mSoundPool = null;
    }

    public void addSound(Context context, int resId) {
        // The first add lazily builds the queue and a media-usage SoundPool, so startLoad needs at
        // least one earlier addSound.
        if (null == mSoundPool) {
            taskQueue2 = new TaskQueue2();
            AudioAttributes attr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(attr)
                    .build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Finds the finished sample's entry by the id stored in poolIdx; commitOne
                    // runs whatever the status value is.
                    for (SoundIndex soundIndex : pool) {
                        if (soundIndex.poolIdx == sampleId) {
                            soundIndex.isLoaded = true;
                            break;
                        }
                    }
                    taskQueue2.commitOne();
                }
            });
            mContext = context;
        }

        pool.add(new SoundIndex(resId));
    }

    public void appendSound(Context context, int resId) {
        if (null == mSoundPool) {
            return;
        }
        // Adds a resource only once; startLoad then queues every entry not yet marked loaded, not
        // just the new one.
        if (getIdxForResId(resId) == -1) {
            addSound(context, resId);
            startLoad();
        }
    }

    public void playSound(int resId) {
        if (null == mSoundPool) {
            return;
        }
        int idx = getIdxForResId(resId);
        if (idx != -1) {
            // Full volume on both channels, priority 1, loop 0 so it plays once, rate 1f.
            mSoundPool.play(idx, 1.0f, 1.0f, 1, 0, 1f);
        }
    }

    public void startLoad() {
        for (SoundIndex idx : pool) {
            if (!idx.isLoaded) {
                // The resource id travels as the job argument and is cast back to int; the
                // returned sample id is what playSound later passes to play.
                taskQueue2.addJob2Pool("加载音频资源", true, idx.resId, item->{
                    idx.poolIdx = mSoundPool.load(mContext, (int) item.arg, 1);
                });
            }
        }
        taskQueue2.start();
    }

    public void vibate() {
        VibratorUtils.vibrate(mContext);
    }
}

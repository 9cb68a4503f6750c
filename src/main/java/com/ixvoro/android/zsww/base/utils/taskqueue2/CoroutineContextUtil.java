package com.ixvoro.android.zsww.base.utils.taskqueue2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.m_2;

import q3.this3_2;

public class CoroutineContextUtil {

    static Continuation<Unit> instance;

    /**
     * Lazily builds one continuation that is shared by every TaskQueue2 start and commitOne call.
     */
    public static Continuation<Unit> getInstance(){

        if(instance == null){

            instance = new Continuation<Unit>() {
                @this3_2
                @Override
                public CoroutineContext getContext() {
                    return m_2.a.class1();
                }

                // Any result or exception delivered here is discarded.
                @Override
                public void resumeWith(@this3_2 Object o) {

                }

            };

        }

        return instance;

    }

}

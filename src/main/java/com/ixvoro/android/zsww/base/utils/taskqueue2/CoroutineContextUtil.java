/*
 * Lazily builds one shared Continuation whose context is the main dispatcher and whose resumeWith
 * ignores the outcome. TaskQueue2 passes it to start and commitOne as the calling continuation.
 */
package com.ixvoro.android.zsww.base.utils.taskqueue2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class CoroutineContextUtil {

    /**
     * Created on the first getInstance call and reused on every later call.
     */
    static Continuation<Unit> instance;

    public static Continuation<Unit> getInstance(){

        if(instance == null){

            instance = new Continuation<Unit>() {
                @NotNull
                @Override
                public CoroutineContext getContext() {
                    return Dispatchers.getMain();
                }

                @Override
                public void resumeWith(@NotNull Object o) {

                }

            };

        }

        return instance;

    }

}

package com.ixvoro.android.zview.manager.process;

import com.ixvoro.android.zview.decoder.Decoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 识别器池：一个识别器同一时间只分给一个任务，用完后归还
 */
final class DecoderPool {

    private final Set<Decoder> decoders = new LinkedHashSet<>();
    private final Set<Decoder> busyDecoders = new LinkedHashSet<>();

    synchronized void addDecoder(Decoder decoder) {
        decoders.add(decoder);
    }

    /**
     * A decoder still in use is removed from the pool but released only by releaseAll.
     */
    synchronized boolean removeDecoder(Decoder decoder) {
        return decoders.remove(decoder);
    }

    /**
     * Hands out every idle decoder and marks it busy until releaseDecoder.
     */
    synchronized Collection<Decoder> acquireDecoders() {
        List<Decoder> acquired = new ArrayList<>();
        for (Decoder decoder : decoders) {
            if (!busyDecoders.contains(decoder)) {
                acquired.add(decoder);
            }
        }
        busyDecoders.addAll(acquired);
        return acquired;
    }

    synchronized void releaseDecoder(Decoder decoder) {
        busyDecoders.remove(decoder);
    }

    /**
     * Busy when the pool has decoders and none of them is idle.
     */
    synchronized boolean isBusy() {
        return !decoders.isEmpty() && busyDecoders.containsAll(decoders);
    }

    synchronized void releaseAll() {
        for (Decoder decoder : decoders) {
            try {
                decoder.release();
            } catch (Exception ignore) {
            }
        }
        decoders.clear();
        busyDecoders.clear();
    }
}

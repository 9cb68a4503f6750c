/*
 * Measures frame rate over a sliding window of the last 30 frame timestamps, which recordFrame
 * takes from the wall clock on each call.
 */
package com.ixvoro.android.zview.camera;

import java.util.LinkedList;

final class FpsCounter {

    private static final int INTERVAL = 30;

    private final LinkedList<Long> timestamps = new LinkedList<>();

    public FpsCounter(String name) {
    }


    /**
     * Get FPS by sliding window
     *
     * @return frames per second
     */
    public float getFps() {
        if (timestamps.size() <= 1) {
            return 0;
        }
        Long first = timestamps.getFirst();
        Long last = timestamps.getLast();
        // n timestamps span n-1 intervals, so 30 stamps over 1000 ms give 1000/1000*29 = 29 fps.
        return 1000f / (last - first) * (timestamps.size() - 1);
    }


    public void recordFrame() {
        long now = System.currentTimeMillis();
        timestamps.add(now);
        while (timestamps.size() > INTERVAL) {
            timestamps.remove(0);
        }
    }

    public void reset() {
        timestamps.clear();
    }

}

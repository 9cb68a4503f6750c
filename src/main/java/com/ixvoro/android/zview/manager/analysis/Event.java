/*
 * Records one decode attempt as an event name, a decoder id, a success flag and a cost in
 * milliseconds. After construction only the cost can change, through setCostMillis.
 * createFromResult copies all four values from a DecodeResult.
 */
package com.ixvoro.android.zview.manager.analysis;

import com.ixvoro.android.zview.decoder.DecodeResult;

/**
 * 一次识别事件：事件名、识别器、是否识别成功和耗时
 */
public final class Event {

    private final String name;
    private final String decoderId;
    private final boolean decoded;
    /**
     * Left non-final so the cost can be corrected after the event is built.
     */
    private long costMillis;

    public Event(String name, String decoderId, boolean decoded, long costMillis) {
        this.name = name;
        this.decoderId = decoderId;
        this.decoded = decoded;
        this.costMillis = costMillis;
    }

    /**
     * The decoder id comes from the result's decoder, so a result without one (EMPTY) throws.
     */
    public static Event createFromResult(String name, DecodeResult result) {
        return new Event(name, result.getDecoder().getId(), result.isDecoded(), (long) result.getCostMillis());
    }

    public String getName() {
        return name;
    }

    public String getDecoderId() {
        return decoderId;
    }

    public boolean isDecoded() {
        return decoded;
    }

    public long getCostMillis() {
        return costMillis;
    }

    public void setCostMillis(long costMillis) {
        this.costMillis = costMillis;
    }
}

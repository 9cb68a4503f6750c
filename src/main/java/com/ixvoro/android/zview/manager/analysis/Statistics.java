/*
 * Accumulates, for one event name and decoder id, counts of attempts, decodes and decodes still
 * counted correct, plus running average costs, and converts them to JSON. An instance is built
 * either from a first event by fromEvent or from stored values through the constructor. update
 * then changes it for each further event, and recordError changes it when a decoded result is
 * reported wrong. The totals behind the averages are not stored; the constructor rebuilds them as
 * average times count, so remainders lost to integer division stay lost.
 */
package com.ixvoro.android.zview.manager.analysis;

import org.json.JSONObject;

public final class Statistics {
    private String eventName;
    private String decoderId;

    private int totalCount;
    private int decodedCount;
    private int correctedCount;

    private long totalCostMillis;
    private long averageMillis;

    private long totalDecodedCostMillis;
    private long averageDecodedMillis;

    private long updatedTime;

    Statistics(String eventName, String decoderId,
               int totalCount, int decodedCount, int correctedCount,
               long averageMillis, long averageDecodedMillis, long updatedTime) {
        this.eventName = eventName;
        this.decoderId = decoderId;

        this.totalCount = totalCount;
        this.decodedCount = decodedCount;
        this.correctedCount = correctedCount;

        this.averageMillis = averageMillis;
        // Rebuilt from the truncated average: averageMillis 33 with totalCount 3 gives 99, even if
        // the true total was 100.
        this.totalCostMillis = averageMillis * totalCount;

        this.averageDecodedMillis = averageDecodedMillis;
        this.totalDecodedCostMillis = averageDecodedMillis * decodedCount;

        this.updatedTime = updatedTime;
    }

    /**
     * A decoded first event counts once in all three counters, and its cost becomes both averages.
     * An undecoded one counts only in totalCount, with a decoded average of 0.
     */
    static Statistics fromEvent(Event event) {
        long now = System.currentTimeMillis();
        long totalMillis = event.getCostMillis();
        if (event.isDecoded()) {
            return new Statistics(
                event.getName(),
                event.getDecoderId(),
                1,
                1,
                1,
                totalMillis,
                totalMillis,
                now);
        } else {
            return new Statistics(
                event.getName(),
                event.getDecoderId(),
                1,
                0,
                0,
                totalMillis,
                0,
                now);
        }
    }

    /**
     * Averages are integer divisions of the running totals: costs 10 then 15 give a total of 25
     * over a count of 2, so the average is 12. A decoded event also raises correctedCount, so each
     * decode counts as correct until recordError takes it back.
     */
    void update(Event event) {
        this.updatedTime = System.currentTimeMillis();

        long eventMillis = event.getCostMillis();
        totalCount++;
        totalCostMillis += eventMillis;
        averageMillis = totalCostMillis / totalCount;

        if (event.isDecoded()) {
            decodedCount++;
            correctedCount++;
            totalDecodedCostMillis += eventMillis;
            averageDecodedMillis = totalDecodedCostMillis / decodedCount;
        }
    }

    /**
     * Only correctedCount changes, and only for a decoded event; the counts, totals and averages
     * stay as they were.
     */
    void recordError(Event event) {
        this.updatedTime = System.currentTimeMillis();

        if (event.isDecoded()) {
            correctedCount--;
        }
    }

    /**
     * The keys match the ones uploadStatistics reads back. Totals are not written because the
     * constructor derives them.
     */
    static JSONObject toJson(Statistics s) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", s.getEventName());
        jsonObject.put("decoderId", s.getDecoderId());
        jsonObject.put("totalCount", s.getTotalCount());
        jsonObject.put("decodedCount", s.getDecodedCount());
        jsonObject.put("correctedCount", s.getCorrectedCount());
        jsonObject.put("averageMillis", s.getAverageMillis());
        jsonObject.put("averageDecodedMillis", s.getAverageDecodedMillis());
        jsonObject.put("updatedTime", s.getUpdatedTime());

        return jsonObject;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDecoderId() {
        return decoderId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getDecodedCount() {
        return decodedCount;
    }

    public int getCorrectedCount() {
        return correctedCount;
    }

    public long getAverageMillis() {
        return averageMillis;
    }

    public long getAverageDecodedMillis() {
        return averageDecodedMillis;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * The division is in float, so when decodedCount is 0 this gives NaN or Infinity instead of
     * throwing.
     */
    public float getPrecision() {
        return (float) correctedCount / decodedCount;
    }

    /**
     * With totalCount 0 this gives NaN rather than an exception. That case only arises for an
     * instance built by the constructor, since fromEvent starts the count at 1.
     */
    public float getRecall() {
        return (float) decodedCount / totalCount;
    }
}

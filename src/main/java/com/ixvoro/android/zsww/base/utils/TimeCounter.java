/*
 * Measures wall-clock time between named points. startChain opens a chain, each setCheckPoint
 * records the gap since the previous point under a "from -> to" key, and stopChain records the
 * final gap, formats every gap into one string with their sum, then resets. The current name,
 * start time and map are shared state. So setCheckPoint before startChain returns 0, and stopChain
 * without an open chain returns a placeholder result.
 */
package com.ixvoro.android.zsww.base.utils;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 计时器，具备设置检查点、计算时间差的功能
 * 可用于分析各程序段耗时
 */
public class TimeCounter {
    public static class TimeResult {
        public final long duration;
        public final String info;

        public TimeResult(long duration, String info) {
            this.duration = duration;
            this.info = info;
        }
    }

    /**
     * Output of stopChain: the formatted segment list and the sum of all recorded segments in
     * milliseconds.
     */
    public class ChainResult {
        public String resultString;
        public long totalDuration;

        public ChainResult(String resultString, long totalDuration) {
            this.resultString = resultString;
            this.totalDuration = totalDuration;
        }
    }

    private final LinkedHashMap<String, Long> checkPointDurations = new LinkedHashMap<>();
    private String currentCheckPoint;
    private long chainStartTime;

    // 取消当前的计时
    public void cancelChain() {
        this.currentCheckPoint = null;
        this.chainStartTime = 0;
        this.checkPointDurations.clear();
    }

    /**
     * 为检查点计算时间
     *
     * @return 返回当前时间与上一时间点的差值（非总时间差）
     */
    public long setCheckPoint(String checkPoint) {
        // Without startChain there is no previous point, so nothing is recorded.
        if (this.currentCheckPoint == null) {
            return 0;
        }
        long checkPointTime = System.currentTimeMillis();
        long duration = checkPointTime - chainStartTime;
        // A repeated pair of names overwrites the earlier duration but keeps its original position
        // in the LinkedHashMap.
        checkPointDurations.put(this.currentCheckPoint + " -> " + checkPoint, duration);
        this.currentCheckPoint = checkPoint;
        this.chainStartTime = checkPointTime;
        return duration;
    }

    /**
     * 开始计时
     */
    public void startChain(String startPoint) {
        this.checkPointDurations.clear();
        this.chainStartTime = System.currentTimeMillis();
        this.currentCheckPoint = startPoint;
    }

    /**
     * @return 返回格式化的时间记录字符串及总耗时
     */
    public ChainResult stopChain(String checkPoint) {
        if (this.currentCheckPoint == null) {
            return new ChainResult("No active timing chain", 0);
        }

        long checkPointTime = System.currentTimeMillis();
        long duration = checkPointTime - chainStartTime;
        checkPointDurations.put(this.currentCheckPoint + " -> " + checkPoint, duration);

        // 构建结果字符串
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (Map.Entry<String, Long> entry : checkPointDurations.entrySet()) {
            if (count > 0) {
                result.append(" -> ");
            }
            // Only each segment's starting name is printed with its duration: start "A", "B" after
            // 5 ms, stop "C" after 7 ms gives "A: 5ms -> B: 7ms -> C (总耗时: 12ms)".
            result.append(entry.getKey().split(" -> ")[0]).append(": ").append(entry.getValue()).append("ms");
            count++;
        }
        if (count > 0) {
            result.append(" -> ").append(checkPoint);
        } else {
            result.append(checkPoint);  // 如果没有检查点，则添加最后一个节点
        }

        // 计算总耗时（API 24 及以上使用 Stream API）
        long totalDuration = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches compute the same sum; since each segment starts where the previous
            // ended, it equals stop time minus start time unless a repeated key was overwritten.
            totalDuration = checkPointDurations.values().stream().mapToLong(Long::longValue).sum();
        } else {
            for (Long duration2 : checkPointDurations.values()) {
                totalDuration += duration2;
            }
        }

        // 添加总耗时到字符串末尾
        result.append(" (总耗时: ").append(totalDuration).append("ms)");

        // 重置状态
        this.cancelChain();

        // State was reset just before, so a second stopChain returns the "No active timing chain"
        // result.
        return new ChainResult(result.toString(), totalDuration);
    }
}

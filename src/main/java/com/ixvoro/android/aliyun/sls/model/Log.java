package com.ixvoro.android.aliyun.sls.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log line: a time in seconds and its key/value contents, kept in the order they were put.
 */
public class Log {

    private int time = (int) (System.currentTimeMillis() / 1000);
    private final Map<String, String> contents = new LinkedHashMap<>();

    public void PutTime(int time) {
        this.time = time;
    }

    /**
     * A null key is ignored; a null value is stored as an empty string.
     */
    public void PutContent(String key, String value) {
        if (key == null) {
            return;
        }
        contents.put(key, value == null ? "" : value);
    }

    public int GetTime() {
        return time;
    }

    public Map<String, String> GetContent() {
        return contents;
    }
}

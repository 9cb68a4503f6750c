/*
 * Holds a topic and source fixed at construction, with null turned into an empty string, plus an
 * ordered list of logs that PutLog appends to. toJsonString walks that list once, turning each log
 * into a JSON object inside the group's array.
 */
package com.ixvoro.android.aliyun.sls.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Logs that are posted together under one topic and source.
 */
public class LogGroup {

    private final String topic;
    private final String source;
    private final List<Log> logs = new ArrayList<>();

    public LogGroup(String topic, String source) {
        // A null topic or source is stored as an empty string, so the JSON always carries string
        // values for both keys.
        this.topic = topic == null ? "" : topic;
        this.source = source == null ? "" : source;
    }

    public void PutLog(Log log) {
        // Null logs are dropped here, so toJsonString can call GetTime on every entry.
        if (log != null) {
            logs.add(log);
        }
    }

    /**
     * Returns the list itself, so additions made through it skip PutLog's null check.
     */
    public List<Log> getLogs() {
        return logs;
    }

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }

    /**
     * The JSON body of a post: __topic__, __source__ and __logs__, each log holding __time__ and
     * its contents.
     */
    public String toJsonString() {
        try {
            JSONObject group = new JSONObject();
            group.put("__topic__", topic);
            group.put("__source__", source);
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                JSONObject item = new JSONObject();
                item.put("__time__", log.GetTime());
                for (Map.Entry<String, String> entry : log.GetContent().entrySet()) {
                    // Contents are put after __time__, so a content key named "__time__" replaces
                    // the time in the output.
                    item.put(entry.getKey(), entry.getValue());
                }
                array.put(item);
            }
            group.put("__logs__", array);
            return group.toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}

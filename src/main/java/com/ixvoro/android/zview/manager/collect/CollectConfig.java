/*
 * Holds per-event sampling rates for automatic image collection and converts them to and from a
 * JSON array of objects keyed by event name. Each EventConfig carries three rates (tel, bar,
 * background) clamped into 0..1. CollectConfig maps event names to these configs. The entry named
 * ALL_EVENT, when present, is the fallback for null or unknown event names. parseFromJson builds
 * EventConfigs and passes them to the collection constructor. convertToJson writes back only the
 * mapped entries, so a config without an ALL_EVENT entry is saved without its fallback and, when
 * parsed again, gets a fresh all-zero default.
 */
package com.ixvoro.android.zview.manager.collect;

import android.text.TextUtils;

import com.ixvoro.android.zview.core.ZLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

/**
 * 自动采集配置
 */
public final class CollectConfig {
    /**
     * Reserved event name: an entry with this name becomes defaultConfig instead of the built-in
     * all-zero fallback.
     */
    public static final String ALL_EVENT = "_all";

    public static final String JSON_PARAM_EVENT = "event";
    public static final String JSON_PARAM_TEL_RAW_RATE = "tel_raw";
    public static final String JSON_PARAM_BAR_RAW_RATE = "bar_raw";
    public static final String JSON_PARAM_BG_RAW_RATE = "bg_raw";

    public Map<String, EventConfig> eventConfigs = new HashMap<>();
    public final EventConfig defaultConfig;

    public static class EventConfig {
        public final String name;
        public final float telRawRate;
        public final float barRawRate;
        public final float bgRawRate;

        public EventConfig(String name, float telRawRate, float barRawRate, float bgRawRate) {
            this.name = name;
            this.telRawRate = clampRate(telRawRate);
            this.barRawRate = clampRate(barRawRate);
            this.bgRawRate = clampRate(bgRawRate);
        }

        /**
         * Pins a rate into 0..1, so 1.5 becomes 1 and -0.2 becomes 0. A rate of 1 passes every
         * Math.random() draw, which is always below 1.
         */
        private static float clampRate(float rate) {
            if (rate < 0) {
                return 0;
            } else if (rate > 1) {
                return 1;
            } else {
                return rate;
            }
        }

        /**
         * All rates are zero, so events that fall back to this config never sample anything.
         */
        public static EventConfig createDefault() {
            return new EventConfig(ALL_EVENT, 0, 0, 0);
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof EventConfig) {
                return TextUtils.equals(((EventConfig) obj).name, name);
            }
            return false;
        }
    }

    public CollectConfig() {
        this.defaultConfig = EventConfig.createDefault();
    }

    /**
     * Later entries replace earlier ones with the same name, because the map is keyed by name.
     */
    public CollectConfig(Collection<EventConfig> configs) {
        for (EventConfig eventConfig : configs) {
            eventConfigs.put(eventConfig.name, eventConfig);
        }
        if (eventConfigs.containsKey(ALL_EVENT)) {
            this.defaultConfig = eventConfigs.get(ALL_EVENT);
        } else {
            this.defaultConfig = EventConfig.createDefault();
        }
    }

    /**
     * A JSONException stops the loop, and the array built so far is still returned.
     */
    public static String convertToJson(CollectConfig config) {
        JSONArray array = new JSONArray();
        try {
            for (EventConfig eventConfig : config.eventConfigs.values()) {
                JSONObject object = new JSONObject();
                object.put(JSON_PARAM_EVENT, eventConfig.name);
                object.put(JSON_PARAM_TEL_RAW_RATE, eventConfig.telRawRate);
                object.put(JSON_PARAM_BAR_RAW_RATE, eventConfig.barRawRate);
                object.put(JSON_PARAM_BG_RAW_RATE, eventConfig.bgRawRate);
                array.put(object);
            }
        } catch (JSONException e) {
            ZLog.w("CollectConfig", "toJsonText error", e);
        }
        return array.toString();
    }

    /**
     * Expects a JSON array. A missing event key, or text that is not an array (including an empty
     * string), throws JSONException. A missing rate reads as 0.
     */
    public static CollectConfig parseFromJson(String jsonText) throws JSONException {
        List<EventConfig> configs = new ArrayList<>();
        JSONArray array = new JSONArray(jsonText);
        int count = array.length();
        for (int i = 0; i < count; i++) {
            JSONObject object = array.getJSONObject(i);
            String event = object.getString(JSON_PARAM_EVENT);
            float telRawRate = (float) object.optDouble(JSON_PARAM_TEL_RAW_RATE, 0);
            float barRawRate = (float) object.optDouble(JSON_PARAM_BAR_RAW_RATE, 0);
            float bgRawRate = (float) object.optDouble(JSON_PARAM_BG_RAW_RATE, 0);
            configs.add(new EventConfig(event, telRawRate, barRawRate, bgRawRate));
        }
        return new CollectConfig(configs);
    }

    public static CollectConfig createDefault() {
        return new CollectConfig();
    }

    /**
     * A null or unmapped name falls through to defaultConfig.
     */
    public EventConfig getEventConfig(String eventType) {
        if (eventType != null && eventConfigs.containsKey(eventType)) {
            return eventConfigs.get(eventType);
        } else {
            return getDefaultConfig();
        }
    }

    public EventConfig getDefaultConfig() {
        return defaultConfig;
    }
}

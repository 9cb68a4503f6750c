/*
 * Turns a list into one JSON string per item for an intent extra, and back again, using JsonUtils
 * for each item.
 */
package com.ixvoro.android.discovery.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A list carried in an intent as one JSON text per item.
 */
public class JsonListUtils {
    private JsonListUtils() {
    }

    public static <T> ArrayList<String> toStringList(List<T> items) {
        // A null list gives an empty list.
        ArrayList<String> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                result.add(JsonUtils.toJson(item));
            }
        }
        return result;
    }

    public static <T> List<T> fromStringList(List<String> texts, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (texts != null) {
            for (String text : texts) {
                T item = JsonUtils.fromJson(text, type);
                // Texts that JsonUtils cannot parse come back as null and are dropped, so the
                // result can be shorter than the input.
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}

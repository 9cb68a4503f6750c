/*
 * Maps LogEntry objects to BSLogItem rows and converts Date values to and from epoch milliseconds
 * for Room storage.
 */
package com.ixvoro.android.bslog.core.db;

import androidx.room.TypeConverter;

import com.ixvoro.android.bslog.core.LogEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import androidx.annotation.NonNull;

public class Converters {

    public static BSLogItem toLogItem(@NonNull LogEntry logEntry) {
        BSLogItem item = new BSLogItem();
        // userId takes the entry's message and store takes its tag; id stays null, so the insert
        // assigns a key.
        item.userId = logEntry.message;
        item.logTime = logEntry.createTime;
        item.store = logEntry.tag;
        // extras is serialized to text through org.json's JSONObject.
        item.data = new JSONObject(logEntry.extras).toString();
        return item;
    }

    public static List<BSLogItem> toLogItems(@NonNull List<LogEntry> logEntry) {
        List<BSLogItem> items = new ArrayList<>();
        for (LogEntry log : logEntry){
            items.add(toLogItem(log));
        }
        return items;
    }

    /**
     * Null passes through in both directions; for example, Date(1500) becomes 1500L, and 1500L
     * becomes Date(1500) again.
     */
    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}

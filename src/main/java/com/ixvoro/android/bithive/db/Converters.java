/*
 * Room type converters that store a Date as its epoch-millisecond Long and read it back, passing
 * null through unchanged in both directions.
 */
package com.ixvoro.android.bithive.db;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

}

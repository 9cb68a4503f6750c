package com.ixvoro.android.zsww.base.utils;

import android.util.Log;

import com.ixvoro.android.zsww.base.service.datetime.V5DateTimeModule;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class V5JsonUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Built once on first use and shared, so later default locale or time zone changes are not
     * picked up.
     */
    private static ObjectMapper objectMapper;

    public static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            // Fields are read and written whatever their access modifiers.
            objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

            // Dates use "yyyy-MM-dd HH:mm:ss" in the device's default zone.
            DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getDefault());
            objectMapper.setDateFormat(dateFormat);
            DateTimeZone dateTimeZone = DateTimeZone.getDefault();
            TimeZone timeZone = dateTimeZone.toTimeZone();
            objectMapper.setTimeZone(timeZone);

            objectMapper.registerModule(new V5DateTimeModule());
            // Unknown JSON properties are skipped instead of failing the read.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            // Null fields are omitted from output.
            objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);   // 空值字段不序列化
        }

        return objectMapper;
    }

    public static String toJson(Object object) {
        try {
            // Any failure is logged and yields null.
            return getObjectMapper().writeValueAsString(object);
        } catch (Exception ex) {
            Log.e("V5JsonUtils", "writeValueAsString:" + ex);
        }

        return null;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {

            // Malformed or null json and type mismatches all yield null after logging.
            T dto = getObjectMapper().readValue(json, cls);
            return dto;
        } catch (Exception ex) {
            Log.e("V5JsonUtils", "readValue:" + ex);
        }
        return null;
    }

    public static <T> T fromJson(String json, TypeReference tfactory) {
        try {
            return (T) getObjectMapper().readValue(json, tfactory);
        } catch (Exception ex) {
            Log.e("V5JsonUtils", "readValue:" + ex);
        }

        return null;
    }

    public static <T> T fromJson(String json, JavaType type) {
        try {
            return getObjectMapper().readValue(json, type);
        } catch (Exception ex) {
            Log.e("V5JsonUtils", "readValue:" + ex);
        }
        return null;
    }

}

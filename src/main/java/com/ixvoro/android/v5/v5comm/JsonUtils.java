/*
 * Wraps the shared mapper with null-tolerant entry points. Each fromJson variant returns null for
 * null text before delegating. parseObject, parseJson, parseList, fromJsonList and fromJsonByType
 * are aliases that route to those variants. convert and convertList accept either JSON text or an
 * object already in memory and turn it into the requested type.
 */
package com.ixvoro.android.v5.v5comm;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

/**
 * JSON helpers over the app's one Jackson mapper ({@link V5JsonUtils#getObjectMapper()}).
 * Failures are logged and give null.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";

    public static ObjectMapper getMapper() {
        return V5JsonUtils.getObjectMapper();
    }

    public static String toJson(Object object) {
        return V5JsonUtils.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        return V5JsonUtils.fromJson(json, cls);
    }

    /**
     * The unchecked cast lets the caller choose T. A mismatch with the TypeReference is not caught
     * here; it shows up as a ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, TypeReference<?> type) {
        if (json == null) {
            return null;
        }
        return (T) V5JsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(String json, JavaType type) {
        if (json == null) {
            return null;
        }
        return V5JsonUtils.fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parseJson(String json, TypeReference<?> type) {
        return fromJson(json, type);
    }

    public static <T> T parseList(String json, TypeReference<?> type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonList(String json, TypeReference<?> type) {
        return fromJson(json, type);
    }

    public static <T> T fromJsonByType(String json, TypeReference<?> type) {
        return fromJson(json, type);
    }

    /**
     * Copies a value into another type: a String is read as JSON, any other object is converted
     * through the mapper's tree model.
     */
    public static <T> T convert(Object source, Class<T> cls) {
        if (source == null) {
            return null;
        }
        // JSON text is parsed as a document instead of being handed to convertValue as a single
        // string value.
        if (source instanceof String) {
            return fromJson((String) source, cls);
        }
        // Any conversion failure, such as a field whose type does not match, is logged and becomes
        // null instead of reaching the caller.
        try {
            return getMapper().convertValue(source, cls);
        } catch (Exception ex) {
            Log.e(TAG, "convertValue:" + ex);
        }
        return null;
    }

    public static <T> T convertList(Object source, TypeReference<T> type) {
        if (source == null) {
            return null;
        }
        if (source instanceof String) {
            // Same split as convert: text is parsed, and any other object goes through
            // convertValue with the generic type.
            return fromJson((String) source, type);
        }
        try {
            return getMapper().convertValue(source, type);
        } catch (Exception ex) {
            Log.e(TAG, "convertValue:" + ex);
        }
        return null;
    }
}

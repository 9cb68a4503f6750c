/*
 * Converts values to and from JSON with one shared, preconfigured Jackson ObjectMapper. Writing
 * turns a failure into an unchecked exception, while reading turns a null or broken text into
 * null.
 */
package com.ixvoro.android.discovery.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON for the discovery module's own extras and payloads. Unknown properties are skipped, and a
 * null or broken text gives null.
 */
public class JsonUtils {
    /**
     * One mapper is built and configured once. Jackson's ObjectMapper can be shared across threads
     * after configuration.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Wrapped so callers need not handle the checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as a List of a model type, which a Class cannot
     * express.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, type);
        } catch (IOException e) {
            return null;
        }
    }
}

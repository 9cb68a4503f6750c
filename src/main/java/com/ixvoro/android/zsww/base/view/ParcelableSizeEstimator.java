package com.ixvoro.android.zsww.base.view;

import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Rough byte estimate of a Parcelable's fields, taken by reflection rather than by writing a
 * Parcel.
 */
public class ParcelableSizeEstimator {

    // Parcelables on the current estimation path, so a cycle counts each one once.
    private static final ThreadLocal<Set<Object>> VISITED = new ThreadLocal<Set<Object>>() {
        @Override
        protected Set<Object> initialValue() {
            return Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        }
    };

    /**
     * Nulls and types not listed count 0. Short, Character, Byte and Map are examples. A list of
     * three Integers counts 12.
     */
    private static int estimateObjectSize(Object value) {
        int size = 0;
        if (value instanceof String) {
            size += ((String) value).length() * 2; // 2 bytes per char (UTF-16)
        } else if (value instanceof Integer) {
            size += 4; // Integer size is 4 bytes
        } else if (value instanceof Long) {
            size += 8; // Long size is 8 bytes
        } else if (value instanceof Float) {
            size += 4; // Float size is 4 bytes
        } else if (value instanceof Double) {
            size += 8; // Double size is 8 bytes
        } else if (value instanceof Boolean) {
            size += 1; // Boolean size is 1 byte
        } else if (value instanceof byte[]) {
            size += ((byte[]) value).length; // Estimate byte array size directly
        } else if (value instanceof Parcelable) {
            size += estimateParcelableSize((Parcelable) value);
        } else if (value instanceof ArrayList<?>) {
            ArrayList<?> list = (ArrayList<?>) value;
            for (Object item : list) {
                size += estimateObjectSize(item);
            }
        }
        // You can expand this method to handle other types as needed

        return size;
    }

    public static int estimateParcelableSize(Parcelable parcelable) {
        Set<Object> visited = VISITED.get();
        if (!visited.add(parcelable)) {
            return 0;
        }
        int size = 0;
        Class<?> clazz = parcelable.getClass();
        // Only fields declared on the runtime class are read; fields of superclasses are not
        // counted. Static fields are included.
        Field[] fields = clazz.getDeclaredFields();

        for (Field field : fields) {
            field.setAccessible(true);
            try {
                // Primitive fields come back boxed, so an int field matches Integer. A String
                // "abc" counts 6.
                Object value = field.get(parcelable);
                // Rough estimate based on Java type sizes
                if (value instanceof String) {
                    size += ((String) value).length() * 2; // 2 bytes per char (UTF-16)
                } else if (value instanceof Integer) {
                    size += 4; // Integer size is 4 bytes
                } else if (value instanceof Long) {
                    size += 8; // Long size is 8 bytes
                } else if (value instanceof Float) {
                    size += 4; // Float size is 4 bytes
                } else if (value instanceof Double) {
                    size += 8; // Double size is 8 bytes
                } else if (value instanceof Boolean) {
                    size += 1; // Boolean size is 1 byte
                } else if (value instanceof byte[]) {
                    size += ((byte[]) value).length; // Estimate byte array size directly
                } else if (value instanceof Parcelable) {
                    size += estimateParcelableSize((Parcelable) value);
                } else if (value instanceof ArrayList<?>) {
                    ArrayList<?> list = (ArrayList<?>) value;
                    for (Object item : list) {
                        size += estimateObjectSize(item);
                    }
                }
                // You can expand this section to handle other types as needed
            } catch (IllegalAccessException e) {
                // An unreadable field is logged and contributes 0.
                e.printStackTrace();
            }
        }

        visited.remove(parcelable);
        return size;
    }
}

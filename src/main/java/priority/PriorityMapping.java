/*
 * Translates between Priority constants and small integers using one map per direction, both built
 * once at class load; only the three constants put below convert, and each lookup throws rather
 * than returning a default.
 */
package priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.EnumMap;

import androidx.annotation.NonNull;

/**
 * Maps Priority values to the integer values that represent them, and back.
 */
public final class PriorityMapping {

    /**
     * Inverse of valueByPriority and filled from it, so values must stay distinct or a later
     * constant overwrites an earlier one's key.
     */
    private static SparseArray<Priority> priorityByValue = new SparseArray<>();
    private static EnumMap<Priority, Integer> valueByPriority =
            new EnumMap<>(Priority.class);

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Build the reverse mapping.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority), priority);
        }
    }

    /**
     * Converts Priority to its integer value.
     */
    public static int toValue(@NonNull Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value "
                    + priority);
        }
        return value;
    }

    @NonNull
    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        // Any int outside the mapped values, such as 3 or -1, lands here, while fromValue(1)
        // returns VERY_LOW.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        } else {
            return priority;
        }
    }
}

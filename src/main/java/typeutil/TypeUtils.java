/*
 * Static helpers for reflection: one strips a java.lang.reflect.Type down to its raw Class, the
 * other reports whether a class is primitive, String, a boxed primitive or Void.
 */
package typeutil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeUtils {

    /**
     * Loops in case getRawType returns something other than a Class; List<String> yields
     * List.class after one pass. A type variable, wildcard or generic array type throws
     * IllegalArgumentException, and so does null, because null is not an instance of either type.
     */
    public static Class<?> toRawClass(Type type) {
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
        return (Class<?>) type;
    }

    /**
     * Primitive classes, void.class included, return true through isPrimitive before any equals
     * check; a null argument throws NullPointerException at that first call.
     */
    public static boolean isSimpleType(Class<?> rawClass) {
        if (rawClass.isPrimitive()) {
            return true;
        } else if (rawClass.equals(String.class)) {
            return true;
        } else if (rawClass.equals(Integer.class)) {
            return true;
        } else if (rawClass.equals(Long.class)) {
            return true;
        } else if (rawClass.equals(Double.class)) {
            return true;
        } else if (rawClass.equals(Float.class)) {
            return true;
        } else if (rawClass.equals(Boolean.class)) {
            return true;
        } else if (rawClass.equals(Short.class)) {
            return true;
        } else if (rawClass.equals(Character.class)) {
            return true;
        } else if (rawClass.equals(Byte.class)) {
            return true;
        } else if (rawClass.equals(Void.class)) {
            return true;
        }
        return false;
    }
}

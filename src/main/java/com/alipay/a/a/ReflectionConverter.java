/*
 * Fallback converter that maps any object to a field-name map and back by reflection. encode walks
 * the class and each superclass up to Object, encoding every non-null field value through
 * EncoderChain. decode creates an instance with the no-argument constructor, then sets each
 * declared field whose name makes the input's b(name) true, using DecoderChain on a(name) with the
 * field's generic type. Checked reflection exceptions escape unwrapped through sneakyThrow.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.alipay.b_2;

public final class ReflectionConverter implements Decoder, Encoder
{
    @Override
    public final Object encode(final Object o) {
        try {
            // TreeMap keeps keys in name order; a subclass field whose name a superclass field
            // shares is overwritten by the superclass's non-null value, because superclasses are
            // visited later.
            final TreeMap treeMap = new TreeMap();
            Class<?> clazz = o.getClass();
            while (true) {
                final Field[] declaredFields = clazz.getDeclaredFields();
                // Checked after fetching fields, so Object's own fields are never included; this
                // is the loop's only exit apart from an exception.
                if (clazz.equals(Object.class)) {
                    return treeMap;
                }
                if (declaredFields != null && declaredFields.length > 0) {
                    for (final Field field : declaredFields) {
                        Object encoded = null;
                        // skip the synthetic reference to an enclosing instance
                        if (field != null && !"this$0".equals(field.getName())) {
                            final boolean accessible = field.isAccessible();
                            field.setAccessible(true);
                            final Object value = field.get(o);
                            if (value != null) {
                                field.setAccessible(accessible);
                                // Each non-null value goes back through the whole EncoderChain, so
                                // nested objects become nested maps.
                                encoded = EncoderChain.encode(value);
                            }
                        }
                        // Null fields, this$0 and values that encode to null are left out of the
                        // map rather than stored as null.
                        if (encoded != null) {
                            treeMap.put(field.getName(), encoded);
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    @Override
    public final boolean accepts(final Class<?> clazz) {
        // Accepts every class; in EncoderChain it must stay last or it would shadow the specific
        // encoders.
        return true;
    }
    
    @Override
    public final Object decode(final Object o, final Type type) {
        try {
            // Null for input that is not a b_2 follows the chain's convention, though no decoder
            // comes after this one.
            if (!o.getClass().equals(b_2.class)) {
                return null;
            }
            final b_2 json = (b_2)o;
            Class clazz = (Class)type;
            // Needs an accessible no-argument constructor; otherwise the checked exception from
            // newInstance propagates through sneakyThrow.
            final Object instance = clazz.newInstance();
            while (!clazz.equals(Object.class)) {
                final Field[] declaredFields = clazz.getDeclaredFields();
                if (declaredFields != null && declaredFields.length > 0) {
                    for (int length = declaredFields.length, i = 0; i < length; ++i) {
                        final Field field = declaredFields[i];
                        final String name = field.getName();
                        final Type genericType = field.getGenericType();
                        if (json.b(name)) {
                            field.setAccessible(true);
                            // Fields whose names the input lacks keep the values the constructor
                            // gave them.
                            field.set(instance, DecoderChain.decode(json.a(name), genericType));
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return instance;
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    // rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The RuntimeException return type is never produced; callers write throw sneakyThrow(...)
        // only so the compiler treats the catch block as ending.
        throw (T) thrown;
    }
}

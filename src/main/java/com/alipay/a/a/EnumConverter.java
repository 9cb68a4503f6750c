/*
 * Maps enum constants to their name() strings and back through Enum.valueOf on the target class.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

public final class EnumConverter implements Decoder, Encoder
{
    @Override
    public final Object encode(final Object o) {
        return ((Enum)o).name();
    }
    
    @Override
    public final boolean accepts(final Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object decode(final Object o, final Type type) {
        // The input's toString() must match a constant name exactly, or valueOf throws
        // IllegalArgumentException; a Type that is not a Class fails the cast.
        return Enum.valueOf((Class<Enum>)type, o.toString());
    }
}

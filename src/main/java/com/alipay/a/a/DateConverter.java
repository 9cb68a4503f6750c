/*
 * Maps java.util.Date and its subclasses to epoch milliseconds from getTime(), and decodes by
 * wrapping the value in a new Date.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateConverter implements Decoder, Encoder
{
    @Override
    public final Object encode(final Object o) {
        return ((Date)o).getTime();
    }
    
    @Override
    public final boolean accepts(final Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object decode(final Object o, final Type type) {
        return new Date((long)o);
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

public final class sub30_2 implements implement_2, extends2_2
{
    @Override
    public final Object a(final Object o) {
        // Encodes as milliseconds since the epoch, matching what the Date(long) decode expects.
        return ((Date)o).getTime();
    }
    
    @Override
    public final boolean unname(final Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object var1(final Object o, final Type type) {
        // Input must be a Long; an Integer value fails this cast.
        return new Date((long)o);
    }
}

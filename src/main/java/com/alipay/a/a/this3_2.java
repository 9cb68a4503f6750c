package com.alipay.a.a;

import java.lang.reflect.Type;

public final class this3_2 implements implement_2, extends2_2
{
    @Override
    public final Object a(final Object o) {
        // Encodes by name(), not toString(), so an overridden toString never changes the output.
        return ((Enum)o).name();
    }
    
    @Override
    public final boolean unname(final Class<?> clazz) {
        return Enum.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object var1(final Object o, final Type type) {
        // type must be the enum's Class; an unknown name throws IllegalArgumentException.
        return Enum.valueOf((Class<Enum>)type, o.toString());
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;

import typeutil.TypeUtils;

public final class it1_2 implements implement_2, extends2_2
{
    @Override
    public final Object a(final Object o) {
        return o;
    }
    
    @Override
    public final boolean unname(final Class<?> clazz) {
        // Simple types pass through unchanged both ways; first in both chains, so they never reach
        // reflection.
        return TypeUtils.isSimpleType(clazz);
    }
    
    @Override
    public final Object var1(final Object o, final Type type) {
        return o;
    }
}

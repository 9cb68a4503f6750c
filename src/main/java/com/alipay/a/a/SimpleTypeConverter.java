/*
 * Passes values of any class that TypeUtils.isSimpleType accepts through unchanged in both
 * directions; being first in both chains, it handles those classes before any other converter.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;

import typeutil.TypeUtils;

public final class SimpleTypeConverter implements Decoder, Encoder
{
    @Override
    public final Object encode(final Object o) {
        return o;
    }
    
    @Override
    public final boolean accepts(final Class<?> clazz) {
        return TypeUtils.isSimpleType(clazz);
    }
    
    @Override
    public final Object decode(final Object o, final Type type) {
        return o;
    }
}

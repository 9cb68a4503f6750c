package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Decoder: mlgb_2 calls var1 only after unname accepts the raw class; null passes on.
 */
public interface implement_2
{
    boolean unname(final Class<?> clazz);
    
    Object var1(final Object value, final Type type);
}

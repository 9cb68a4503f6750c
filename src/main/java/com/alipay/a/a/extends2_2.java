package com.alipay.a.a;

/**
 * Encoder: or1_2 calls a only after unname accepts the class; null means skip.
 */
public interface extends2_2
{
    Object a(final Object value);
    
    boolean unname(final Class<?> clazz);
}

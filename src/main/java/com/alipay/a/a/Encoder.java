package com.alipay.a.a;

/**
 * Encoder: EncoderChain calls encode only after accepts returns true for the class; null means
 * skip.
 */
public interface Encoder
{
    Object encode(final Object value);
    
    boolean accepts(final Class<?> clazz);
}

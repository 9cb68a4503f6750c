package com.alipay.a.a;

import java.lang.reflect.Type;

/**
 * Decoder: DecoderChain calls decode only after accepts returns true for the raw class; null
 * passes on.
 */
public interface Decoder
{
    boolean accepts(final Class<?> clazz);
    
    Object decode(final Object value, final Type type);
}

/*
 * Decodes an a_2 value into a HashSet, decoding each item through DecoderChain with the set's
 * element type. For Set<String> the element type is String; a raw Set falls back to Object.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.json.alipay.a_2;

/**
 * Decode-only: implements Decoder but not Encoder, so it has no encoding side.
 */
public final class SetDecoder implements Decoder
{
    @Override
    public final boolean accepts(final Class<?> clazz) {
        return Set.class.isAssignableFrom(clazz);
    }
    
    @Override
    public final Object decode(final Object o, Type type) {
        // Null for other inputs lets DecoderChain try the later decoders, var1_2 onward.
        if (!o.getClass().equals(a_2.class)) {
            return null;
        }
        final a_2 array = (a_2)o;
        final HashSet<Object> set = (HashSet<Object>)new HashSet<Object>();
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType)type).getActualTypeArguments()[0];
        }
        else {
            type = Object.class;
        }
        for (int i = 0; i < array.a(); ++i) {
            // Items that decode to equal values collapse into one set entry.
            set.add(DecoderChain.decode(array.a(i), type));
        }
        return set;
    }
}

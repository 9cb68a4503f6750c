/*
 * Turns Java objects into encoded values and then into text. encode tries each encoder in list
 * order and returns the first non-null result, and ArrayConverter and ReflectionConverter call it
 * again for elements and fields. toJson then chooses an output form by the encoded value's class:
 * simple type, Collection or Map, throwing for anything else.
 */
package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

import typeutil.TypeUtils;

public final class EncoderChain
{
    /**
     * Encoders tried in list order; ReflectionConverter accepts any class and always returns a map,
     * so it must stay last.
     */
    private static List<Encoder> encoders;
    
    static {
        (EncoderChain.encoders = new ArrayList<Encoder>()).add(new SimpleTypeConverter());
        // SetDecoder is absent from this list because it implements only Decoder.
        EncoderChain.encoders.add(new EnumConverter());
        EncoderChain.encoders.add(new DateConverter());
        EncoderChain.encoders.add(new end4_2());
        EncoderChain.encoders.add(new var1_2());
        EncoderChain.encoders.add(new ArrayConverter());
        EncoderChain.encoders.add(new ReflectionConverter());
    }
    
    public static String toJson(final Object obj) {
        if (obj == null) {
            return null;
        }
        final Object value = encode(obj);
        if (TypeUtils.isSimpleType(value.getClass())) {
            return b_2.c(value.toString());
        }
        // ArrayConverter results are ArrayLists and take this branch; ReflectionConverter's
        // TreeMap results take the Map branch below.
        if (Collection.class.isAssignableFrom(value.getClass())) {
            return new a_2((List)value).toString();
        }
        if (Map.class.isAssignableFrom(value.getClass())) {
            return new b_2((Map)value).toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(value.getClass()));
    }
    
    public static Object encode(final Object o) {
        if (o == null) {
            return null;
        }
        for (final Encoder encoder : EncoderChain.encoders) {
            if (encoder.accepts(o.getClass())) {
                final Object encode = encoder.encode(o);
                if (encode != null) {
                    return encode;
                }
            }
        }
        // Reached only if every accepting encoder returned null; ReflectionConverter accepts all
        // classes and either returns a map or throws, so this is unreachable while it stays in the
        // list.
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(o.getClass()));
    }
}

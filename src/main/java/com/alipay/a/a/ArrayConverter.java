/*
 * Converts Java object arrays for both chains: encoding collects each element's EncoderChain
 * result in an ArrayList, and decoding takes an a_2 value and builds a typed array, decoding each
 * item through DecoderChain with the array's component type.
 */
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.alipay.a_2;

public final class ArrayConverter implements Decoder, Encoder
{
    @Override
    public final Object encode(final Object o) {
        final Object[] array = (Object[])o;
        final ArrayList<Object> list = new ArrayList<Object>();
        for (int length = array.length, i = 0; i < length; ++i) {
            list.add(EncoderChain.encode(array[i]));
        }
        return list;
    }
    
    @Override
    public final boolean accepts(final Class<?> clazz) {
        return clazz.isArray();
    }
    
    @Override
    public final Object decode(final Object o, final Type type) {
        // Returning null lets DecoderChain move on to later decoders when the input is not an a_2.
        if (!o.getClass().equals(a_2.class)) {
            return null;
        }
        final a_2 jsonArray = (a_2)o;
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        // Example: for String[].class the component type is String, so every item is decoded as a
        // String.
        final Class<?> componentType = ((Class)type).getComponentType();
        final int length = jsonArray.a();
        final Object instance = Array.newInstance(componentType, length);
        for (int i = 0; i < length; ++i) {
            Array.set(instance, i, DecoderChain.decode(jsonArray.a(i), componentType));
        }
        return instance;
    }
}

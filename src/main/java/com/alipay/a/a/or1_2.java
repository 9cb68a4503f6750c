package com.alipay.a.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

import typeutil.TypeUtils;

public final class or1_2
{
    /**
     * Encoders tried in list order; if2_2 accepts any class and always returns a map, so it must
     * stay last.
     */
    private static List<extends2_2> unname;
    
    static {
        (or1_2.unname = new ArrayList<extends2_2>()).add(new it1_2());
        or1_2.unname.add(new this3_2());
        or1_2.unname.add(new sub30_2());
        or1_2.unname.add(new end4_2());
        or1_2.unname.add(new var1_2());
        or1_2.unname.add(new unname_2());
        or1_2.unname.add(new if2_2());
    }
    
    public static String unname(final Object obj) {
        if (obj == null) {
            return null;
        }
        // Encoding happens first, so e.g. a Date arrives below as its millisecond long.
        final Object value = var1(obj);
        if (TypeUtils.isSimpleType(value.getClass())) {
            return b_2.c(value.toString());
        }
        if (Collection.class.isAssignableFrom(value.getClass())) {
            return new a_2((List)value).toString();
        }
        if (Map.class.isAssignableFrom(value.getClass())) {
            return new b_2((Map)value).toString();
        }
        // Anything else the encoders produce is rejected rather than stringified.
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(value.getClass()));
    }
    
    public static Object var1(final Object o) {
        if (o == null) {
            return null;
        }
        // The first encoder that accepts the class and returns non-null wins.
        for (final extends2_2 encoder : or1_2.unname) {
            if (encoder.unname(o.getClass())) {
                final Object encode = encoder.a(o);
                if (encode != null) {
                    return encode;
                }
            }
        }
        // Reached only when every accepting encoder returned null.
        throw new IllegalArgumentException("Unsupported Class : " + String.valueOf(o.getClass()));
    }
}

package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

import typeutil.TypeUtils;

public final class mlgb_2
{
    /**
     * Decoders tried in list order; if2_2 accepts every class, so it must remain last.
     */
    static List<implement_2> unname;
    
    static {
        (mlgb_2.unname = new ArrayList<implement_2>()).add(new it1_2());
        mlgb_2.unname.add(new this3_2());
        mlgb_2.unname.add(new sub30_2());
        mlgb_2.unname.add(new end4_2());
        mlgb_2.unname.add(new overides1_2());
        mlgb_2.unname.add(new var1_2());
        mlgb_2.unname.add(new unname_2());
        mlgb_2.unname.add(new if2_2());
    }

    public static final <T> T unname(final Object o, final Type type) {
        // The first non-null result wins; a decoder that accepts the type but returns null lets
        // later ones try.
        for (final implement_2 decoder : mlgb_2.unname) {
            if (decoder.unname(TypeUtils.toRawClass(type))) {
                final Object decoded = decoder.var1(o, type);
                if (decoded != null) {
                    return (T) decoded;
                }
            }
        }
        // Null when no decoder produced a value.
        return null;
    }
    
    public static final Object var1(final String s, final Type type) {
        // Null or empty input yields null without consulting any decoder.
        if (s == null || s.length() == 0) {
            return null;
        }
        final String trim = s.trim();
        Object obj;
        // Text wrapped in [ ] or { } is parsed first; anything else goes on as the raw trimmed
        // string, e.g. " 42 " becomes "42".
        if (trim.startsWith("[") && trim.endsWith("]")) {
            obj = new a_2(trim);
        }
        else {
            if (!trim.startsWith("{") || !trim.endsWith("}")) {
                return unname(trim, type);
            }
            obj = new b_2(trim);
        }
        return unname(obj, type);
    }
}

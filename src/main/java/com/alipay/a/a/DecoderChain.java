/*
 * Turns parsed values or raw text into Java objects of a requested type. fromJson chooses a parse
 * form from the trimmed text's outer brackets, then decode walks the static decoder list, asking
 * each whether it accepts the raw class of the target type and returning the first non-null
 * result. Converters call decode again for nested items and fields, so the same list serves the
 * whole recursion.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.alipay.a_2;
import org.json.alipay.b_2;

import typeutil.TypeUtils;

public final class DecoderChain
{
    /**
     * Decoders tried in list order; ReflectionConverter accepts every class, so it must remain
     * last.
     */
    static List<Decoder> decoders;
    
    static {
        (DecoderChain.decoders = new ArrayList<Decoder>()).add(new SimpleTypeConverter());
        DecoderChain.decoders.add(new EnumConverter());
        DecoderChain.decoders.add(new DateConverter());
        DecoderChain.decoders.add(new end4_2());
        DecoderChain.decoders.add(new SetDecoder());
        DecoderChain.decoders.add(new var1_2());
        DecoderChain.decoders.add(new ArrayConverter());
        DecoderChain.decoders.add(new ReflectionConverter());
    }

    /**
     * Returns null when no decoder accepts the type or every accepting one returns null, for
     * example when ReflectionConverter receives input that is not a b_2.
     */
    public static final <T> T decode(final Object o, final Type type) {
        for (final Decoder decoder : DecoderChain.decoders) {
            if (decoder.accepts(TypeUtils.toRawClass(type))) {
                final Object decoded = decoder.decode(o, type);
                if (decoded != null) {
                    return (T) decoded;
                }
            }
        }
        return null;
    }
    
    public static final Object fromJson(final String s, final Type type) {
        if (s == null || s.length() == 0) {
            return null;
        }
        final String trim = s.trim();
        Object obj;
        // Text wrapped in [ ] is parsed into an a_2 and text wrapped in { } into a b_2; anything
        // else, such as a bare number, goes to decode as the trimmed String.
        if (trim.startsWith("[") && trim.endsWith("]")) {
            obj = new a_2(trim);
        }
        else {
            if (!trim.startsWith("{") || !trim.endsWith("}")) {
                return decode(trim, type);
            }
            obj = new b_2(trim);
        }
        return decode(obj, type);
    }
}

package com.ixvoro.android.discovery.util;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Sort keys for names: Chinese characters become their pinyin, everything upper case, so
 * "张三" sorts under Z. A name that does not start with a letter sorts under "#".
 */
public class SortKeyUtil {
    private static Transliterator transliterator;

    private SortKeyUtil() {
    }

    public static String toSortKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String latin;
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = transliterator.transliterate(name);
        } catch (RuntimeException e) {
            latin = name;
        }
        String key = latin.replace(" ", "").toUpperCase(Locale.ROOT);
        if (key.isEmpty() || !LetterUtils.isLetter(key.substring(0, 1))) {
            return "#" + key;
        }
        return key;
    }
}

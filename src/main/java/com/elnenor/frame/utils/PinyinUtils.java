package com.elnenor.frame.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Pinyin of Chinese text (ICU's Han-Latin transliteration), for sorting by name. */
public class PinyinUtils {
    private static Transliterator transliterator;

    public static synchronized String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
        } catch (RuntimeException e) {
            Logger2.warn("PinyinUtils", "getPinyin: " + e);
            return text;
        }
    }

    /** The upper-case first letter, or "#" when it is not a letter A-Z. */
    public static String getInitial(String pinyin) {
        if (pinyin == null || pinyin.isEmpty()) {
            return "#";
        }
        char c = Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}

/*
 * Four precompiled patterns, each used through a method that returns false for null and otherwise
 * needs the whole text to match.
 */
package com.elnenor.missionhall.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the account forms.
 */
public class RegularUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * For example, 13812345678 passes, while 12812345678 fails on its second digit and any
     * 12-digit number fails on length.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CJK = Pattern.compile("^[\\u4e00-\\u9fa5·]+$");
    private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z ]+$");

    /**
     * Empty text fails every check, since each pattern needs at least one character.
     */
    public static boolean isEmailValid(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isCJKOnly(String text) {
        return text != null && CJK.matcher(text).matches();
    }

    public static boolean isEnglishOnly(String text) {
        return text != null && ENGLISH.matcher(text).matches();
    }
}

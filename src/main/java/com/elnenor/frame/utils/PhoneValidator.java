package com.elnenor.frame.utils;

import org.json.JSONArray;

import java.util.regex.Pattern;

/**
 * Phone number checks, two-digit date parts, and the one-string form of a list of paths or URLs
 * (entries joined by a line break, which no URL or path holds; commas may stand in URLs).
 */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final String SEPARATOR = "\n";

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isValid(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobileNumber(phone);
    }

    /** 5 gives "05", 12 gives "12". */
    public static String formatDatePart(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String formatTwoDigits(int value) {
        return formatDatePart(value);
    }

    public static String listToString(String[] items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            String item = items[i];
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(item == null ? "" : item);
        }
        return sb.toString();
    }

    /** The reverse of {@link #listToString}; an empty array for null or "". */
    public static String[] splitToArray(String text) {
        if (text == null || text.isEmpty()) {
            return new String[0];
        }
        return text.split(SEPARATOR, -1);
    }

    public static String[] stringToList(String text) {
        return splitToArray(text);
    }

    /** The array's strings in the one-string form. */
    public static String parseArray(JSONArray array) {
        if (array == null) {
            return "";
        }
        String[] items = new String[array.length()];
        for (int i = 0; i < items.length; i++) {
            items[i] = array.optString(i);
        }
        return listToString(items);
    }

    public static String joinJsonArray(JSONArray array) {
        return parseArray(array);
    }

    public static String toStringList(JSONArray array) {
        return parseArray(array);
    }
}

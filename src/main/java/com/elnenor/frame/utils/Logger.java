package com.elnenor.frame.utils;

/**
 * Debug log that writes only while {@link #debugEnabled} is on.
 */
public class Logger {
    public static boolean debugEnabled;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Logger2.debug(tag, msg);
        }
    }
}

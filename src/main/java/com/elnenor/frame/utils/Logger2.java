/*
 * Writes messages to the Android log at debug, info, warning or error level while the shared
 * enabled flag is on; the other methods are aliases for these four.
 */
package com.elnenor.frame.utils;

import android.util.Log;

/**
 * The app's log, under the names its callers use; {@link #enabled} switches it.
 */
public class Logger2 {
    /**
     * Public and static, so any caller can switch logging off for the whole process; it starts on.
     */
    public static boolean enabled = true;

    /**
     * log writes at debug level.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Alias for info.
     */
    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Alias for error.
     */
    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Alias for info.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Alias for error.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Alias for warn.
     */
    public static void w(String tag, String msg) {
        warn(tag, msg);
    }
}

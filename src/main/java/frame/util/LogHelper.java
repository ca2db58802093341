/*
 * Static wrappers around android.util.Log that do nothing while the public enabled flag is false;
 * the untagged variants all use the fixed tag way. The constructor throws, so the class is only
 * usable through its static methods.
 */
package frame.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "way";
    public static boolean enabled = true;

    private LogHelper() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debugTagged(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void errorTagged(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void verboseTagged(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    /**
     * The assertions depend on the same flag: with enabled false, a failing assertTrue and fail
     * both return silently instead of throwing AssertionError.
     */
    public static void assertTrue(boolean test, String msg) {
        if (enabled && !test) {
            throw new AssertionError(msg);
        }
    }

    public static void fail(String msg) {
        if (enabled) {
            throw new AssertionError(msg);
        }
    }
}

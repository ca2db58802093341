package util;

import com.elnenor.frame.utils.Logger2;

/** Debug log of the integration pages; writes only while enabled. */
public class DebugLog {
    public static boolean enabled;

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Logger2.debug(tag, msg);
        }
    }
}

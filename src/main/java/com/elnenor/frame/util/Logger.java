/*
 * Forwards tagged messages to Logger2.log, which writes them at debug level while logging is
 * enabled.
 */
package com.elnenor.frame.util;

import com.elnenor.frame.utils.Logger2;

public class Logger {
    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}

/*
 * Wraps android.util.Log behind the public isDebug switch, which starts false, so nothing is
 * written until a caller sets it to true. The single-argument methods log under the fixed tag
 * "way".
 */
package com.elnenor.missionhall.utils.common;

import android.util.Log;

/**
 * 打印工具
 */

public class Logger {
    private static final String TAG = "way";
    public static  boolean isDebug = false;

    private Logger() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    /**
     * Like the other tagged variants below, this writes at info level through Log.i, whatever the
     * method name.
     */
    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

}

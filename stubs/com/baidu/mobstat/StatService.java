package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu mobile statistics (not served by any registry): records the calls made to
 * it in {@link #events} and sends nothing.
 */
public class StatService {

    /** One line per call, "method argument", oldest first. */
    public static final List<String> events = new ArrayList<>();
    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void start(Context context) {
        record("start", context.getPackageName());
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        record("setAppChannel", channel);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        record("onPageEnd", pageName);
    }

    private static synchronized void record(String name, String detail) {
        events.add(name + " " + detail);
        if (debugOn) {
            Log.d("StatService", name + " " + detail);
        }
    }
}

/*
 * Stand-in for ShareSDK's entry point: one Platform per name. The result every share reports is
 * RESULT_COMPLETE unless setResult chose another.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    public static final int RESULT_COMPLETE = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_CANCEL = 2;

    static volatile int result = RESULT_COMPLETE;
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            p = new Platform(name);
            PLATFORMS.put(name, p);
        }
        return p;
    }

    public static void setResult(int shareResult) {
        result = shareResult;
    }
}

package com.hmt.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the HMT analytics SDK (not served by any registry), under the name its caller
 * uses: l(Context) starts the agent, which here only notes that it was started.
 */
public class a_2 {
    public static boolean started;

    public static void l(Context context) {
        started = true;
        Log.d("HMT", "init " + context.getPackageName());
    }
}

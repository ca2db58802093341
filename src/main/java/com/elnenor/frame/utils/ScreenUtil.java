/*
 * Reads screen size from the resources' display metrics and tells whether the screen is longer
 * than 16:9.
 */
package com.elnenor.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        // Display metrics can leave out the system bars, so this may be smaller than the physical
        // screen.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Taller than 16:9 (an 18:9 or longer screen). */
    public static boolean isTallScreen(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Using the long and short sides makes the result the same in portrait and landscape.
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The ratio is compared by cross-multiplying in integers: 1080x2160 gives 19440 > 17280,
        // so true; 1080x1920 gives 17280 = 17280, so false. A zero side gives false.
        return shortSide > 0 && longSide * 9 > shortSide * 16;
    }
}

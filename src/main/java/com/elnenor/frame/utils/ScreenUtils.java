/*
 * Gives screen width and height through ScreenUtil, and the real display height through the window
 * service.
 */
package com.elnenor.frame.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // Same as ScreenUtil.getScreenWidth.
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        // Same as ScreenUtil.getScreenHeight.
        return ScreenUtil.getScreenHeight(context);
    }

    /** The full display height, system bars included. */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window service, the height from display metrics is used, which may leave out
        // the system bars.
        if (wm == null) {
            return getScreenHeight(context);
        }
        Point size = new Point();
        // getRealSize gives the display's full size, including the status and navigation bars.
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }
}

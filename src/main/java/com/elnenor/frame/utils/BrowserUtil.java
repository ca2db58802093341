/*
 * Reports whether any app can open a web link, via BrowserUtils.hasBrowser.
 */
package com.elnenor.frame.utils;

import android.content.Context;

public class BrowserUtil {
    public static boolean hasBrowser(Context context) {
        return BrowserUtils.hasBrowser(context);
    }
}

package com.elnenor.frame.utils;

import android.os.Build;

public class HardwareUtils {
    /** OpenGL ES 3.0, which the editor's renderer needs, came with API 18. */
    public static boolean isHardwareSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}

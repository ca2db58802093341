/*
 * Reports whether a bitmap can still be used, via BitmapUtil.isValid.
 */
package com.elnenor.frame.utils;

import android.graphics.Bitmap;

public class ImageHelper {
    public static boolean isValid(Bitmap bitmap) {
        return BitmapUtil.isValid(bitmap);
    }
}

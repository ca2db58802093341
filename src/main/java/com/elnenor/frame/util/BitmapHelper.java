/*
 * Reports whether a bitmap can still be used by passing it to BitmapUtil.isValid.
 */
package com.elnenor.frame.util;

import android.graphics.Bitmap;

import com.elnenor.frame.utils.BitmapUtil;

public class BitmapHelper {
    public static boolean isUsable(Bitmap bitmap) {
        return BitmapUtil.isValid(bitmap);
    }
}

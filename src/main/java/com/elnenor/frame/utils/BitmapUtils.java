package com.elnenor.frame.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static boolean isValid(Bitmap bitmap) {
        return BitmapUtil.isValid(bitmap);
    }

    /** Scales the bitmap to the given height in pixels, keeping its aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float height) {
        if (!isValid(bitmap) || bitmap.getHeight() == 0) {
            return bitmap;
        }
        int h = Math.max(1, Math.round(height));
        int w = Math.max(1, Math.round(bitmap.getWidth() * height / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}

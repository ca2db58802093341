package com.elnenor.frame.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnenor.frame.utils.ImageUtils;

public class BitmapFileUtils {
    /** Writes the bitmap to dir/name; true when written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String dir, String name, int quality) {
        return ImageUtils.saveBitmap(bitmap, dir, name, quality);
    }
}

package com.elnenor.frame.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return BitmapUtil.toHeadBitmap(bitmap);
    }

    /**
     * Writes the bitmap to dir/name (PNG when the name ends in .png, else JPEG) at the given
     * quality; true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        if (!BitmapUtil.isValid(bitmap) || dir == null) {
            return false;
        }
        new File(dir).mkdirs();
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger2.error("ImageUtils", "saveBitmap: " + e);
            return false;
        }
    }
}

/*
 * Checks whether a bitmap can still be used, cuts round avatar images, and decodes images from
 * files.
 */
package com.elnenor.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapUtil {

    /** Not null and not recycled. */
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /** The largest centred circle of the bitmap, outside it transparent. */
    public static Bitmap toHeadBitmap(Bitmap src) {
        // A null or recycled source is handed back unchanged, so callers must still check the
        // result.
        if (!isValid(src)) {
            return src;
        }
        // The output is a square whose side is the source's shorter side.
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        // The shader is shifted so that the middle square of the source is drawn; for a 200x100
        // source, size is 100 and the shift is (-50, 0).
        matrix.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Only the inscribed circle is painted, so the corners of the new ARGB_8888 bitmap stay
        // transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    public static Bitmap makeHeadBitmap(Bitmap src) {
        return toHeadBitmap(src);
    }

    public static Bitmap decodeBitmap(String path, BitmapFactory.Options options) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and also when the
        // options only ask for the image bounds.
        return BitmapFactory.decodeFile(path, options);
    }
}

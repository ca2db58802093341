/*
 * Shrinks an image file in two stages, a power-of-two sampled decode and then an exact scale. It
 * writes the result in the given format and quality to outPath, creating that path's parent
 * folders first.
 */
package frame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding and compression behind ImageCompressor.
 */
class ImageUtil {

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least maxWidth
     * by maxHeight, then scales it down to fit inside maxWidth by maxHeight.
     */
    static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the dimensions into outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // For 4000x3000 into 1000x1000, sample 2 leaves 2000x1500, but sample 4 would give only
        // 750 rows. The loop therefore stops at 2, and the scale below halves the image to
        // 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                    Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
            // createScaledBitmap can return the same bitmap, and that one is the result, so it
            // must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    static File compressImage(File file, int maxWidth, int maxHeight, Bitmap.CompressFormat format,
                              int quality, String outPath) throws IOException {
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        Bitmap bitmap = decodeSampledBitmap(file, maxWidth, maxHeight);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(format, quality, fos);
        } finally {
            // Freed even when writing fails, since the bitmap is never returned.
            bitmap.recycle();
        }
        return out;
    }
}

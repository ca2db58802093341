package frame.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixUtils {

    private MatrixUtils() {
    }

    /**
     * Scales the bitmap to fit inside width by height, keeping its aspect ratio, and centres it.
     */
    public static Matrix getFitMatrix(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    public static Matrix getBitmapMatrix(Bitmap bitmap, int width, int height) {
        return getFitMatrix(bitmap, width, height);
    }
}

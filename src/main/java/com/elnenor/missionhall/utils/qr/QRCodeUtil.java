package com.elnenor.missionhall.utils.qr;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the QR share image.
 */
public class QRCodeUtil {
    /**
     * The largest centred square of the bitmap, scaled to edge x edge.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (bitmap == null || edgeLength <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, edgeLength, edgeLength, true);
    }
}

package com.elnenor.missionhall.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

@Deprecated
public class BitmapSampler {
    private static int outHeight;
    private static int outWidth;
    private static String mimeType;

    /**
     * 该方法从资源文件中解析bitmap 并进行了bitmap大小的限制
     *
     * @param res
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize 计算出采样系数
        outHeight = options.outHeight;
        outWidth = options.outWidth;
        mimeType = options.outMimeType;
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 计算bitmap的采样系数
     * <p>
     * 该方法采用计算宽高比来确定image的最小采样系数(2的指数)
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image

        final int height = outHeight;
        final int width = outWidth;
        int inSampleSize = 1;

        // Example: a 3000x4000 source with a 500x500 request goes 1, 2, 4 and stops at 4, since
        // 1500/4 is below 500. That decodes to 750x1000.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}

/*
 * Produces a blurred backdrop. takeScreenShot copies a view's drawing cache into a bitmap, and
 * getGaussBitmap shrinks such a bitmap, blurs it with NativeStackBlur and lays ImageUtils' colour
 * layer over it. Either method returns null when it has no image to work on.
 */
package com.elnenor.missionhall.utils.GaussUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;

import com.elnenor.missionhall.utils.common.ImageUtils;
import com.commit451.nativestackblur.NativeStackBlur;

/**
 * 图片模糊处理算法
 */

public class GaussBitmap {
    public static Bitmap getGaussBitmap(Bitmap bitmap, Context context) {
        Bitmap bitmap_conform;
        if (null != bitmap) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            int dividing = 10;

            // Shrinks the image to fit within a tenth of the screen while keeping the aspect
            // ratio, so the radius-80 blur works on few pixels: a 1080x1920 capture on a 1080x1920
            // screen becomes 108x192.
            bitmap = ImageUtils.reduce(bitmap, screenWidth / dividing, screenHeight / dividing, true);
            Bitmap blurBitmap = NativeStackBlur.process(bitmap, 80);
            bitmap_conform = ImageUtils.toConformBitmap(blurBitmap);
        } else {
            bitmap_conform = null;
        }
        return bitmap_conform;
    }

    public static Bitmap takeScreenShot(View shotView) {
        // 设置是否可以进行绘图缓存
        shotView.setDrawingCacheEnabled(true);
        shotView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // 如果绘图缓存无法，强制构建绘图缓存
        shotView.buildDrawingCache();
        // 返回这个缓存视图

        Bitmap bitmap;
        if (shotView.getDrawingCache() == null) {
            bitmap = null;
        } else {
            // Copies the cache so the result stays valid after destroyDrawingCache below releases
            // it.
            bitmap = Bitmap.createBitmap(shotView.getDrawingCache());

            // 设置是否可以进行绘图缓存
            shotView.setDrawingCacheEnabled(false);
            // this call may be expensive if
            // you intend to reuse the cache.
            shotView.destroyDrawingCache();
        }
        return bitmap;
    }
}

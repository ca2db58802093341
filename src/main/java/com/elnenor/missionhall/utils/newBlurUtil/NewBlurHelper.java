/*
 * Turns a view into a blurred, tinted bitmap in two steps. takeScreenShot draws the view into a
 * new ARGB bitmap, and blur scales it down by the factor's sampling, runs NativeStackBlur on it
 * and paints the factor's colour over the result.
 */
package com.elnenor.missionhall.utils.newBlurUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.commit451.nativestackblur.NativeStackBlur;

/**
 * Blurred backgrounds of the hall's pages and dialogs: a screenshot of a view, scaled down,
 * blurred and tinted.
 */
public class NewBlurHelper {

    public static Bitmap takeScreenShot(View view) {
        // Clamped to 1 because createBitmap rejects a zero size, which a view that is not yet laid
        // out reports.
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap blur(Bitmap bitmap, Context context) {
        return blur(bitmap, context, new BlurFactor());
    }

    public static Bitmap blur(Bitmap bitmap, Context context, BlurFactor factor) {
        int sampling = Math.max(1, factor.sampling);
        // For example, 1080x1920 at sampling 4 gives 270x480 and a radius of 25/4 = 6; the result
        // stays at the reduced size.
        int width = Math.max(1, bitmap.getWidth() / sampling);
        int height = Math.max(1, bitmap.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap blurred = NativeStackBlur.process(small, Math.max(1, factor.radius / sampling));
        new Canvas(blurred).drawColor(factor.color);
        return blurred;
    }
}

/*
 * Decodes the bundled mh_gaussian_bg drawable into a Bitmap. It returns null when the context is
 * null, when decoding yields nothing or when decoding throws.
 */
package com.elnenor.missionhall.utils.interact_gz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnenor.missionhall.R;

/**
 * Description: 用于处理图片相关操作
 */

public class BitmapUtils {
    /**
     * 获取高斯背景的bitmap
     */
    public static Bitmap getBitmapGaussBg(Context context){
        Bitmap bitmapGaussBg = null;
        if (context != null) {
            try {
               // A fresh Bitmap is decoded on every call; nothing is cached.
               bitmapGaussBg =  BitmapFactory.decodeResource(context.getResources(), R.drawable.mh_gaussian_bg);
            } catch (Exception e) {
                e.printStackTrace();
            } 
        }

        return bitmapGaussBg;
    }
}

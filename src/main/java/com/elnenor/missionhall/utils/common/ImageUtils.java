package com.elnenor.missionhall.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

/**
 * 图片处理工具类
 */

public class ImageUtils {

    /**
     * 按纠制的宽高缩放图片
     *
     * @param bitmap    bitmap
     * @param newWidth  新的宽
     * @param newHeight 新的高
     * @param max       缩放后，宽或高的最大值等于给出的宽或高
     * @return
     */
    public static Bitmap reduce(Bitmap bitmap, int newWidth, int newHeight, boolean max) {
        // Scales only when either side is at least the target, and ratios are truncated to four
        // decimals. With max, the smaller ratio is used for both axes: 1000x500 into 108x192 gives
        // 0.108 and 0.384, so both use 0.108, giving about 108x54. Without max each axis scales to
        // its own target, which can enlarge the shorter side. A bitmap smaller on both sides is
        // returned unchanged.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 如果原始尺寸大于或等于指定尺寸，则进行缩放
        if (width >= newWidth || height >= newHeight) {
            // 计算缩放比例
            float scaleWidth = new BigDecimal(newWidth).divide(new BigDecimal(width), 4, BigDecimal.ROUND_DOWN).floatValue();
            float scaleHeight = new BigDecimal(newHeight).divide(new BigDecimal(height), 4, BigDecimal.ROUND_DOWN).floatValue();
            if (max) {
                // 取小的比例
                scaleWidth = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;
                scaleHeight = scaleWidth;
            }
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 创建新位图
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }


    /**
     * 建立一个bitmap实例 ,将图片放入其中,通过canvas画上原始图片和颜色层图片,再保存起来
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toConformBitmap(Bitmap bitmap) {
        // Null in, null out. The input is drawn first and the translucent layer over it; in the
        // reverse order the image would cover the overlay.
        Bitmap blurBitmap;
        if (null == bitmap) {
            blurBitmap = null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // An alpha of 0x99 is about 60 percent opacity over a dark grey.
            String color = "#99232323";

            Bitmap coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            coverBitmap.eraseColor(Color.parseColor(color));
            blurBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(coverBitmap, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
        return blurBitmap;
    }

    /**
     * Re-encodes as JPEG, starting at quality 100 and then 90, 80 and so on down to 0. It stops
     * once the integer kilobyte count is 100 or less, which means any size below 103424 bytes ends
     * the loop, or after quality 0 has been tried. The pixel dimensions do not change; only the
     * encoding loss does.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 90;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);    // 质量压缩方法，这里100表示不压缩
        // 循环判断压缩后图片是否超过100kb，超过100kb则继续压缩

        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();        // 清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);    // 压缩options%，把压缩后的数据存放到baos中
            options -= 10;    // 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());    // 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);    // 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

}

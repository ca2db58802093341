/*
 * Static bitmap helpers: a nearest-value search, a float hypotenuse, and builders for
 * rounded-corner bitmaps. fitRoundBitmap paints an opaque rounded mask, then draws the source with
 * SRC_IN, scaled to cover the target; roundBitmap and decodeRoundBitmap feed it. isValidImageFile
 * checks a file by reading only its bounds.
 */
package cn.garmevio.tianutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.File;
import java.util.ArrayList;

public class BitmapUtils2
{
	/**
	 * Get the index of collection which is nearest to value
	 *
	 * @param value
	 * @param collection
	 */
	public static int nearestIndex(float value, ArrayList<Float> collection)
	{
		int index = -1;
		float delta = 0;
		float minDelta = 0;
		float v;
		final int n = collection.size();
		if(n > 0)
		{
			minDelta = Math.abs(value - collection.get(0));
			index = 0;
			for(int i = 1; i < n; i++)
			{
				v = collection.get(i);

				delta = Math.abs(value - v);
				if(delta < minDelta)
				{
					index = i;
					minDelta = delta;
				}
				delta = 0;
			}
		}
		return index;
	}

	public static float hypot(float x, float y)
	{
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 通过缩放裁剪成全屏 然后裁剪成圆角模式
	 *
	 * @param sBitmap
	 * @param roundSize
	 * @return
	 */
	public static Bitmap roundBitmap(Bitmap sBitmap, float roundSize)
	{

		//比例
		if(sBitmap != null && roundSize > 0)
		{

			// Produces a new bitmap at the source's own size; a null bitmap or roundSize <= 0
			// returns the input object itself.
			return BitmapUtils2.fitRoundBitmap(sBitmap, sBitmap.getWidth(), sBitmap.getHeight(), roundSize);
		}
		else
		{
			return sBitmap;
		}
	}

	public static Bitmap fitRoundBitmap(Bitmap src, int width, int height, float roundSize)
	{
		Bitmap bmp = null;

		// Returns null for a null or zero-sized source or target. The mask is painted first
		// because SRC_IN keeps source pixels only where the destination is already opaque.
		if(src != null && src.getWidth() > 0 && src.getHeight() > 0 && width > 0 && height > 0)
		{
			// 创建画布
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			Paint paint = new Paint();
			// 绘制形状
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);//去掉锯齿
			paint.setFilterBitmap(true);
			paint.setStyle(Paint.Style.FILL);

			//画圆角矩形
			if(roundSize > 0)
			{
				RectF r = new RectF(0, 0, width, height);
				canvas.drawRoundRect(r, roundSize, roundSize, paint);
			}
			else
			{
				canvas.drawRect(0, 0, width, height, paint);
			}

			// 重置画笔
			paint.reset();
			paint.setAntiAlias(true);//减少锯齿
			paint.setFilterBitmap(true);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// 收缩/放大结果
			Matrix matrix = new Matrix();
			float rw = (float) width / (float) src.getWidth();
			float rh = (float) height / (float) src.getHeight();
			// The larger ratio makes the source cover the whole target and crops the overflow.
			// Example: a 200x100 source into 100x100 gives rw 0.5 and rh 1, so the scale is 1. The
			// translate of (-50, 0) centres it, and 50 px are cut from each side.
			float scale = rw > rh ? rw : rh;
			matrix.postTranslate((width - src.getWidth()) / 2.0f, (height - src.getHeight()) / 2.0f);
			matrix.postScale(scale, scale, width / 2.0f, height / 2.0f);

			// 画原bmp
			canvas.drawBitmap(src, matrix, paint);
		}

		return bmp;
	}

	public static Bitmap decodeRoundBitmap(Context context, int drawable, int width, int height, float roundSize)
	{
		Bitmap ret = null;

		if(context != null && width > 0 && height > 0)
		{
			Bitmap src = BitmapFactory.decodeResource(context.getResources(), drawable);
			if(src != null)
			{
				ret = BitmapUtils2.fitRoundBitmap(src, width, height, roundSize);

				// fitRoundBitmap only returns a new bitmap or null, so the decoded source is
				// recycled whenever decoding succeeded.
				if(src != ret)
				{
					src.recycle();
				}
			}
		}

		return ret;
	}

	/**
	 * 构造圆角位图
	 *
	 * @param color
	 * @param width
	 * @param height
	 * @param roundSize 圆角大小
	 * @return 构造结果
	 */
	public static Bitmap createRoundColorBitmap(int color, int width, int height, float roundSize)
	{
		Bitmap result = null;

		if(width > 0 && height > 0)
		{
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);

			//画圆角矩形
			if(roundSize > 0)
			{
				RectF r = new RectF(0, 0, width, height);
				canvas.drawRoundRect(r, roundSize, roundSize, paint);
			}
			else
			{
				canvas.drawRect(0, 0, width, height, paint);
			}
		}

		return result;
	}

	/**
	 * 判断是不是有效的图片文件
	 *
	 * @param src
	 * @return
	 */
	public static boolean isValidImageFile(String src)
	{
		File file = new File(src);
		if(file.exists())
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the dimensions are read, so no pixel memory is allocated; a missing or
			// undecodable file leaves non-positive outWidth/outHeight and yields false.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(src, options);

			if(options.outWidth > 0 && options.outHeight > 0) return true;
		}

		return false;
	}
}

/*
 * Loads, scales, rotates, crops, pads, captures and saves bitmaps. The loading path reads bounds
 * with getImageSize, decodes with a sample size in decodeSampled, scales the short edge with
 * scaleBitmap and then applies the angle from getExifRotation; the cropping variants finish with
 * centerCropMatrix. Several helpers recycle the bitmap they receive, so a caller must not reuse an
 * argument after passing it to scaleBitmap, padBitmap, resizeTo, cropSquare or copyWithWidth.
 */
package frame.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;

import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {


    public static void recycleBitmap(Bitmap bmp) {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	public static boolean isUsable(Bitmap bmp) {
		return bmp != null && !bmp.isRecycled();
	}

	/**
	 * Writes a quality-100 JPEG, named by the current time in milliseconds, into ArtCamera at the
	 * external storage root. It then registers the file with MediaStore, asks the media scanner to
	 * index its file URI and returns the path. Write errors propagate to the caller, and the
	 * stream is closed even if compress throws.
	 */
	public static String saveToGallery(Context context, Bitmap bmp) throws Exception {
		File appPic = new File(Environment.getExternalStorageDirectory(),
				"ArtCamera");
		if (!appPic.exists()) {
			appPic.mkdir();
		}
		String filename = System.currentTimeMillis() + ".jpg";
		File file = new File(appPic, filename);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
		} finally {
			fileOutputStream.close();
		}
		MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), filename, null);
		// 通知图库更新
		Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scannerIntent.setData(Uri.parse("file://" + file));
		context.sendBroadcast(scannerIntent);
		return file.toString();
	}

	/**
	 * Uses the same write pattern as saveToGallery, but writes PNG under ArtCamera/mixtemp with a
	 * .mixtemp extension and has no MediaStore or scanner step; mkdirs creates both folders.
	 */
	public static String saveTempPng(Context context, Bitmap bmp) throws Exception {
		File appPic = new File(Environment.getExternalStorageDirectory(),
				"ArtCamera" + File.separator + "mixtemp");
		if (!appPic.exists()) {
			appPic.mkdirs();
		}
		String filename = System.currentTimeMillis() + ".mixtemp";
		File file = new File(appPic, filename);
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			fileOutputStream.flush();
		} finally {
			fileOutputStream.close();
		}
		return file.toString();
	}

	/**
	 * Reads only the header (inJustDecodeBounds allocates no pixels) and returns {width, height}.
	 * The result stays {-1, -1} for a null path, a missing file, a directory or an exception.
	 */
	public static int[] getImageSize(String path) {
		int[] rv = new int[]{
				-1, -1
		};
		if (path != null) {
			File f = new File(path);
			if (f.exists() && !f.isDirectory()) {
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					FileInputStream fis = new FileInputStream(path);
					try {
						BitmapFactory.decodeStream(fis, null, opts);
					} finally {
						fis.close();
					}
					rv[0] = opts.outWidth;
					rv[1] = opts.outHeight;
				} catch (Exception eg) {
					Log.w("fuck", "getImageWH Exception.", eg);
				}
			}
		}
		return rv;
	}

	/**
	 * Any exception yields null. On OutOfMemoryError it retries one step coarser, so a sample of 2
	 * that fails becomes 3, then 4, until a decode fits.
	 */
	public static Bitmap decodeSampled(String filepath, int sample) {
		Bitmap bmp = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inSampleSize = sample;
			FileInputStream fis = new FileInputStream(filepath);
			try {
				bmp = BitmapFactory.decodeStream(fis, null, options);
			} finally {
				fis.close();
			}
		} catch (Exception eg) {
			Log.w("fuck", "scaleBitmapHard Exception.", eg);
		} catch (OutOfMemoryError oom) {
			Log.w("fuck", "scaleBitmapHard OutOfMemoryError.", oom);
			bmp = decodeSampled(filepath, sample + 1);
		}
		return bmp;
	}

	/**
	 * Sets the shorter edge to maxEdge, enlarging as well as shrinking: 400x800 with maxEdge 200
	 * gives zoom 0.5 and a 200x400 result, with sizes truncated to int. The source is recycled,
	 * and an unusable source gives null.
	 */
	public static Bitmap scaleBitmap(Bitmap src, int maxEdge) {
		Bitmap dst = null;
		if (isUsable(src)) {
			Paint paint;
			paint = new Paint();
			paint.setAntiAlias(true);
			int w = src.getWidth();
			int h = src.getHeight();
			float zoom = 1F;
			if (w < h) {
				zoom = maxEdge * 1F / w;
			} else {
				zoom = maxEdge * 1F / h;
			}
			w *= zoom;
			h *= zoom;
			dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Matrix matrix = new Matrix();
			matrix.postScale(zoom, zoom, 0, 0);
			Canvas canvas = new Canvas(dst);
			canvas.drawBitmap(src, matrix, paint);
			recycleBitmap(src);
		}
		return dst;
	}

	/**
	 * Forwards to ImageCompressor.compressToBitmap with maxEdge as both bounds. Returns null if
	 * the file does not exist or decoding throws IOException.
	 */
	public static Bitmap compressToWebp(String filepath, int maxEdge) {
		Bitmap dst = null;
		if (FileUtils.isFileExists(filepath)) {
			try {
				dst = new ImageCompressor(CoreApplication.getInstance())
						.setMaxWidth(maxEdge)
						.setMaxHeight(maxEdge)
						.setQuality(100)
						.setFormat(Bitmap.CompressFormat.WEBP)
						.compressToBitmap(new File(filepath));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return dst;
	}


	/**
	 * 读取图片，按短边缩放到 edge，并按 EXIF 方向旋转
	 */
	public static Bitmap loadScaledUpright(String path, int edge) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int rotation = BitmapUtils2.getExifRotation(path);
		Bitmap rv = null;

		int[] wh = getImageSize(path);
		// Large images are subsampled before decoding: 4000x3000 with edge 1000 passes sample
		// 3000/1000 = 3, and scaleBitmap then sets the short edge to 1000. Smaller images, or a
		// failed size read of {-1, -1}, decode at full size.
		if(wh[0] >= 2 * edge && wh[1] >= 2 * edge){
			int size = Math.min(wh[0], wh[1]);
			int sample = size/edge;
			rv = decodeSampled(path, sample);
			if (BitmapUtils2.isUsable(rv)) {
				rv = BitmapUtils2.scaleBitmap(rv, edge);
			}
		}else{
			// An undecodable file leaves null here, and scaleBitmap passes it through, so the
			// empty edge x edge bitmap below is returned instead and the method never returns
			// null.
			rv = BitmapFactory.decodeFile(path, opts);
			rv = BitmapUtils2.scaleBitmap(rv, edge);
		}

		if (rotation != 0 && rv != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rv2 = Bitmap.createBitmap(rv, 0, 0, rv.getWidth(), rv.getHeight(), matrix, true);
			BitmapUtils2.recycleBitmap(rv);
			rv = rv2;
		}
		if (rv == null) {
			rv = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
		}
		return rv;
	}

	/**
	 * Passes edge straight to decodeSampled as the inSampleSize, so it acts as a downsampling
	 * factor, not a pixel size. Rotation follows EXIF, and a failed decode gives a 1x1 bitmap.
	 */
	public static Bitmap loadUpright(String path, int edge) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int rotation = BitmapUtils2.getExifRotation(path);
		Bitmap rv = null;

		rv = decodeSampled(path, edge);

		if (rotation != 0 && rv != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rv2 = Bitmap.createBitmap(rv, 0, 0, rv.getWidth(), rv.getHeight(), matrix, true);
			BitmapUtils2.recycleBitmap(rv);
			rv = rv2;
		}
		if (rv == null) {
			rv = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}

		return rv;
	}

	/**
	 * Scales the decoded file so its height fills edge and draws it from the top-left: wider
	 * images are clipped on the right, and narrower ones leave transparent space. EXIF rotation is
	 * not applied, and an undecodable file leaves the square empty.
	 */
	public static Bitmap loadSquare(String path, int edge) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		int[] wh = getImageSize(path);
		int imgH = wh[1];

		float scale = edge * 1F / imgH;

		Bitmap rv2 = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rv2);
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale, 0, 0);
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src != null) {
			canvas.drawBitmap(src, matrix, null);
		}

		return rv2;
	}

	/**
	 * Only the three pure rotations map to 90, 180 or 270 for postRotate. Normal, missing or
	 * mirrored orientations and an IOException all give 0.
	 */
	public static int getExifRotation(String filename) {
		int rv = 0;
		try {
			ExifInterface ei = new ExifInterface(filename);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: {
					rv = 90;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_180: {
					rv = 180;
					break;
				}
				case ExifInterface.ORIENTATION_ROTATE_270: {
					rv = 270;
					break;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rv;
	}

	public static Bitmap compressAndPad(String path, int edge) {
		Bitmap bmp = compressToWebp(path, edge);
		return padTransparentBorder(bmp);
	}

	/**
	 * Grows each side by 1% and centers the source: 1000x500 becomes 1010x505, with the image
	 * drawn at (5, 2). The source is recycled.
	 */
	public static Bitmap padBitmap(Bitmap src) {
		float prop = 1.01F;
		int w = (int) (src.getWidth() * prop);
		int h = (int) (src.getHeight() * prop);
		Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(dst);
		c.drawColor(Color.TRANSPARENT);
		c.drawBitmap(src, (w - src.getWidth()) / 2, (h - src.getHeight()) / 2, null);
		recycleBitmap(src);
		return dst;
	}

	private static final float paddingScale = 1.01F;

	/**
	 * Centers the source the same way as padBitmap, using paddingScale, but a null or recycled
	 * source returns null. The new bitmap starts transparent, so the margin stays clear.
	 */
	private static Bitmap padTransparentBorder(Bitmap src) {
		Bitmap dst = null;
		if (BitmapUtils2.isUsable(src)) {
			Logger2.log("fuck", "透明边 处理前：" + src.getWidth() + "x" + src.getHeight());
			int w = (int) (src.getWidth() * paddingScale);
			int h = (int) (src.getHeight() * paddingScale);
			dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(dst);

			c.drawBitmap(src, (w - src.getWidth()) / 2, (h - src.getHeight()) / 2, null);

			BitmapUtils2.recycleBitmap(src);
			Logger2.log("fuck", "透明边 处理后：" + dst.getWidth() + "x" + dst.getHeight());
		}
		return dst;
	}

	/**
	 * Scales each axis separately to exactly dstW x dstH, so the aspect ratio can change; the
	 * source is recycled.
	 */
	public static Bitmap resizeTo(Bitmap src, int dstW, int dstH) {
		Bitmap rv = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
		rv.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(rv);
		Matrix matrix = new Matrix();

		float scale = dstW * 1F / src.getWidth();
		matrix.postScale(scale, dstH * 1F / src.getHeight());
		canvas.drawBitmap(src, matrix, null);
		src.recycle();
		return rv;
	}

	public static Bitmap cropSquare(Bitmap splash, int edge) {
		Bitmap output = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
		output.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(output);

		Matrix matrix = centerCropMatrix(splash, edge);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		canvas.drawBitmap(splash, matrix, mPaint);
		splash.recycle();

		return output;
	}

	public static Bitmap loadCroppedSquare(String path, int edge){
		Bitmap rv = loadScaledUpright(path, edge);
		return cropSquare(rv, edge);
	}


	/**
	 * Zoom 1 is a plain center crop. Otherwise the upright image is redrawn at its own size,
	 * scaled about its center, before cropping: zoom 2 enlarges the middle half of each side, and
	 * a zoom below 1 leaves transparent margins.
	 */
	public static Bitmap loadZoomed(String path, int edge, float zoom) {
		Bitmap rv = null;

		if(zoom == 1F){
			rv = loadCroppedSquare(path, edge);
		}else{

			rv = loadScaledUpright(path, edge);

			Bitmap zoomed = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(zoomed);

			Matrix matrix = new Matrix();
			matrix.postScale(zoom, zoom, rv.getWidth() / 2, rv.getHeight() / 2);
			canvas.drawBitmap(rv, matrix, null);

			rv = cropSquare(zoomed, edge);
		}


		return rv;
	}


	/**
	 * Scales the short side to edge, then shifts by half the overflow of the long side: 300x200
	 * with edge 100 gives scale 0.5, width 150 and dx = (150 - 100) / 2 = 25. Square sources take
	 * the else branch with dy 0.
	 */
	public static Matrix centerCropMatrix(Bitmap src, int edge) {
		int srcW = src.getWidth();
		int srcH = src.getHeight();

		Matrix matrix = new Matrix();
		if (srcW > srcH) {
			float scale = edge * 1F / srcH;
			int dx = ((int) (srcW * scale) - edge) / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(-dx, 0);
		} else {
			float scale = edge * 1F / srcW;
			int dy = ((int) (srcH * scale) - edge) / 2;
			matrix.postScale(scale, scale);
			matrix.postTranslate(0, -dy);
		}
		return matrix;
	}

	/**
	 * Draws the view through a scaled canvas matrix into a bitmap of the scaled size; for example,
	 * a 1080x1920 view at 0.5 gives 540x960.
	 */
	public static Bitmap captureScaled(View view, float scale) {
		Bitmap b1 = Bitmap.createBitmap((int) (view.getWidth() * scale),
                (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b1);
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        c.setMatrix(matrix);
        view.draw(c);
		return b1;
	}

	/**
	 * Returns null while the view has no positive width and height, such as before layout.
	 */
	public static Bitmap captureView(View view) {
		Bitmap b1 = null;
		int width = view.getWidth();
		int height = view.getHeight();
		if (width > 0 && height > 0) {
			b1 = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b1);
            view.draw(c);
            c.save();
		}
        return b1;
    }
	
	public static Bitmap copyBitmap(Bitmap bmp){
		Bitmap rv = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(rv);
		c.drawBitmap(bmp, 0, 0, null);
		return rv;
	}

	/**
	 * Keeps the height and draws the source at the origin, so a smaller w clips the right side and
	 * a larger one leaves transparent space; the source is recycled.
	 */
	public static Bitmap copyWithWidth(Bitmap src, int w){
		Bitmap rv = Bitmap.createBitmap(w, src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(rv);
		c.drawBitmap(src, 0, 0, null);
		src.recycle();
		return rv;
	}
}

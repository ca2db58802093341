/*
 * Shows one bitmap fitted and centered in a fixed view size and stamps random brush bitmaps
 * directly into it along the finger's path. Each touch point is mapped from view to bitmap
 * coordinates, passed through a StrokeSmoother spaced by setStrokeSize, and every returned point
 * gets one stamp with random scale and rotation from the set ranges. setBitmap must precede
 * drawing, since it creates the Canvas the stamps write into, and setBitmaps must supply brushes
 * or no stamp is drawn.
 */
package cn.garmevio.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.graphics.PuzzlePiece;

import java.util.ArrayList;

/**
 * 沿手指轨迹在图片上随机盖印位图的涂鸦视图
 */
public class GraffitiViewV2 extends View {
	public PuzzlePiece currentImage;
	/**
	 * Targets currentImage.bitmap itself, so stamps alter that bitmap in place.
	 */
	protected Canvas canvas;
	protected Bitmap[] bitmaps;
	protected StrokeSmoother stroke;

	//画笔参数
	protected float scale, scaleMin, scaleMax;
	protected Matrix matrix;
	protected Paint paint;
	protected PorterDuffXfermode xfermode;
	protected PaintFlagsDrawFilter drawFilter;
	protected boolean drawing = false;
	protected int rotateMin, rotateMax;
	protected boolean touchEnabled;

	protected BitmapChangeListener listener;

	protected int viewWidth;
	protected int viewHeight;

	public GraffitiViewV2(Context $context, int $viewWidth, int $viewHeight, BitmapChangeListener $listener){
		super($context);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// SCREEN blending can only lighten, so stamps brighten the image and never darken it.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
		paint = new Paint();
		matrix = new Matrix();

		viewWidth = $viewWidth;
		viewHeight = $viewHeight;

		listener = $listener;

		stroke = new StrokeSmoother();
		setStrokeSize(10.0f);
		setScaleRange(1.0f,1.0f);
		setRotateRange(0,0);
		setTouchEnabled(true);
	}

	public void setBitmap(Bitmap $b){
		currentImage = new PuzzlePiece();
		currentImage.bitmap = $b;
		currentImage.width = currentImage.bitmap.getWidth();
		currentImage.height = currentImage.bitmap.getHeight();
		currentImage.centerX = currentImage.width / 2.0f;
		currentImage.centerY = currentImage.height / 2.0f;
		// Offsets use the unscaled size because onDraw scales about the bitmap's center: a 400x300
		// bitmap in a 200x200 view gets x = -100, y = -50 and scale min(0.5, 0.667) = 0.5, landing
		// at view x 0..200 and y 25..175.
		currentImage.x = (viewWidth - currentImage.width) / 2.0f;
		currentImage.y = (viewHeight - currentImage.height) / 2.0f;
		float a = (float) viewWidth / currentImage.width;
		float b = (float)viewHeight/currentImage.height;
		currentImage.scaleX = a > b ? b:a;
		currentImage.scaleY = currentImage.scaleX;

		setCanvasBitmap(currentImage.bitmap);
	}

	/**
	 * Does nothing before setBitmap creates currentImage; the bitmap must be mutable for the
	 * Canvas constructor.
	 */
	public void setCanvasBitmap(Bitmap $b){
		if(currentImage != null){
			currentImage.bitmap = $b;
			canvas = new Canvas(currentImage.bitmap);
		}
	}

	public void setStrokeSize(float size) {
		stroke.setMinDistance(size);
	}

	public void setRotateRange(int min, int max)
	{
		rotateMin = min;
		rotateMax = max;
	}

	public void setScaleRange(float min, float max)
	{
		scaleMin = min;
		scaleMax = max;
	}

	/**
	 * scale multiplies each random stamp scale; recycle() later recycles this array's bitmaps.
	 */
	public void setBitmaps(Bitmap[] bitmaps, float scale)
	{
		this.bitmaps = bitmaps;
		this.scale = scale;
	}

	protected void drawRandomStamp(float x, float y)
	{
		// No stamp without brushes or when the picked one was recycled.
		Bitmap bmp = randomBitmap();
		if(bmp == null || bmp.isRecycled()) {
			return;
		}
		float cx = bmp.getWidth() / 2.0f, cy = bmp.getHeight() / 2.0f;
		paint.reset();
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setXfermode(xfermode);
		matrix.reset();
		float scale = randomScale() * this.scale;
		// Scales and rotates about the stamp's center, then moves that center onto (x, y).
		matrix.postScale(scale, scale, cx, cy);
		matrix.postRotate(randomRotation(), cx, cy);
		matrix.postTranslate(x - cx, y - cy);
		canvas.drawBitmap(bmp, matrix, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(currentImage != null && currentImage.bitmap != null && !currentImage.bitmap.isRecycled()){
			canvas.save();
			canvas.setDrawFilter(drawFilter);
			matrix.reset();
			matrix.postScale(currentImage.scaleX, currentImage.scaleY, currentImage.centerX, currentImage.centerY);
			matrix.postTranslate(currentImage.x, currentImage.y);
			paint.reset();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			canvas.drawBitmap(currentImage.bitmap, matrix, paint);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(touchEnabled && currentImage != null) {
			// Only pointer index 0 draws; further fingers are ignored until the first one lifts.
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(listener != null && currentImage != null)
					{
						listener.onDrawStart(currentImage.bitmap);
					}
					startStroke(ev.getX(0), ev.getY(0));
					break;
				case MotionEvent.ACTION_UP:
					endStroke(ev.getX(0), ev.getY(0));
					if(listener != null && currentImage != null)
					{
						listener.onDrawEnd(currentImage.bitmap);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					continueStroke(ev.getX(0), ev.getY(0));
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					endStroke(ev.getX(0), ev.getY(0));
					if(listener != null && currentImage != null)
					{
						listener.onDrawEnd(currentImage.bitmap);
					}
					break;
				// When the first finger lifts and another remains, the stroke restarts at the
				// second pointer instead of jumping.
				case MotionEvent.ACTION_POINTER_UP:
					final int upPointer = ev.getActionIndex();
					if(upPointer == 0) {
						endStroke(ev.getX(upPointer), ev.getY(upPointer));
						startStroke(ev.getX(1), ev.getY(1));
					}
					break;
			}
		}
		return true;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	protected void startStroke(float x, float y) {
		drawing = true;
		float x1 = toImageX(x);
		float y1 = toImageY(y);
		// Clearing resets the smoother, so this first point comes back unchanged and gets one
		// stamp.
		stroke.clear();
		stroke.addPointFast(x1, y1);
		drawRandomStamp(x1, y1);
		invalidate();
	}

	protected void continueStroke(float x, float y) {
		if(drawing) {
			float x1 = toImageX(x);
			float y1 = toImageY(y);
			// The list is the smoother's reused buffer, so it is consumed here before the next add
			// call.
			ArrayList<PointF> points = stroke.addPointFast(x1, y1);
			for(int i = 0, count = points.size(); i < count; ++i) {
				PointF p = points.get(i);
				drawRandomStamp(p.x, p.y);
			}
			invalidate();
		}
	}

	protected void endStroke(float x, float y) {
		drawing = false;
	}

	protected void handleTouch(MotionEvent ev) {

	}

	protected float toImageX(float x) {
		// Inverts the onDraw transform: with x = -100, center 200 and scale 0.5, view x 0 gives (0
		// + 100 - 200) / 0.5 + 200 = 0.
		return (x - currentImage.x - currentImage.centerX) / currentImage.scaleX + currentImage.centerX;
	}

	protected float toImageY(float y) {
		return (y - currentImage.y - currentImage.centerY) / currentImage.scaleY + currentImage.centerY;
	}

	protected Bitmap randomBitmap() {
		if(bitmaps != null && bitmaps.length > 0) {
			int i = (int)(Math.random() * bitmaps.length);
			return bitmaps[i];
		}
		return null;
	}

	protected int randomRotation() {
		// Truncates a value in [min, max); the default 0, 0 leaves stamps unrotated.
		return (int)(Math.random() * (rotateMax - rotateMin) + rotateMin);
	}

	protected float randomScale() {
		// The default range 1, 1 keeps every stamp at exactly the scale from setBitmaps.
		return (float)(Math.random() * (scaleMax - scaleMin) + scaleMin);
	}

	/**
	 * Recycles the brush bitmaps but not the image, and nulling currentImage stops drawing and
	 * touch handling.
	 */
	public void recycle() {
		if(bitmaps != null) {
			Bitmap bmp;
			int i, count = bitmaps.length;
			for (i = 0; i < count; ++i) {
				bmp = bitmaps[i];
				if (bmp != null) {
					bmp.recycle();
				}
			}
			bitmaps = null;
		}
		currentImage = null;
	}

	public interface BitmapChangeListener {
		void onDrawStart(Bitmap bitmap);
		void onDrawEnd(Bitmap bitmap);
	}
}

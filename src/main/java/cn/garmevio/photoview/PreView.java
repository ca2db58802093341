/*
 * Shows a bitmap that can be zoomed and panned: it is drawn through baseMatrix, which fits it to
 * the view, followed by suppMatrix, which holds the user's zoom and pan. Touches feed a
 * ScaleGestureDetector for pinches and a GestureDetector for scrolls, flings, taps and double
 * taps; each change edits suppMatrix, then checkMatrixBounds centres the image or pins it to the
 * view edges and records which horizontal edge is reached. Animated zooms and flings are Runnables
 * posted back to the view, and the shared animating flag blocks new gestures while a zoom runs.
 */
package cn.garmevio.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.OverScroller;

@Deprecated
public class PreView extends View
{
	private static final String TAG = "PreView";

	protected static final int EDGE_NONE = -1;
	protected static final int EDGE_LEFT = 0;
	protected static final int EDGE_RIGHT = 1;
	protected static final int EDGE_BOTH = 2;
	/**
	 * Hard limits: scaleBy stops zooming further past these, while minScale and maxScale are
	 * enforced only by the snap-back when the finger lifts, so a pinch can overshoot into the
	 * range between them.
	 */
	protected static float ABSOLUTE_MAX_SCALE = 8f;
	protected static float DEFAULT_MAX_SCALE = 4f;
	protected static float DEFAULT_MID_SCALE = 2f;
	protected static float DEFAULT_MIN_SCALE = 1f;
	protected static float ABSOLUTE_MIN_SCALE = 0.5f;
	/**
	 * Cap on the base fit scale used to enlarge a bitmap smaller than the view while fitCenter is
	 * off.
	 */
	protected static float DEFAULT_BASE_MAX_SCALE = 3f;
	/**
	 * Zoom animation length in milliseconds; AnimatedZoomRunner divides elapsed time by it to get
	 * progress.
	 */
	protected static int ANIMATION_DURATION = 150;
	//options
	protected int animationDuration = ANIMATION_DURATION;
	protected float minScale = DEFAULT_MIN_SCALE;
	protected float midScale = DEFAULT_MID_SCALE;
	protected float maxScale = DEFAULT_MAX_SCALE;
	protected float baseMaxScale = DEFAULT_BASE_MAX_SCALE;
	//scale matrix
	protected final Matrix baseMatrix = new Matrix();
	/**
	 * Scratch matrix rebuilt by getDrawMatrix on each call, so its contents are only current right
	 * after that call.
	 */
	protected final Matrix drawMatrix = new Matrix();
	/**
	 * getScale reads this matrix's x scale, so 1 means the base fit with no extra zoom; gestures
	 * and animations write here, never to baseMatrix.
	 */
	protected final Matrix suppMatrix = new Matrix();
	//The current display rect of the image
	protected final RectF displayRect = new RectF();
	//Temp holder for matrix values
	protected final float[] matrixValues = new float[9];
	//load pic
	protected Bitmap bitmap;
	//last scale focus point
	protected float focusX;
	/**
	 * Together with focusX, set whenever scaleBy applies a step and used as the pivot when a
	 * finger lift animates an out-of-range scale back.
	 */
	protected float focusY;
	/**
	 * Written by checkMatrixBounds and read by onScroll and ACTION_DOWN to decide whether a paging
	 * parent may take over the drag.
	 */
	protected int scrollEdge = EDGE_BOTH;
	protected boolean allowParentInterceptOnEdge = true;
	/**
	 * Set by a pinch start, a second finger or an image overflowing both sides; cleared only by a
	 * finger down while an edge is reached, and while set onScroll keeps the parent out.
	 */
	protected boolean scaling = false;
	/**
	 * True from AnimatedZoomRunner construction until its final frame; pinches, scrolls, flings
	 * and animated zoom requests are ignored meanwhile.
	 */
	protected boolean animating = false;
	protected boolean zoomEnabled = true;
	/**
	 * When set, a bitmap smaller than the view grows to fill it without the baseMaxScale cap.
	 */
	protected boolean fitCenter = false;
	/**
	 * Passed to the click callbacks and used to post animation frames.
	 */
	protected View view = this;
	//listener
	protected View.OnClickListener clickListener;
	protected View.OnLongClickListener longClickListener;
	protected FlingRunner flingRunner;
	protected ScaleChangeListener scaleChangeListener;
	//gesture
	protected ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener()
	{
		// Applies the factor since the previous pinch event about the pinch centre, with bounds
		// checking, unless a zoom animation runs.
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			if(!animating)
			{
				float scaleFactor = detector.getScaleFactor();
				float focusx = detector.getFocusX();
				float focusy = detector.getFocusY();
				scaleBy(scaleFactor, focusx, focusy, true);
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector)
		{
			// A pinch claims the gesture so a paging parent cannot steal it.
			ViewParent parent = getParent();
			if(parent != null)
			{
				parent.requestDisallowInterceptTouchEvent(true);
			}
			scaling = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector)
		{
		}
	});
	protected GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public void onLongPress(MotionEvent e)
		{
			super.onLongPress(e);
			if(longClickListener != null)
			{
				longClickListener.onLongClick(view);
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			if(clickListener != null)
			{
				clickListener.onClick(view);
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if(scaleDetector.isInProgress() || animating)
			{
				return false;
			}
			// distanceX and distanceY are previous minus current position, so they are negated to
			// move the image with the finger.
			suppMatrix.postTranslate(-distanceX, -distanceY);
			checkMatrixBounds();
			invalidate();

			ViewParent parent = getParent();
			if(parent != null)
			{
				// While pinching or when edge release is off, the parent stays out; otherwise it
				// may intercept when the image fits horizontally or the drag pulls away from the
				// pinned edge, e.g. at EDGE_LEFT a rightward drag gives distanceX <= -1.
				if(!allowParentInterceptOnEdge || scaling)
				{
					parent.requestDisallowInterceptTouchEvent(true);
				}
				else if((scrollEdge == EDGE_BOTH) || ((scrollEdge == EDGE_LEFT) && (distanceX <= -1f)) || ((scrollEdge == EDGE_RIGHT) && (distanceX >= 1f)))
				{
					parent.requestDisallowInterceptTouchEvent(false);
				}
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			if(!animating)
			{
				// A fresh FlingRunner per fling; velocities are negated because the scroller
				// tracks the view's offset into the image, which moves opposite to the content.
				flingRunner = new FlingRunner(getContext());
				flingRunner.fling(getWidth(), getHeight(), (int)-velocityX, (int)-velocityY);
				post(flingRunner);
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			try
			{
				// Cycles through the three levels: with defaults 1, 2 and 4, a scale of 1 goes to
				// 2, then 4, then back to 1.
				float scale = getScale();
				float x = e.getX();
				float y = e.getY();
				if(scale < getMediumScale())
				{
					zoomToPoint(getMediumScale(), x, y, true);
				}
				else if(scale >= getMediumScale() && scale < getMaximumScale())
				{
					zoomToPoint(getMaximumScale(), x, y, true);
				}
				else
				{
					zoomToPoint(getMinimumScale(), x, y, true);
				}
			}
			catch(ArrayIndexOutOfBoundsException e1)
			{
			}
			return true;
		}
	});

	public PreView(Context context)
	{
		super(context);
	}

	/**
	 * set scale
	 *
	 * @param scale
	 */
	protected void scaleBy(float scale, float focusX, float focusY, boolean isCheckMatrix)
	{
		float scaleNow = getScale();
		// Only steps that push further past an absolute limit are refused, so at scale 8 a factor
		// below 1 still zooms out.
		if((scaleNow >= ABSOLUTE_MAX_SCALE) && (scale >= 1f))
		{
			return;
		}
		if((scaleNow <= ABSOLUTE_MIN_SCALE) && (scale <= 1f))
		{
			return;
		}
		this.focusX = focusX;
		this.focusY = focusY;
		suppMatrix.postScale(scale, scale, focusX, focusY);
		if(scaleChangeListener != null)
		{
			// The listener receives the scale read before this step's postScale.
			scaleChangeListener.onScaleChanged(scaleNow);
		}
		// Animation frames pass false and bounds-check only on their last frame.
		if(isCheckMatrix)
		{
			checkMatrixBounds();
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Width and height are 0 before layout, so a base matrix skipped by setBitmap is built
		// here once the size is known.
		resetBaseMatrix(bitmap);
	}

	/**
	 * 重置矩阵
	 */
	protected void resetBaseMatrix(Bitmap drawable)
	{
		if(drawable == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		float viewWidth = (float)getWidth();
		float viewHeight = (float)getHeight();
		int drawableWidth = drawable.getWidth();
		int drawableHeight = drawable.getHeight();
		baseMatrix.reset();
		final float widthScale = viewWidth / drawableWidth;
		final float heightScale = viewHeight / drawableHeight;
		float scale;
		// A bitmap larger than the view in either dimension shrinks to fit and never grows; a
		// smaller one grows to fit, capped at baseMaxScale unless fitCenter, e.g. 540x960 in a
		// 1080x1920 view gives min(3, 2) = 2.
		if(widthScale < 1f || heightScale < 1f)
		{
			scale = Math.min(1f, Math.min(widthScale, heightScale));
		}
		else
		{
			if(fitCenter)
			{
				scale = Math.min(widthScale, heightScale);
			}
			else
			{
				scale = Math.min(baseMaxScale, Math.min(widthScale, heightScale));
			}
		}
		baseMatrix.postScale(scale, scale);
		// Centres the scaled bitmap, e.g. 2160x1920 in 1080x1920 scales by 0.5 and shifts down
		// (1920 - 960) / 2 = 480.
		baseMatrix.postTranslate((viewWidth - (drawableWidth * scale)) / 2F, (viewHeight - (drawableHeight * scale)) / 2F);
	}

	protected void resetSuppMatrix()
	{
		suppMatrix.reset();
		checkMatrixBounds();
	}

	public void reset()
	{
		resetSuppMatrix();
		invalidate();
	}

	protected boolean checkMatrixBounds()
	{
		// Measures the combined matrix but writes the correction into suppMatrix; returns false
		// only when there is no bitmap.
		final RectF rect = getRectFromMatrix(getDrawMatrix());
		if(rect == null)
		{
			return false;
		}
		final float height = rect.height();
		final float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		final int viewHeight = getHeight();
		// A shorter image is centred vertically, e.g. height 600 in 1000 with top 100 moves by 200
		// - 100 = 100; a taller one is only pulled back so no gap shows at the top or bottom.
		if(height <= viewHeight)
		{
			deltaY = ((viewHeight - height) / 2) - rect.top;
		}
		else if(rect.top > 0)
		{
			deltaY = -rect.top;
		}
		else if(rect.bottom < viewHeight)
		{
			deltaY = viewHeight - rect.bottom;
		}
		// Horizontal handling matches the vertical case but also records the reached edge;
		// EDGE_NONE means the image overflows both sides.
		final int viewWidth = getWidth();
		if(width <= viewWidth)
		{
			deltaX = ((viewWidth - width) / 2) - rect.left;
			scrollEdge = EDGE_BOTH;
		}
		else if(rect.left >= 0)
		{
			scrollEdge = EDGE_LEFT;
			deltaX = -rect.left;
		}
		else if(rect.right <= viewWidth)
		{
			deltaX = viewWidth - rect.right;
			scrollEdge = EDGE_RIGHT;
		}
		else
		{
			scrollEdge = EDGE_NONE;
			scaling = true;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
		return true;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener)
	{
		clickListener = listener;
	}

	public void setLongClickListener(View.OnLongClickListener listener)
	{
		longClickListener = listener;
	}

	public void setScaleChangeListener(ScaleChangeListener listener)
	{
		scaleChangeListener = listener;
	}

	public void setZoomEnabled(boolean zoomable)
	{
		this.zoomEnabled = zoomable;
	}

	public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge)
	{
		this.allowParentInterceptOnEdge = allowParentInterceptOnEdge;
	}

	public void setIsFitCenter(boolean b)
	{
		fitCenter = b;
		// Both matrices are rebuilt so any zoom is dropped; without a bitmap only the flag is
		// stored for the next resetBaseMatrix.
		if(bitmap != null)
		{
			resetBaseMatrix(bitmap);
			resetSuppMatrix();
			invalidate();
		}
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		// Only the base matrix is recomputed, so the current suppMatrix zoom and pan carry over to
		// the new bitmap.
		resetBaseMatrix(bitmap);
		invalidate();
	}

	public void setScale(float scale)
	{
		zoomToCenter(scale, false);
	}

	public void zoomToCenter(float scale, boolean animate)
	{
		// Integer centre of the view, which is 0,0 before layout.
		int x = getWidth() / 2;
		int y = getHeight() / 2;
		zoomToPoint(scale, x, y, animate);
	}

	public void zoomToPoint(float scale, float focalX, float focalY, boolean animate)
	{
		// Compared before clamping to the minScale to maxScale range.
		if(scale == getScale())
		{
			return;
		}
		if(scale < minScale)
		{
			scale = minScale;
		}
		if(scale > maxScale)
		{
			scale = maxScale;
		}
		if(animate)
		{
			// An animated request arriving while another animation runs is dropped, not queued.
			if(!animating)
			{
				post(new AnimatedZoomRunner(getScale(), scale, focalX, focalY));
			}
		}
		else
		{
			// setScale replaces the whole matrix, so the current pan is discarded and the zoom is
			// taken about the focal point from the identity.
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkMatrixBounds();
			invalidate();
		}
	}

	protected RectF getRectFromMatrix(Matrix matrix)
	{
		// Returns the shared displayRect, overwritten on every call, so callers must copy it to
		// keep it; null means no bitmap.
		if(bitmap != null)
		{
			displayRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(displayRect);
			return displayRect;
		}
		return null;
	}

	public RectF getDisplayRect()
	{
		return getRectFromMatrix(getDrawMatrix());
	}

	protected Matrix getDrawMatrix()
	{
		// Base fit first, then the user's zoom and pan applied in view space through postConcat.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	public float getmMinScale()
	{
		return minScale;
	}

	public float getMidScale()
	{
		return midScale;
	}

	public float getMaxScale()
	{
		return maxScale;
	}

	public void setBaseMaxScale(float baseMaxScale)
	{
		this.baseMaxScale = baseMaxScale;
	}

	public float getmBaseMaxScale()
	{
		return baseMaxScale;
	}

	public float getMinimumScale()
	{
		return minScale;
	}

	public float getMediumScale()
	{
		return midScale;
	}

	public float getMaximumScale()
	{
		return maxScale;
	}

	public float getScale()
	{
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		if(zoomEnabled)
		{
			// With zoom disabled no detector sees events, so clicks, long presses and double taps
			// stop too.
			switch(event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				// A finger down claims the touch from the parent, starts scaling only when the
				// image already overflows both sides, and stops any running fling.
				ViewParent parent = getParent();
				if(parent != null)
				{
					parent.requestDisallowInterceptTouchEvent(true);
					if(scrollEdge == EDGE_NONE)
					{
						scaling = true;
					}
					else
					{
						scaling = false;
					}
				}
				cancelFling();
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// On release an overshoot past minScale or maxScale animates back about the last
				// pinch focus.
				if(getScale() < minScale)
				{
					RectF rect = getDisplayRect();
					if(rect != null)
					{
						post(new AnimatedZoomRunner(getScale(), minScale, focusX, focusY));
						handled = true;
					}
				}
				else if(getScale() > maxScale)
				{
					RectF rect = getDisplayRect();
					if(rect != null)
					{
						post(new AnimatedZoomRunner(getScale(), maxScale, focusX, focusY));
						handled = true;
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				scaling = true;
				break;
			}
			// The scale detector sees every event first; a true from the gesture detector returns
			// at once.
			handled |= scaleDetector.onTouchEvent(event);
			if(gestureDetector.onTouchEvent(event))
			{
				return true;
			}
		}
		return handled;
	}

	protected void cancelFling()
	{
		if(flingRunner != null)
		{
			flingRunner.cancel();
			flingRunner = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(bitmap != null)
		{
			canvas.drawBitmap(bitmap, getDrawMatrix(), null);
		}
	}

	public void clearBitmap()
	{
		bitmap = null;
	}

	public interface ScaleChangeListener
	{
		void onScaleChanged(float scale);
	}

	/**
	 * One Runnable per animated zoom, reposted every 16 ms until its linear progress reaches 1.
	 */
	protected class AnimatedZoomRunner implements Runnable
	{
		private final float targetScale;
		private final float startScale;
		private final float startX;
		private final float startY;
		private final float endX;
		private final float endY;
		private final long startTime;
		private Interpolator interpolator = new LinearInterpolator();

		public AnimatedZoomRunner(float startScale, float endScale, float focalX, float focalY)
		{
			// Set at construction, before posting, so gestures stop at once.
			animating = true;
			this.startScale = startScale;
			this.targetScale = endScale;
			startTime = System.currentTimeMillis();
			suppMatrix.getValues(matrixValues);
			startX = matrixValues[Matrix.MTRANS_X];
			startY = matrixValues[Matrix.MTRANS_Y];
			// Apply the target zoom once to find the end translation, then restore the matrix
			float f = endScale / startScale;
			suppMatrix.postScale(f, f, focalX, focalY);
			checkMatrixBounds();
			float[] values = new float[9];
			suppMatrix.getValues(values);
			endX = values[Matrix.MTRANS_X];
			endY = values[Matrix.MTRANS_Y];
			// Restoring from matrixValues undoes the trial zoom and bounds shift, though
			// checkMatrixBounds has still updated scrollEdge.
			suppMatrix.setValues(matrixValues);
		}

		@Override
		public void run()
		{
			// Indices 2 and 5 are the translation; scaling about that point leaves the translation
			// unchanged, so the later postTranslate sets it to the interpolated value. E.g. start
			// 1, target 2, 75 ms into 150 ms gives t 0.5 and s 1.5.
			float t = getInterpolatedProgress();
			suppMatrix.getValues(matrixValues);
			float s = startScale + ((targetScale - startScale) * t);
			float f = s / getScale();
			scaleBy(f, matrixValues[2], matrixValues[5], false);
			float tX = startX + ((endX - startX) * t);
			float tY = startY + ((endY - startY) * t);
			float x = tX - matrixValues[2];
			float y = tY - matrixValues[5];
			suppMatrix.postTranslate(x, y);
			if(t < 1f)
			{
				view.postDelayed(this, 16);
			}
			else
			{
				// The last frame writes the exact target scale and end translation to remove drift
				// from the stepwise scaling, then clears animating and notifies the listener with
				// the target.
				suppMatrix.setScale(targetScale, targetScale);
				suppMatrix.postTranslate(endX, endY);
				animating = false;
				checkMatrixBounds();
				if(scaleChangeListener != null)
				{
					scaleChangeListener.onScaleChanged(targetScale);
				}
			}
			invalidate();
		}

		public boolean floatEquals(float a, float b)
		{
			return (Math.abs(a - b) < 1e-05);
		}

		private float getInterpolatedProgress()
		{
			// Elapsed time over animationDuration, clamped to 1.
			float t = Math.min(1f, (System.currentTimeMillis() - startTime) * 1f / animationDuration);
			t = interpolator.getInterpolation(t);
			return t;
		}
	}

	/**
	 * Drives an OverScroller over the view's offset into the image and turns each step into a pan
	 * of suppMatrix.
	 */
	protected class FlingRunner implements Runnable
	{
		private final OverScroller scroller;
		private int lastX;
		private int lastY;

		public FlingRunner(Context context)
		{
			scroller = new OverScroller(context);
		}

		public void cancel()
		{
			scroller.forceFinished(true);
		}

		public void fling(int width, int height, int velocityX, int velocityY)
		{
			final RectF rect = getDisplayRect();
			if(rect == null)
			{
				return;
			}
			// Offsets are into the image: a 2000 px wide image at left -300 in a 1000 px view
			// starts at 300 within 0 to 1000; an axis that fits gets a zero range and stays put.
			final int startX = Math.round(-rect.left);
			final int minX, maxX, minY, maxY;
			if(width < rect.width())
			{
				minX = 0;
				maxX = Math.round(rect.width() - width);
			}
			else
			{
				minX = maxX = startX;
			}
			final int startY = Math.round(-rect.top);
			if(height < rect.height())
			{
				minY = 0;
				maxY = Math.round(rect.height() - height);
			}
			else
			{
				minY = maxY = startY;
			}
			lastX = startX;
			lastY = startY;
			// No fling starts when neither axis can move.
			if(minX != maxX || minY != maxY)
			{
				scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run()
		{
			// Once finished, a last pass snaps and bounds-checks, and the runner stops reposting.
			if(scroller.isFinished())
			{
				final RectF rect = getDisplayRect();
				if(rect == null)
				{
					return;
				}
				// Snap to an edge when within one pixel of it
				float deltaX = 0;
				if(rect.left > -1 && rect.left < 1)
				{
					deltaX = -rect.left;
				}
				else if(rect.right > getWidth() - 1 && rect.right < getWidth() + 1)
				{
					deltaX = getWidth() - rect.right;
				}
				suppMatrix.postTranslate(deltaX, 0);
				checkMatrixBounds();
				invalidate();
				return;
			}
			if(scroller.computeScrollOffset())
			{
				final int newX = scroller.getCurrX();
				final int newY = scroller.getCurrY();
				// Offsets grow as the content moves left, so the pan is the old offset minus the
				// new one; frames repost about every 16 ms.
				suppMatrix.postTranslate(lastX - newX, lastY - newY);
				invalidate();
				lastX = newX;
				lastY = newY;
				postDelayed(this, 1000 / 60);
			}
		}
	}
}

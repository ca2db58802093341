/*
 * Shows a bitmap decoded from a file path and lets the user pan and pinch-zoom it through one
 * Matrix that maps bitmap pixels to view pixels. setShowBmp builds that matrix to fit the view
 * width and records where five reference points (the four corners and the centre) land at that
 * fit. onTouchEvent sends one-finger moves to dragImage and two-finger moves to zoomImage, which
 * post small scales and translations onto the matrix and damp them near the edges. When a finger
 * lifts and the gesture was not a tap, animateBack animates the image back inside the view or back
 * to the fitted width.
 */
package frame.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import frame.util.BitmapUtils2;

/**
 * 描述：显示图片类
 */
public class ShowView extends View
{
	private int viewWidth, viewHeight; // 控件宽高

	/**
	 * Scale factor from the latest zoomImage step: the new finger spacing divided by the previous
	 * one. It is not a total zoom level.
	 */
	protected float scale;
	/**
	 * -1 means no span is stored; the next two-finger move then only records the span and focus
	 * instead of zooming.
	 */
	private double lastSpan; // 两指滑动的两点起始距离
	private Matrix matrix;
	private float pivotX, pivotY; // 存储中点，最新的中点
	/**
	 * Each array holds x,y pairs for the bitmap's top-left, top-right, bottom-left, bottom-right
	 * and centre. dstPoints keeps where these points sit at the initial fit; mappedPoints is
	 * refilled from the live matrix before each use.
	 */
	private float[] srcPoints, dstPoints, mappedPoints; // 图片原始坐标，通过Matrix映射到View上的坐标
	private float lastX, lastY; // 移动时上次的位置
	private float lastFocusX,lastFocusY; // 两指滑动的两点最新中点

	/**
	 * Only zoomImage sets this. It is true when the image is wider than at the initial fit; until
	 * then, one-finger drags move nothing.
	 */
	private boolean overflowX; // 为true时，拖动图片X方向
	private float animOffsetX = 0f, animOffsetY = 0f; // 回弹动画上次偏移
	private int animDuration = 150;
	private boolean animating = false; // 动画播放中
	private boolean fitWidth = false;
	/**
	 * Total horizontal and vertical shift that animateBack applies, in view pixels; the image
	 * moves by minus these values.
	 */
	private float animDx, animDy;
	private float minScale = 0.6f; // 边缘阻尼系数的上限
	/**
	 * Down position, compared with the lift position to tell a tap (under 5 px on both axes) from
	 * a drag.
	 */
	private float downX,downY;

	private Bitmap bitmap;

	public ShowView(Context context)
	{
		this(context, null);
	}

	public ShowView(Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Caches the measured size for the edge tests and for initMatrix. If setShowBmp runs before
	 * the first measure, viewWidth is 0 and the fit scale becomes 0.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (BitmapUtils2.isUsable(bitmap))
		{
			canvas.drawBitmap(bitmap, matrix, null);
		}
	}

	/**
	 * Always returns true, so the view takes the whole gesture from its down event on. onZoomStart
	 * fires on every down and on every extra finger down, not only when a zoom happens.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean result = true;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger makes the gesture a pinch, and no lift of a pinch is a tap.
				downX = event.getPointerCount() == 1 ? event.getX() : Float.NaN;
				downY = event.getY();
				// One finger seeds the drag point and a second finger seeds the pinch span and
				// focus. A third or later finger seeds nothing.
				if (event.getPointerCount() == 1)
				{
					saveDownPoint(event);
				}
				else if (event.getPointerCount() == 2)
				{
					lastSpan = (float) spacing(event);
					saveFocus(event);
				}
				if (viewListener != null)
				{
					viewListener.onZoomStart();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1)
				{
					dragImage(event);
				}
				else if (event.getPointerCount() == 2)
				{
					// After a finger lifts, the span is -1. The first two-finger move after that
					// only re-seeds, so the zoom does not jump from a stale span.
					if (lastSpan == -1)
					{
						lastSpan = spacing(event);
						saveFocus(event);
					}
					else
					{
						zoomImage(event);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Falls through on purpose: lifting a finger clears the drag point and the span, and
				// then runs the same tap or snap-back check as a full lift.
				resetPoint();
				lastSpan = -1;
			case MotionEvent.ACTION_UP:
				// Example: a down at (100,200) and a lift at (103,198) move 3 and 2 px, which is a
				// tap. A lift at (110,200) moves 10 px, so the image springs back instead.
				float upX = event.getX();
				float upY = event.getY();
				//判断x和y位移
				if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5)
				{
					if (viewListener != null)
					{
						viewListener.onTap();
					}
				} else
				{
					animateBack();
				}
				break;
		}
		return result;
	}

	public void recycleBitmap()
	{
		BitmapUtils2.recycleBitmap(bitmap);
	}


	/**
	 * Moves the image by the finger's change since the last event, but only while overflowX is
	 * set; vertical movement is allowed only when the image is taller than the view. If a move
	 * would pull an edge inside the view, the step is scaled by edgeDamping of how far inside that
	 * edge would land. lastX of -1 means a finger lift reset the point, so this event only
	 * re-seeds it.
	 */
	private void dragImage(MotionEvent event)
	{
		if (lastX != -1f && lastY != -1f)
		{
			if (overflowX)
			{
				float x = event.getX();
				float y = event.getY();
				float dx = x - lastX;
				float dy;
				matrix.mapPoints(mappedPoints, srcPoints);
				// [5] minus [1] is the bottom-left y minus the top-left y, which is the image's
				// height on screen.
				if (mappedPoints[5] - mappedPoints[1] > viewHeight)
				{
					dy = y - lastY;
				}
				else
				{
					dy = 0;
				}
				// Example: left edge at -20, dx 50, viewWidth 1000. The edge would land at 30,
				// damping is 0.6 - 0.03 = 0.57, and dx becomes 28.5.
				if (mappedPoints[0] + dx > 0)
				{
					// 左边超出
					dx *= edgeDamping(mappedPoints[0] + dx);
				}
				if (mappedPoints[2] + dx < viewWidth)
				{
					// 右边超出
					dx *= edgeDamping(viewWidth - (mappedPoints[2] + dx));
				}
				if (mappedPoints[1] + dy > 0)
				{
					dy *= edgeDamping(mappedPoints[1] + dy);
				}
				// [7] is the bottom-right y, the image's bottom edge.
				if (mappedPoints[7] + dy < viewHeight)
				{
					dy *= edgeDamping(viewHeight - (mappedPoints[7] + dy));
				}

				matrix.postTranslate(dx, dy);
				lastX = x;
				lastY = y;
				invalidate();
			}
		}
		else saveDownPoint(event);
	}

	/**
	 * Applies the scale since the last move, centred on the finger midpoint, then pans by how far
	 * that midpoint moved, damping the pan when an edge would come inside the view. The span and
	 * focus are stored after use, so each call works in small steps.
	 */
	private void zoomImage(MotionEvent event)
	{
		// 尚未设置图片时不处理缩放
		if (matrix == null)
		{
			return;
		}
		double span = spacing(event);
		// This is a ratio, not a total: spans of 200 then 300 give 1.5, and a following 300 gives
		// 1.0, which adds no further zoom.
		scale = (float) (span / lastSpan);
		pivotX = (event.getX(0) + event.getX(1)) / 2;
		pivotY = (event.getY(0) + event.getY(1)) / 2;
		scaleMatrix(matrix, mappedPoints, srcPoints, scale);
		invalidate();
		// 保存旧的缩放距离
		lastSpan = span;

		// 当前的中点
		float currFocusX = (event.getX(0) + event.getX(1)) / 2;
		float currFocusY = (event.getY(0) + event.getY(1)) / 2;
		// 进行平移，当前的中点和之前的中点做比较
		float dx = currFocusX - lastFocusX;
		float dy = currFocusY - lastFocusY;
		matrix.mapPoints(mappedPoints, srcPoints);
		// A rightward move is damped by the left edge's gap and a leftward move by the right
		// edge's gap, although the test that starts damping checks both edges.
		if (dx > 0)
		{
			// 所有移动都需要判断是否应有阻尼
			if (!(mappedPoints[0] + dx > 0 || mappedPoints[2] + dx < viewWidth))
			{
				// 无需阻尼
			}
			else
			{
				// 靠左或者靠右，阻尼大小
				dx *= edgeDamping(mappedPoints[0] + dx);
			}
		}
		else
		{
			if (!(mappedPoints[0] + dx > 0 || mappedPoints[2] + dx < viewWidth))
			{
				// 无需阻尼
			}
			else
			{
				dx *= edgeDamping(viewWidth - (mappedPoints[2] + dx));
			}
		}
		if (dy > 0)
		{
			if (!(mappedPoints[1] + dy > 0 || mappedPoints[7] + dy < viewHeight))
			{
				// 无需阻尼
			}
			else
			{
				dy *= edgeDamping(mappedPoints[1] + dy);
			}
		}
		else
		{
			if (!(mappedPoints[1] + dy > 0 || mappedPoints[7] + dy < viewHeight))
			{
				// 无需阻尼
			}
			else
			{
				dy *= edgeDamping(viewHeight - (mappedPoints[7] + dy));
			}
		}
		matrix.postTranslate(dx, dy);
		invalidate();
		lastFocusX = currFocusX;
		lastFocusY = currFocusY;

		matrix.mapPoints(mappedPoints, srcPoints);
		// Set after the pan so dragImage knows whether the image is now wider than the fitted
		// width. Zooming back to that width or below turns dragging off.
		overflowX = (mappedPoints[2] - mappedPoints[0]) > (dstPoints[2] - dstPoints[0]);
	}

	/**
	 * 如果放大的图片小于控件尺寸，或者拖动的图片边缘超出控件中心，使其回到控件中心
	 */
	private void animateBack()
	{
		// The flag blocks a second animation while one runs. With no bitmap the matrix is null and
		// nothing happens.
		if (!animating && matrix != null)
		{
			animating = true;
			matrix.mapPoints(mappedPoints, srcPoints);
			final float imageWidth = mappedPoints[2] - mappedPoints[0];
			final float dstWidth = dstPoints[2] - dstPoints[0];
			final float diff = dstWidth - imageWidth;

			// If the image is narrower than the fit, the horizontal target is centring plus
			// scaling back to the fit width. Otherwise only an edge left inside the view is pulled
			// back to the view's side; for example, a left edge at 40 gives animDx 40.
			if (imageWidth < dstWidth)
			{
				fitWidth = true;
				animDx = mappedPoints[8] - viewWidth / 2;
			}
			else
			{
				fitWidth = false;
				if (mappedPoints[0] > 0)
				{
					animDx = mappedPoints[0];
				}
				else if (mappedPoints[2] < viewWidth)
				{
					animDx = mappedPoints[2] - viewWidth;
				}
				else
				{
					animDx = 0;
				}
			}

			// Vertically, the image is centred when it is shorter than the view; otherwise its top
			// or bottom gap is closed the same way. Height alone never starts a rescale.
			if (mappedPoints[5] - mappedPoints[1] < viewHeight)
			{
				animDy = mappedPoints[9] - viewHeight / 2;
			}
			else if (mappedPoints[1] > 0)
			{
				animDy = mappedPoints[1];
			}
			else if (mappedPoints[5] < viewHeight)
			{
				animDy = mappedPoints[5] - viewHeight;
			}
			else
			{
				animDy = 0;
			}
			ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
			animator.setDuration(animDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					// Each frame applies only the change since the previous frame; the offset
					// holds the part already applied, so by value 1 the image has moved exactly
					// -animDx and -animDy. Example: animDx 40 with values 0.5 then 1 gives steps
					// of -20 and -20.
					float value = (Float) animation.getAnimatedValue();
					matrix.postTranslate(0, animOffsetY - animDy * value);
					animOffsetY = animDy * value;
					matrix.postTranslate(animOffsetX - animDx * value, 0);
					animOffsetX = animDx * value;
					// Rescales about the image centre so the width equals imageWidth + diff*value,
					// which reaches the fitted width at value 1.
					if (fitWidth)
					{
						matrix.mapPoints(mappedPoints, srcPoints);
						float currWidth = mappedPoints[2] - mappedPoints[0];
						float scale = (imageWidth + diff * value) / currWidth;
						matrix.postScale(scale, scale, mappedPoints[8], mappedPoints[9]);
					}
					invalidate();
				}
			});
			animator.addListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					// The offsets restart at zero for each run, because the per-frame steps are
					// measured from them.
					animOffsetX = 0;
					animOffsetY = 0;
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					animOffsetX = 0;
					animOffsetY = 0;
					animating = false;
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
				}
			});
			animator.start();
		}
	}

	/**
	 * Sets both the zoom pivot and the pan reference to the midpoint of pointers 0 and 1, so the
	 * event must hold at least two pointers.
	 */
	protected void saveFocus(MotionEvent event)
	{
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);
		pivotX = (x0 + x1) / 2;
		pivotY = (y0 + y1) / 2;
		lastFocusX = pivotX;
		lastFocusY = pivotY;
	}

	protected void saveDownPoint(MotionEvent event)
	{
		lastX = event.getX();
		lastY = event.getY();
	}

	protected void resetPoint()
	{
		// -1 表示没有有效的上次位置
		lastX = -1f;
		lastY = -1f;
	}

	/**
	 * mappedPoints is refreshed before the scale is posted, so afterwards it reflects the old
	 * matrix. The scale is centred on the stored pivot, in view coordinates.
	 */
	protected void scaleMatrix(Matrix matrix, float[] mappedPoints, float[] srcPoints, float scale)
	{
		matrix.mapPoints(mappedPoints, srcPoints);
		matrix.postScale(scale, scale, pivotX, pivotY);
	}

	/**
	 * Straight-line distance between the first two pointers; for example, 300 px and 400 px apart
	 * on the two axes gives 500.
	 */
	protected double spacing(MotionEvent event)
	{
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	/**
	 * Scales the bitmap to the view width and centres it vertically; the local viewHeight is the
	 * scaled image height, not the field. Example: a 500x1000 bitmap in a 1000x1500 view scales by
	 * 2 to 2000 px high, so top = (1500-2000)/2 = -250.
	 */
	protected Matrix initMatrix(Bitmap bmp)
	{
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		Matrix matrix = new Matrix();

		float scale = viewWidth * 1.0f / w;
		int viewHeight = (int) (h * scale);
		int top = (this.viewHeight - viewHeight) / 2;
		matrix.postScale(scale, scale);
		matrix.postTranslate(0, top);
		return matrix;
	}

	/**
	 * Returns 0.6 minus the offset as a fraction of the view width, never below 0.1. An offset of
	 * 100 with width 1000 gives 0.5; an offset of 600 or more gives 0.1.
	 */
	public float edgeDamping(float offset)
	{
		// 线性阻尼
		float ratio = Math.abs(offset) / viewWidth;
		float damping = minScale - ratio;
		if (damping < 0.1f)
			return 0.1f;
		return damping;
	}

	/**
	 * If decoding fails, bitmap becomes null while the old matrix and point arrays are kept. On
	 * success it rebuilds the reference points, the fitted matrix and dstPoints, the fit that
	 * later snap-backs aim for.
	 */
	public void setShowBmp(String url)
	{
		bitmap = BitmapFactory.decodeFile(url);
		if (bitmap!= null)
		{
			srcPoints = new float[]{
					0, 0, bitmap.getWidth(), 0, 0, bitmap.getHeight(),
					bitmap.getWidth(), bitmap.getHeight(),
					bitmap.getWidth() / 2, bitmap.getHeight() / 2};
			mappedPoints = new float[10];
			dstPoints = new float[10];
			matrix = initMatrix(bitmap);
			matrix.mapPoints(dstPoints, srcPoints);
			invalidate();
		}
	}

	private ShowViewListener viewListener;

	public void setShowViewListener(ShowViewListener viewListener)
	{
		this.viewListener = viewListener;
	}

	public interface ShowViewListener
	{
		void onZoomStart();

		void onTap();
	}

}

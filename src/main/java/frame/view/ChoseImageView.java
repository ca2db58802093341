/*
 * Selectable image cell. It crops a bitmap to fill its measured size, draws it through imageMatrix
 * and can fade it in. A click reports the view's position to an OnPositionClickListener and
 * redraws, and subclasses draw their selected state from the selected flag. The view owns its
 * bitmap: setting a new one recycles the old one, and detaching recycles the current one.
 */
package frame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import frame.util.BitmapUtils2;

public class ChoseImageView extends View {
	/**
	 * Set by setIsChoose and read by subclasses to draw the chosen state.
	 */
	protected boolean selected = false;
	protected int position = 0;
	protected Bitmap bitmap;
	protected Matrix imageMatrix;
	protected Paint paint;
	protected ValueAnimator fadeAnimator;
	protected int layoutWidth;
	protected int layoutHeight;


	private OnPositionClickListener clickListener;
	protected BitmapFactory.Options decodeOptions;

	public ChoseImageView(Context context) {
		this(context, null);
	}

	public ChoseImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public ChoseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint  = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(255);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		initClickListener();
	}

	protected void initClickListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {

					clickListener.onPositionClick(position);
				}
				invalidate();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An AT_MOST dimension collapses to 1 pixel, while exact or unspecified specs keep their
		// size; for example, width AT_MOST with height exactly 300 gives 1 by 300.
		if (widthMeasureMode == MeasureSpec.AT_MOST && heightMeasureMode == MeasureSpec.AT_MOST) {
			layoutWidth = 1;
			layoutHeight = 1;
		} else if (widthMeasureMode == MeasureSpec.AT_MOST) {
			layoutWidth = 1;
			layoutHeight = measuredHeight;
		} else if (heightMeasureMode == MeasureSpec.AT_MOST) {
			layoutWidth = measuredWidth;
			layoutHeight = 1;
		} else {
			layoutWidth = measuredWidth;
			layoutHeight = measuredHeight;
		}
		setMeasuredDimension(layoutWidth, layoutHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is drawn through imageMatrix with paint, so the fade alpha applies.
		if (bitmap != null && imageMatrix != null) {
			if (!bitmap.isRecycled()) {
				canvas.drawBitmap(bitmap, imageMatrix, paint);
			}
		}
	}

	/**
	 * Recycles the previous bitmap, so callers must not keep using it. The matrix depends on the
	 * layout size, so call this after measurement or setLayoutSize.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		BitmapUtils2.recycleBitmap(this.bitmap);
		this.bitmap = bitmap;
		imageMatrix = computeMatrix(this.bitmap);
		invalidate();
	}

	public void setScaledBitmap(Bitmap bitmap, float scale) {
		BitmapUtils2.recycleBitmap(this.bitmap);
		this.bitmap = bitmap;
		imageMatrix = computeMatrix(this.bitmap);
		// Adds extra scaling about the view centre on top of the crop; for example, 1.2 enlarges
		// the cropped image by a fifth around the middle.
		imageMatrix.postScale(scale, scale, layoutWidth / 2, layoutHeight / 2);
		invalidate();
	}

	public void setImageBitmapWithAnima(Bitmap bitmap){
		// Alpha starts at 0, so the new bitmap stays invisible until the fade raises it.
		paint.setAlpha(0);
		setImageBitmap(bitmap);
		startFadeIn();
	}

	public void setScaledBitmapWithAnima(Bitmap bitmap,float scale){
		paint.setAlpha(0);
		setScaledBitmap(bitmap,scale);
		startFadeIn();
	}

	private void startFadeIn(){
		// Built once and reused; each start runs alpha from 0 to 255 over 100 ms and redraws at
		// every step.
		if(fadeAnimator == null) {
			fadeAnimator = ValueAnimator.ofFloat(0, 1);
			fadeAnimator.setDuration(100);
			fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float value = (float) animation.getAnimatedValue();
					paint.setAlpha((int)(value * 255));
					invalidate();
				}
			});
		}
		fadeAnimator.start();
	}

	public void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Centre crop. A landscape bitmap is scaled to the view height and shifted left by half the
	 * overflow; any other is scaled to the view width and shifted up. A 400x200 bitmap in a
	 * 300x300 view scales by 1.5 to 600 wide and moves 150 left.
	 */
	protected Matrix computeMatrix(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix m = new Matrix();
		if (w > h) {
			float scale = layoutHeight * 1f / h;
			int w2 = (int) (w * scale);
			int wOffset = (w2 - layoutWidth) / 2;
			m.postScale(scale, scale);
			m.postTranslate(-wOffset, 0f);
		} else {
			float scale = layoutWidth * 1f / w;
			int h2 = (int) (h * scale);
			int hOffset = (h2 - layoutHeight) / 2;
			m.postScale(scale, scale);
			m.postTranslate(0, -hOffset);
		}
		return m;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Releases the bitmap when the view leaves the window; later draws skip it because the
		// field is then null.
		super.onDetachedFromWindow();
		recycleBitmap();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setIsChoose(boolean choose) {
		selected = choose;
		invalidate();
	}

	public void setOnMyClickListener(OnPositionClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Only stores the size that computeMatrix and the box drawing use; the next onMeasure
	 * overwrites it.
	 */
	public void setLayoutSize(int width, int height) {
		layoutWidth = width;
		layoutHeight = height;
	}

	public interface OnPositionClickListener {
		void onPositionClick(int position);
	}
}

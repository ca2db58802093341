/*
 * Image view that toggles a checked state on each click, copies it into the view's selected state
 * and redraws. A white frame is painted over the image only while both the border option and
 * checked are on. setIsChoose and setIsBox set those flags from code; only a click reports the
 * change to the listener.
 */
package frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 描述：单独选择图片
 */
public class SingleChoseImageView extends AppCompatImageView
{

	private int viewWidth;    //控件宽度
	// 选中状态
	private boolean checked = false;
	// 是否绘制边框
	private boolean drawBorder = false;

	// 边框宽度
	private float strokeWidth = 10f;
	// 边框画笔
	private Paint borderPaint = new Paint();
	private int viewHeight;
	private BitmapFactory.Options options;

	public SingleChoseImageView(Context context)
	{
		this(context, null);
	}

	public SingleChoseImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * The paint is set up once here. Its 10 px stroke is centred on each line, so along the view's
	 * edges only about half that width shows inside the view.
	 */
	public SingleChoseImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.FILL);
		borderPaint.setStrokeWidth(strokeWidth);
		options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		setupClick();

	}



	/**
	 * Stores the measured size, which onDraw uses as the frame's corners.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
		Log.e("cv", "frameWidth:" + viewWidth);
		viewHeight = getMeasuredHeight();
		Log.e("cv", "frameHeight:" + viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		//调用父类的 onDraw 方法，显示原来的内容
		super.onDraw(canvas);
		if (drawBorder)
		{
			if (checked)
			{
				canvas.drawLine(0, 0, 0, viewHeight, borderPaint);
				canvas.drawLine(0, 0, viewWidth, 0, borderPaint);
				canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, borderPaint);
				canvas.drawLine(0, viewHeight, viewWidth, viewHeight, borderPaint);
			}
		}
	}

	/**
	 * Installs the view's own click listener, so a later setOnClickListener from outside replaces
	 * the toggling.
	 */
	private void setupClick()
	{
		this.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				checked = !checked;
				setSelected(checked);
				invalidate();
				if (listener != null)
				{
					listener.onCheckedChanged(checked);
				}
			}
		});
	}

	private OnCheckedListener listener;

	public interface OnCheckedListener
	{
		void onCheckedChanged(boolean isChecked);
	}

	/**
	 * 图片点击事件
	 * @param listener
	 */
	public void setOnMyClickListener(OnCheckedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Sets the state from code; unlike a click, it doesn't call the OnCheckedListener.
	 */
	public void setIsChoose(boolean isChoose)
	{
		checked = isChoose;
		setSelected(isChoose);
		invalidate();
	}


	public void setIsBox(boolean drawBorder)
	{
		this.drawBorder = drawBorder;
		invalidate();
	}

}

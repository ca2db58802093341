/*
 * Shows one of two images in an ImageView through a StateListDrawable, using the second image
 * while pressed, and dims the view to pressedAlpha while a finger is down. Images come either from
 * resource IDs (imageMode 1) or from bitmaps that the view then owns and recycles (imageMode 2).
 * The resource pair recorded while initialized is false becomes the base pair that setSwitchState
 * and setChecked reverse for a checked look. The value named sampleSize is used as a color: unless
 * it is -1 or 0, it is painted over both images with SRC_IN. The canvas can also be rotated about
 * the view's center.
 */
package cn.garmevio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.pocolibs.R;

/**
 * 
 * 类的用途：按下的时候显示高亮效果
 */
public class PressedButton extends ImageView{
	/**
	 * -1 means no image, and applyStateDrawable does nothing while either ID is -1.
	 */
	private int normalResId = -1;	//正常图片（默认图片）
	private int pressedResId = -1;	//按下去的图片（高亮图片）
	/**
	 * Alpha from 0 to 255 applied while pressed; 255 leaves the view unchanged.
	 */
	private int pressedAlpha = 255;
	private boolean checked = false;
	private OnCheckedChangeListener checkedListener;
	private boolean enabled = true;
	private int rotation;
	private int viewWidth, viewHeight;
	
	private Bitmap normalBitmap = null;
	private Bitmap pressedBitmap = null;
	/**
	 * 0 before any image is set, 1 for resource images and 2 for bitmaps; setSwitchState and
	 * setSampleSizeAndApply branch on it.
	 */
	private int imageMode;
	private int sampleSize;
	/**
	 * While false, the next resource call records its IDs and alpha as the base pair. Once true,
	 * later calls only change what is shown, so reversing the images for the checked look keeps
	 * the original pair.
	 */
	private boolean initialized;
	private StateListDrawable stateDrawable = null;
	/**
	 * True when normalBitmap and pressedBitmap currently hold the base pair in reverse order.
	 */
	private boolean swapped;

    public interface OnCheckedChangeListener
    {
    	public void onCheckedChanged(View v, boolean isChecked);
    }
	
	public PressedButton(Context context)
	{
		this(context, null);
	}
	
    public PressedButton(Context context, AttributeSet attrs)
    {
	    this(context, attrs, 0);
    }
    
    public PressedButton(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);

		setScaleType(ScaleType.CENTER_INSIDE);
        
        if(attrs != null)
        {
        	// normalImg, pressedImg and pressedAlpha default to -1, -1 and 255; unless both images
        	// are given, the displayed image is left untouched.
        	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PressedButton, defStyle, 0);

            normalResId = a.getResourceId(R.styleable.PressedButton_normalImg, -1);
            pressedResId = a.getResourceId(R.styleable.PressedButton_pressedImg, -1);
            pressedAlpha = a.getInteger(R.styleable.PressedButton_pressedAlpha, 255);
            a.recycle();
            
            applyResourceImages(normalResId, pressedResId, pressedAlpha);
        }
    }
    
    public PressedButton(Context context, int normalResId, int pressedResId) 
    {
        super(context);
        setResourceImages(normalResId, pressedResId);
    }
    
	/**
	 * Only turns off the pressed dimming in onTouchEvent; touches and clicks still reach the
	 * ImageView.
	 */
	public void setUIEnable(boolean mEnable) {
		enabled = mEnable;

	}
    
    //默认图片和按下图片资源ID
    public void setResourceImages(int normalResId, int pressedResId)
    {
    	applyResourceImages(normalResId, pressedResId, pressedAlpha);
    }

    
    public void setResourceImagesLocked(int normalResId, int pressedResId, boolean switchLocked)
    {
    	// switchLocked true clears initialized so these IDs become the new base pair; false keeps
    	// the stored pair and only changes the displayed images.
    	initialized = !switchLocked;
    	applyResourceImages(normalResId, pressedResId, pressedAlpha);
    }
    
    public void setSampledResourceImages(int normalResId, int pressedResId, boolean switchLocked, int sampleSize)
    {
    	initialized = !switchLocked;
    	
        // -1 and 0 mean no tint and fall back to plain resource images. Any other value decodes
        // both resources to bitmaps and tints them, which switches the view to bitmap mode.
        if (sampleSize == -1 || sampleSize == 0)
        {
            this.sampleSize = 0;
            applyResourceImages(normalResId, pressedResId, pressedAlpha);
        }
        else
        {
            if (!initialized)
            {
                this.normalResId = normalResId;
                this.pressedResId = pressedResId;
                initialized = true;
                checked = true;
            }

            this.sampleSize = sampleSize;
            
            Bitmap nBitmap = BitmapFactory.decodeResource(getContext().getResources(), normalResId);
            Bitmap pBitmap = BitmapFactory.decodeResource(getContext().getResources(), pressedResId);

            setSampledBitmaps(nBitmap, pBitmap, sampleSize, pressedAlpha);
        }
    }

    //透明度
    public void setResourceImagesAlpha(int normalResId, int pressedResId, float alpha)
    {
    	applyResourceImages(normalResId, pressedResId, alphaFromFraction(alpha));
    }
    
    private void applyResourceImages(int normalResId, int pressedResId, int pressedAlpha)
    {
    	if(!initialized)
    	{
    		this.normalResId = normalResId;
    		this.pressedResId = pressedResId;
    		this.pressedAlpha = clampAlpha(pressedAlpha);
    		initialized = true;
    		checked = true;
    	}
    	
        imageMode = 1;

        applyStateDrawable(normalResId, pressedResId);
    }

    private void applySampledImages(int normalResId, int pressedResId, int sampleSize, int pressedAlpha)
    {
        if (sampleSize == -1 || sampleSize == 0)
        {
            this.sampleSize = 0;
            applyResourceImages(normalResId, pressedResId, pressedAlpha);
        }
        else
        {
            Bitmap nBitmap = BitmapFactory.decodeResource(getContext().getResources(), normalResId);
            Bitmap pBitmap = BitmapFactory.decodeResource(getContext().getResources(), pressedResId);

            setSampledBitmaps(nBitmap, pBitmap, sampleSize, pressedAlpha);
        }
    }

    public void setSampledImagesAlpha(int normalResId, int pressedResId, int sampleSize, float alpha)
    {
        applySampledImages(normalResId, pressedResId, sampleSize, alphaFromFraction(alpha));
    }

    public void setSampledImages(int normalResId, int pressedResId, int sampleSize)
    {
        applySampledImages(normalResId, pressedResId, sampleSize, pressedAlpha);
    }

    private void applyStateDrawable(int normalResId, int pressedResId)
    {
        Resources res = getContext().getResources();

        if (normalResId == -1 || pressedResId == -1)
        {
            return;
        }
        else
        {
            stateDrawable = new StateListDrawable();
            // The pressed entry goes first because a StateListDrawable picks the first match, and
            // a pressed view also matches state_enabled.
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(pressedResId));
            stateDrawable.addState(new int[] { android.R.attr.state_enabled }, res.getDrawable(normalResId));

            if (stateDrawable == null && normalResId != -1)
            {
                setImageResource(normalResId);
            }
            else
            {
                setImageDrawable(stateDrawable);
            }
        }
    }

    private int clampAlpha(int pressedAlpha)
    {
        if ((pressedAlpha < 0))
        {
            pressedAlpha = 0;
        }
        else if (pressedAlpha > 255)
        {
            pressedAlpha = 255;
        }
        return pressedAlpha;
    }

    /**
     * Maps 0..1 to 0..255 by truncation and clamps values outside that range, so 0.5 gives
     * (int)127.5 = 127.
     */
    private int alphaFromFraction(float alpha)
    {
        if (alpha < 0)
        {
            alpha = 0;
        }
        else if (alpha > 1f)
        {
            alpha = 1f;
        }
        return (int)(alpha * 255f);
    }

	//默认图片和按下图片
	public void setBitmaps(Bitmap normalBitmap, Bitmap pressedBitmap)
	{
		setBitmapsWithAlpha(normalBitmap, pressedBitmap, pressedAlpha);
	}
	
    public void setBitmapsAlpha(Bitmap normalBitmap, Bitmap pressedBitmap, float alpha)
    {
        setBitmapsWithAlpha(normalBitmap, pressedBitmap, alphaFromFraction(alpha));
    }
	
	//透明度
	public void setBitmapsWithAlpha(Bitmap normalBitmap, Bitmap pressedBitmap, int pressedAlpha)
	{
		// The view owns its bitmaps: the previous pair is recycled before the new one is stored.
		// When the same bitmap is passed back, its field must be cleared first, as setSwitchState
		// and setSampleSizeAndApply do.
		if(this.normalBitmap != null && !this.normalBitmap.isRecycled())
		{
			this.normalBitmap.recycle();
			this.normalBitmap = null;
		}
		
		if(this.pressedBitmap != null && !this.pressedBitmap.isRecycled())
		{
			this.pressedBitmap.recycle();
			this.pressedBitmap = null;
		}
		
		this.normalBitmap = normalBitmap;
		this.pressedBitmap = pressedBitmap;
		
		// If either new bitmap is null or recycled, the fields still take them, but the displayed
		// drawable, alpha and mode stay as they were.
		if(this.normalBitmap != null && !this.normalBitmap.isRecycled() && this.pressedBitmap != null && !this.pressedBitmap.isRecycled())
		{
			this.pressedAlpha = clampAlpha(pressedAlpha);
					
	        imageMode = 2;
	
	        applyBitmapStateDrawable(normalBitmap, pressedBitmap);
		}
	}

    public void setSampledBitmaps(Bitmap nBitmap, Bitmap pBitmap, int sampleSize, int pressedAlpha)
    {
        // Freshly supplied bitmaps are in base order, so the reversal flag is reset.
        swapped = false;
        if(sampleSize == -1 || sampleSize == 0)
        {
            this.sampleSize = 0;
            setBitmapsWithAlpha(nBitmap, pBitmap, pressedAlpha);
        }
        else
        {
            this.sampleSize = sampleSize;
            nBitmap = tintBitmap(nBitmap, sampleSize);
            pBitmap = tintBitmap(pBitmap, sampleSize);
            setBitmapsWithAlpha(nBitmap, pBitmap, pressedAlpha);
        }
    }

    public void setSampledBitmapsAlpha(Bitmap normalBitmap, Bitmap pressedBitmap, int sampleSize, float alpha)
    {
        setSampledBitmaps(normalBitmap, pressedBitmap, sampleSize, alphaFromFraction(alpha));
    }

    private void applyBitmapStateDrawable(Bitmap nBitmap, Bitmap pBitmap)
    {
        if (nBitmap != null && pBitmap != null)
        {
            Resources res = getContext().getResources();

            stateDrawable = new StateListDrawable();
            stateDrawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(res, pBitmap));
            stateDrawable.addState(new int[] { android.R.attr.state_enabled }, new BitmapDrawable(res, nBitmap));

            if (stateDrawable == null && nBitmap != null)
            {
                setImageBitmap(nBitmap);
            }
            else
            {
                setImageDrawable(stateDrawable);
            }
        }
    }

    public void setSampleSizeAndApply(int sampleSize)
    {
        if (sampleSize != -1 && sampleSize != 0)
        {
            if (imageMode == 1)
            {
                // Re-decodes from the stored base IDs, so any reversed checked look is replaced by
                // the base order.
                applySampledImages(normalResId, pressedResId, sampleSize, pressedAlpha);
            }
            else if (imageMode == 2)
            {
                this.sampleSize = sampleSize;

                Bitmap newNormal = tintBitmap(normalBitmap, this.sampleSize);
                Bitmap newPressed = tintBitmap(pressedBitmap, this.sampleSize);

                // A mutable bitmap is tinted in place; clear it so setBitmapsWithAlpha keeps it.
                if (newNormal == normalBitmap)
                {
                    normalBitmap = null;
                }
                if (newPressed == pressedBitmap)
                {
                    pressedBitmap = null;
                }

                setBitmapsWithAlpha(newNormal, newPressed, pressedAlpha);
            }
        }
    }

    /**
     * An immutable bitmap is first copied to a mutable ARGB_8888 bitmap, leaving the original
     * alone; a mutable one is painted in place. SRC_IN draws the color only where the bitmap has
     * opacity, scaled by it, so transparent areas stay transparent. Null or recycled input is
     * returned unchanged.
     */
    public Bitmap tintBitmap(Bitmap bitmap, int color)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            if (!bitmap.isMutable())
            {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
        }
        return bitmap;
    }

	//设置切换状态
	public void setChecked(boolean check)
	{
        // setSwitchState receives the opposite value, so checked true shows the reversed images.
        // checked is then overwritten with check, and the listener fires on every call even when
        // the value does not change.
        setSwitchState(!check);

		this.checked = check;

		if(checkedListener != null)
		{
			checkedListener.onCheckedChanged(this, check);
		}
	}

    /**
     * state true shows the base pair and false shows it reversed. In resource mode the stored IDs
     * stay the base pair because initialized is already true.
     */
    public void setSwitchState(boolean state)
    {
        if (imageMode == 1)
        {
            if (state)
            {
                setResourceImages(normalResId, pressedResId);
            }
            else
            {
                setResourceImages(pressedResId, normalResId);
            }
        }
        else if (imageMode == 2)
        {
            Bitmap nBitmap = normalBitmap;
            Bitmap pBitmap = pressedBitmap;
            
            
            // Undoes an earlier reversal first: after setSwitchState(false) on base pair N,P, the
            // fields hold P,N with swapped set, so a following setSwitchState(true) recovers N,P
            // here.
            if(swapped)
            {
                nBitmap = pressedBitmap;
                pBitmap = normalBitmap;
            }
            
            // Cleared so that setBitmapsWithAlpha does not recycle the very bitmaps being passed
            // back in.
            normalBitmap = null;
            pressedBitmap = null;
            
            if (state)
            {
                swapped = false;
                setBitmaps(nBitmap, pBitmap);
            }
            else
            {
                swapped = true;
                setBitmaps(pBitmap, nBitmap);
            }
        }

        checked = state;
    }
	
    public boolean isChecked()
    {
    	return checked;
    }
    
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if(!enabled)
		{
			return super.onTouchEvent(event);
		}
		
		boolean res = false;
		
		// getAction is compared unmasked, so moves and other actions leave the alpha as it is.
		// setAlpha here is ImageView's int form, which takes 0..255.
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			//按下的时候，设置按下透明度
			setAlpha(pressedAlpha);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			//恢复
			setAlpha(255);
		}		        			
		
		res = super.onTouchEvent(event);
		
		return res;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Stored as the rotation pivot for onDraw, falling back to the current size when
		// measurement gives 0.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
		if(viewWidth == 0){
			viewWidth = getWidth();
		}
		
		if(viewHeight == 0){
			viewHeight = getHeight();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// The rotation, in degrees, affects drawing only; layout bounds and the touch area stay
		// unrotated. save and restore keep it from carrying past this view's content.
		canvas.rotate(rotation, viewWidth / 2, viewHeight / 2);
		super.onDraw(canvas);
		canvas.restore();
	}
	
	public void setRotate(int rotate){
		rotation = rotate;
		invalidate();
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
	{
		this.checkedListener = listener;
	}
}

/*
 * Image tile for picking a photo, drawn in one of two ways. While it holds no bitmap it paints a
 * faint fill with an add icon and a caption. Otherwise it paints the image over a gray fill and,
 * when chosen, adds a white border and a corner badge. setImageBitmap sets the isNull state,
 * setIsChoose toggles the border, and the constructor's click listener routes taps to a
 * MixSelectListener according to these two flags. Both icons are decoded once, at file pixel size,
 * and cropped to square sizes taken from dimensions.
 */
package cn.garmevio.pMix.mix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.garmevio.pMix.R;

import com.elnenor.frame.utils.Logger2;

import frame.util.BitmapUtils2;
import frame.view.alpha.AlphaImageView;

/**
 * 选择图片的控件
 */

public class MixSelectImageView extends AlphaImageView {

    private MixSelectListener customClickListener;
    private boolean isChoose = false;
    /**
     * Starts true, so a new view shows the add face until setImageBitmap receives a non-null
     * bitmap.
     */
    private boolean isNull = true;
    /**
     * When false, taps are ignored entirely.
     */
    private boolean canClick = true;
    /**
     * Only stored and returned here; neither drawing nor clicks read it.
     */
    private boolean isBack;
    /**
     * Width of the border lines, also used to inset the badge inside the border.
     */
    private float strokeWidth = 0;
    //=================宽高
    private int viewWidth, viewHeight;
    /**
     * addOffset shifts the icon and caption down together. addAreaHeight is the vertical span that
     * the icon-and-caption group is centered in.
     */
    private int addOffset, addAreaHeight;
    private Paint strokePaint;
    private BitmapFactory.Options decodeOptions;
    private Bitmap addBitmap;
    private Bitmap chooseBitmap;
    private int chooseWidth, chooseHeight;
    private Paint textPaint;
    private Handler handler = new Handler();

    public MixSelectImageView(Context context) {
        this(context, null);
    }

    public MixSelectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixSelectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        strokeWidth = (int) getResources().getDimension(R.dimen.xx_12);
        strokePaint = new Paint();
        strokePaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(strokeWidth);
        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((int) getResources().getDimension(R.dimen.xx_44));
        textPaint.setAntiAlias(true);

        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Turns off density scaling, so the decoded icons keep their file pixel size before
        // cropping.
        decodeOptions.inScaled = false;
        chooseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_sellect_out, decodeOptions);
        chooseBitmap = BitmapUtils2.cropSquare(chooseBitmap, (int) getResources().getDimension(R.dimen.xx_90));
        chooseWidth = chooseBitmap.getWidth();
        chooseHeight = chooseBitmap.getHeight();

        addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_select_add, decodeOptions);
        addBitmap = BitmapUtils2.cropSquare(addBitmap, (int) getResources().getDimension(R.dimen.xx_84));
        addOffset = (int) getResources().getDimension(R.dimen.xx_5);
        addAreaHeight = (int) getResources().getDimension(R.dimen.xx_142);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty tile and a chosen tile both report onChooseClick. A filled but unchosen
                // tile reports onEmptyClick.
                if (canClick) {
                    if (isNull) {
                        if (customClickListener != null) {
                            customClickListener.onChooseClick(MixSelectImageView.this);
                        }
                    } else {
                        if (!isChoose) {
                            if (customClickListener != null) {
                                customClickListener.onEmptyClick();
                            }
                        } else {
                            if (customClickListener != null) {
                                customClickListener.onChooseClick(MixSelectImageView.this);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST falls back to a fixed 200 px on that axis, ignoring the parent's limit and the
        // image size. EXACTLY and UNSPECIFIED use the spec size, which replaces the size from
        // super.onMeasure.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            viewWidth = 200;
            viewHeight = 200;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = 200;
            viewHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
            viewHeight = 200;
        } else {
            viewWidth = widthSize;
            viewHeight = heightSize;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Logger2.debug("MixSelectImageView", "onDraw: isNull = " + isNull + " isChoose = " + isChoose);
        if (isNull) {
            canvas.drawColor(0x0DFFFFFF);
            // Icon top = (viewHeight - addAreaHeight)/2 + addOffset, and text baseline =
            // (viewHeight + addAreaHeight)/2 + addOffset. For a 400 px view, a 142 px area and an
            // offset of 5, the icon starts at 134 and the text sits on 276.
            canvas.drawBitmap(addBitmap, (viewWidth - addBitmap.getWidth()) / 2, (viewHeight - addAreaHeight) / 2 + addOffset, null);
            canvas.drawText("相 册", viewWidth / 2, (viewHeight + addAreaHeight) / 2 + addOffset, textPaint);
        } else {
            canvas.drawColor(0x99BBBBBB);
            // The ImageView draws the image with CENTER_CROP on top of the gray fill.
            super.onDraw(canvas);
            if (isChoose) {
                // Each line is centered on a view edge, so only half of strokeWidth shows inside
                // the view.
                canvas.drawLine(0, 0, 0, viewHeight, strokePaint);
                canvas.drawLine(0, 0, viewWidth, 0, strokePaint);
                canvas.drawLine(viewWidth, 0, viewWidth, viewHeight, strokePaint);
                canvas.drawLine(0, viewHeight, viewWidth, viewHeight, strokePaint);
                // The badge's bottom-right corner is inset from the view's corner by half the
                // stroke, which is the visible border width.
                canvas.drawBitmap(chooseBitmap, viewWidth - strokeWidth / 2 - chooseWidth, viewHeight - strokeWidth / 2 - chooseHeight, null);
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            isNull = true;
            // A null bitmap still installs a placeholder, decoded on every call. It is not shown,
            // because the empty branch of onDraw never calls super.onDraw.
            super.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.popup_chose_title, decodeOptions));
        } else {
            isNull = false;
            super.setImageBitmap(bitmap);
        }
    }

    public void setCustomOnClickListener(MixSelectListener listener) {
        this.customClickListener = listener;
    }

    /**
     * 设置该控件是否被选择了
     */
    public void setIsChoose(boolean choose) {
        isChoose = choose;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    public void setCanClick(boolean click) {
        canClick = click;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    public boolean getIsBack() {
        return isBack;
    }

    public boolean getIsNull() {
        return isNull;
    }

    /**
     * onChooseClick receives the tapped view, so one listener can serve several tiles.
     */
    public interface MixSelectListener {
        void onEmptyClick();

        void onChooseClick(View view);
    }
}

/*
 * Interactive photo-cropping view. It shows one bitmap scaled to fit the view and lets the user
 * drag eight handles or the whole crop box, pinch to resize the box, and flip or rotate the image
 * in quarter turns; the chosen region is then rendered into a new bitmap. The bitmap is placed by
 * a transform built from scaleX/scaleY and rotation about its centre (pivotX, pivotY), plus
 * offsetX/offsetY. From that transform applyAspectRatio derives the displayed image bounds, and
 * every crop edit is clamped to them. Touch handlers edit cropRect in view coordinates, relative
 * to the startCropRect and anchorX/anchorY captured when the gesture starts, and onDraw paints
 * everything from these same fields. Flip and rotate animations snapshot the old transform in
 * baseMatrix and apply the new state at once; onDraw then interpolates until the tween finishes,
 * and touch is blocked meanwhile.
 */
package cn.garmevio.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.view.MotionEvent;
import android.view.View;

import cn.garmevio.tianutils.BitmapUtils2;
import cn.garmevio.tianutils.DisplayUtils;
import cn.garmevio.transitions.Tween;

/**
 * @Description 相片裁剪控件
 */
public class ClipView extends View
{
    //遮罩颜色(默认半透明白色)
    public int maskColor = 0xa0ffffff;

    //旋转动画时长
    public int animDuration = 300;

    //旋转动画插值参数
    public int animFactor = 18;

    //边框颜色(默认半透明黑色)
    public int frameColor = 0xcc000000;

    //边框宽度(像素)
    public float frameWidth = 2;

    //网格颜色(默认白色:50%透明度)
    public int gridColor = 0x80ffffff;

    //网格宽度(像素)
    public float gridWidth = 2;

    //虚线间距
    public float[] dashIntervals = new float[]{10, 6};

    //旋转角度
    public int rotation = 0;

    //图片偏移与缩放
    public float offsetX = 0;
    /**
     * Together with offsetX, this is the translation applied last in the display transform.
     * setImage sets it so the unscaled bitmap's centre sits at the view centre, and because
     * scaling and rotation pivot on that centre, the fitted image stays centred. offsetX + pivotX
     * is the image centre in view coordinates.
     */
    public float offsetY = 0;
    /**
     * Display scale of the bitmap: the magnitude is the fit-to-view factor, and a negative sign
     * records a flip, which cropBitmap reproduces through Math.signum.
     */
    public float scaleX = 1;
    public float scaleY = 1;

    //操作的手柄(0~7为边框上8个手柄, 8为整个裁剪框)
    public int activeHandle = -1;

    //手柄触摸半径
    public int touchSlop;

    ///////////////////////////////////////////////内部变量///////////////////////////////////////////////////////////
    //手指按下时的位置
    protected float downX, downY;
    /**
     * Reference point that drag deltas are measured from: the touch-down point for one finger, or
     * the midpoint of both fingers when a second finger lands. Moves compute start value +
     * (current - anchor), so the result depends only on the finger's total travel.
     */
    protected float anchorX, anchorY;

    //手势开始时两指的位置与手势中心点
    protected float pointer0X, pointer0Y;
    /**
     * Finger positions captured when the second finger goes down; only their midpoint and their
     * distance are used afterwards.
     */
    protected float pointer1X, pointer1Y;
    /**
     * Finger distance when the pinch began; each pinch move scales startCropRect by the current
     * distance divided by this.
     */
    protected float startPinchDistance;

    //图片裁剪范围(左上右下,view坐标)
    protected float[] cropRect = new float[4];

    //图片原始数据
    protected Bitmap bitmap;
    protected int bitmapWidth; //图片宽度
    protected int bitmapHeight; //图片高度
    /**
     * Key passed to setImage, kept so getScaledCroppedBitmap can ask the provider to decode the
     * same image again at another size.
     */
    protected Object imageKey;
    /**
     * Half the bitmap's pixel size, i.e. the bitmap centre in its own coordinates; scaling and
     * rotation in the display transform pivot on it.
     */
    protected float pivotX;
    protected float pivotY;

    /**
     * Set only from the constructor arguments; all fit and centring math uses these values, not
     * the view's measured size.
     */
    protected int viewWidth; //控件宽度
    protected int viewHeight; //控件高度
    /**
     * True from a start*Animation call until onDraw sees the tween finished. While it is set,
     * touches are ignored and further animation requests are dropped.
     */
    protected boolean animating = false;

    /**
     * Rectangle of the displayed image, recomputed by applyAspectRatio from the current transform;
     * every drag, pinch and resize clamps cropRect inside it.
     */
    protected float boundLeft, boundTop, boundRight, boundBottom; //裁剪边界(view坐标)
    /**
     * Crop width divided by height (the resize code derives height as width / aspectRatio). The
     * touch code treats zero or below as a free ratio, and applyAspectRatio stores -1 for anything
     * outside 0.5 to 2.
     */
    protected float aspectRatio = -1; //裁剪宽高比(默认为自由比例)

    /**
     * Supplies bitmaps by key: decodeBitmap when setImage receives no bitmap, and decodeFullBitmap
     * for getScaledCroppedBitmap.
     */
    protected BitmapProvider provider;
    /**
     * Drives the flip and rotate animations; it is set up with init(0, 1, animDuration), and
     * onDraw reads its value as the interpolation factor.
     */
    protected Tween animator = new Tween();

    //动画从当前显示状态转场到结束状态(保留当前状态)
    protected float animScaleX, animScaleY;
    /**
     * animScaleX/animScaleY and animRotateDegrees are the end values of the animated scale and
     * rotation, applied in view space on top of baseMatrix; onDraw blends scale from 1 and
     * rotation from 0 toward them.
     */
    protected float animRotateDegrees;
    /**
     * Snapshot of the display transform taken just before an animated flip or rotation changes the
     * real fields, so the animation starts from what was on screen.
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * When applyAspectRatio resets the box with autoShrink, this is the box's share of the
     * displayed image size on each axis; for example, 0.96 trims 2% from each side.
     */
    protected float insetRatio = 0.96f; //用于设定自动裁剪范围(相对于图片尺寸)

    /**
     * Copy of cropRect taken at touch-down and at second-finger-down. Moves are computed from this
     * copy, never from the already-updated cropRect, so repeated move events do not compound.
     */
    protected float[] startCropRect = new float[4];

    /**
     * Cleared by recycle; while it is false, onTouchEvent ignores all input.
     */
    protected boolean enabled = true;

    //缓存变量
    protected Matrix tempMatrix = new Matrix();
    /**
     * Shared paint that is reset before each drawing step, so every step sets all the properties
     * it relies on.
     */
    protected Paint paint = new Paint();
    /**
     * Clears no flags and turns on anti-aliasing and bitmap filtering for any canvas it is applied
     * to.
     */
    protected PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Built once from the array dashIntervals holds during construction; assigning a new array to
     * dashIntervals afterwards does not rebuild it. The phase argument is 1.
     */
    protected PathEffect dashEffect = new DashPathEffect(dashIntervals, 1);

    //手柄默认配色
    private int handleFillColor = 0xffe0e0e0;
    /**
     * Factor applied to a handle's size while it is the active one.
     */
    private float handleScale = 1.3f; //放大比例
    /**
     * Diameter of corner handles, length of edge handles, minimum crop side, and total margin kept
     * around the fitted image on each axis.
     */
    private float handleSize;
    /**
     * Half-thickness of the edge handle bars.
     */
    private float handleThickness;

    /**
     * Sizes come from the caller rather than from layout. DisplayUtils is initialised before its
     * scaleSize is used to derive handleSize and handleThickness from the base values 48 and 5.
     * touchSlop takes handleSize truncated to an int, so the grab radius equals the handle size.
     */
    public ClipView(Activity activity, int width, int height, BitmapProvider provider)
    {
        super(activity);

        DisplayUtils.init((Context) activity);

        // 处理触屏最小距离
        handleSize = ((DisplayUtils.scaleSize(48) + 1) / 2) * 2;
        touchSlop = (int) handleSize;

        handleThickness = ((DisplayUtils.scaleSize(5) + 1) / 2) * 2;

        this.viewWidth = width;
        this.viewHeight = height;

        this.provider = provider;
    }

    /**
     * Dispatches on pointer count. With one finger, down picks a handle with hitTestHandle and
     * snapshots the box, move edits the box for that handle, and up clears the selection. With two
     * fingers, the second finger going down turns the gesture into a pinch of the whole box
     * (handle 8), move scales and drags the box, and pointer-up ends the pinch. Always returns
     * true, so the view keeps receiving the gesture's events even while disabled or animating.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Blocked while animating because, after a rotation, cropRect and the bounds already hold
        // the final state while the picture is still turning.
        if(enabled && !animating)
        {
            switch(event.getPointerCount())
            {
                //单指操作(移动边框位置)
                case 1:
                { //第一个手指
                    // getAction() can carry pointer-index bits, but with a single pointer the
                    // plain constants match.
                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:

                            downX = event.getX();
                            downY = event.getY();
                            anchorX = downX;
                            anchorY = downY;
                            // Handle indices run clockwise from the top-left corner: 0 top-left, 1
                            // top, 2 top-right, 3 right, 4 bottom-right, 5 bottom, 6 bottom-left,
                            // 7 left. 8 is the whole box, and -1 means none, in which case moves
                            // match no case and do nothing.
                            activeHandle = hitTestHandle(downX, downY);
                            startCropRect[0] = cropRect[0];
                            startCropRect[1] = cropRect[1];
                            startCropRect[2] = cropRect[2];
                            startCropRect[3] = cropRect[3];

                            invalidate();
                            break;

                        case MotionEvent.ACTION_MOVE:

                            float curveY;

                            // With a fixed ratio, a corner drives only one edge, chosen by which
                            // side of a diagonal the finger is on, and the adjust* method derives
                            // the other side from the ratio. With a free ratio, a corner moves two
                            // edges independently.
                            switch(activeHandle)
                            {
                                case 0:
                                    if(aspectRatio > 0)
                                    {
                                        // Diagonal from top-left to bottom-right. Example: for box
                                        // (0,0)-(100,50) and finger x = 20, curveY = 10; a finger
                                        // at y = 30 is on or below it, so the left edge is dragged
                                        // and height follows, with code 6 keeping the bottom-right
                                        // corner in place.
                                        curveY = interpolateEdge(cropRect[0], cropRect[1], cropRect[2], cropRect[3], event.getX());
                                        if(event.getY() >= curveY)
                                            adjustLeftEdge(event.getX(), 6);
                                        else
                                            adjustTopEdge(event.getY(), 2);
                                    }
                                    else
                                    {
                                        moveLeftEdge(event.getX());
                                        moveTopEdge(event.getY());
                                    }
                                    break;

                                case 1:
                                    // Edge handles pass their own index, which none of the adjust*
                                    // switches lists, so the default branch keeps the box centred
                                    // on the other axis.
                                    if(aspectRatio > 0)
                                        adjustTopEdge(event.getY(), 1);
                                    else
                                        moveTopEdge(event.getY());
                                    break;

                                case 2:
                                    if(aspectRatio > 0)
                                    {
                                        // Anti-diagonal from top-right to bottom-left, since this
                                        // corner sits at one of its ends; codes 4 and 0 both keep
                                        // the bottom-left corner fixed.
                                        curveY = interpolateEdge(cropRect[2], cropRect[1], cropRect[0], cropRect[3], event.getX());
                                        if(event.getY() >= curveY)
                                            adjustRightEdge(event.getX(), 4);
                                        else
                                            adjustTopEdge(event.getY(), 0);
                                    }
                                    else
                                    {
                                        moveRightEdge(event.getX());
                                        moveTopEdge(event.getY());
                                    }
                                    break;

                                case 3:
                                    if(aspectRatio > 0)
                                        adjustRightEdge(event.getX(), 3);
                                    else
                                        moveRightEdge(event.getX());
                                    break;

                                case 4:
                                    if(aspectRatio > 0)
                                    {
                                        // Same diagonal as for the top-left corner; codes 6 and 2
                                        // both keep the top-left corner fixed.
                                        curveY = interpolateEdge(cropRect[0], cropRect[1], cropRect[2], cropRect[3], event.getX());
                                        if(event.getY() >= curveY)
                                            adjustBottomEdge(event.getY(), 6);
                                        else
                                            adjustRightEdge(event.getX(), 2);
                                    }
                                    else
                                    {
                                        moveRightEdge(event.getX());
                                        moveBottomEdge(event.getY());
                                    }
                                    break;

                                case 5:
                                    if(aspectRatio > 0)
                                        adjustBottomEdge(event.getY(), 5);
                                    else
                                        moveBottomEdge(event.getY());
                                    break;

                                case 6:
                                    if(aspectRatio > 0)
                                    {
                                        // Anti-diagonal again; codes 4 and 0 both keep the
                                        // top-right corner fixed.
                                        curveY = interpolateEdge(cropRect[2], cropRect[1], cropRect[0], cropRect[3], event.getX());
                                        if(event.getY() >= curveY)
                                            adjustBottomEdge(event.getY(), 4);
                                        else
                                            adjustLeftEdge(event.getX(), 0);
                                    }
                                    else
                                    {
                                        moveLeftEdge(event.getX());
                                        moveBottomEdge(event.getY());
                                    }
                                    break;

                                case 7:
                                    if(aspectRatio > 0)
                                        adjustLeftEdge(event.getX(), 7);
                                    else
                                        moveLeftEdge(event.getX());
                                    break;

                                case 8:
                                    //移动区域
                                    moveCropRect(startCropRect, event.getX(), event.getY());
                                    break;
                            }
                            invalidate();
                            break;

                        case MotionEvent.ACTION_UP:

                            // Ending the gesture un-highlights the handle on the next draw.
                            activeHandle = -1;
                            invalidate();
                            break;
                    }
                    break;
                }

                //双指缩放
                case 2:
                {
                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_MOVE:

                            // Handle 8 is set when the second finger goes down, so a pinch always
                            // works on the whole box, whatever the first finger had grabbed.
                            if(activeHandle == 8)
                            {
                                float distance = BitmapUtils2.hypot(event.getX(0) -
                                        event.getX(1), event.getY(0) - event.getY(1));
                                // While the fingers are 10 pixels apart or closer, the size is
                                // left as it is and only the drag below runs.
                                if(distance > 10)
                                {
                                    // Scaling starts from startCropRect every time, around its
                                    // centre. Example: a 200x100 box with fingers going from 100
                                    // to 150 apart gives scale 1.5 and a 300x150 box, which is
                                    // then limited to at least handleSize and at most the bounds.
                                    float scale = distance / startPinchDistance;
                                    float pivotX = (startCropRect[0] + startCropRect[2]) / 2;
                                    float pivotY = (startCropRect[1] + startCropRect[3]) / 2;
                                    float width = (startCropRect[2] - startCropRect[0]) * scale;
                                    float height = (startCropRect[3] - startCropRect[1]) * scale;
                                    // With a fixed ratio, each clamp recomputes the other side to
                                    // keep width / height equal to aspectRatio. The upper limits
                                    // are applied last, so the box never exceeds the image's width
                                    // or height.
                                    if(aspectRatio > 0)
                                    {
                                        if(width < handleSize)
                                        {
                                            width = handleSize;
                                            height = width / aspectRatio;
                                        }

                                        if(height < handleSize)
                                        {
                                            height = handleSize;
                                            width = height * aspectRatio;
                                        }

                                        if(width > boundRight - boundLeft)
                                        {
                                            width = boundRight - boundLeft;
                                            height = width / aspectRatio;
                                        }

                                        if(height > boundBottom - boundTop)
                                        {
                                            height = boundBottom - boundTop;
                                            width = height * aspectRatio;
                                        }
                                    }
                                    else
                                    {
                                        if(width < handleSize) width = handleSize;
                                        if(height < handleSize) height = handleSize;

                                        if(width > boundRight - boundLeft)
                                            width = boundRight - boundLeft;

                                        if(height > boundBottom - boundTop)
                                            height = boundBottom - boundTop;
                                    }

                                    // Re-centre on the start centre, then shift the box back
                                    // inside the bounds if the grown box crosses an edge; right
                                    // and bottom follow from the clamped left and top, so the size
                                    // is kept.
                                    cropRect[0] = pivotX - width / 2;
                                    if(cropRect[0] < boundLeft)
                                        cropRect[0] = boundLeft;
                                    else if(cropRect[0] > boundRight - width)
                                        cropRect[0] = boundRight - width;

                                    cropRect[1] = pivotY - height / 2;
                                    if(cropRect[1] < boundTop)
                                        cropRect[1] = boundTop;
                                    else if(cropRect[1] > boundBottom - height)
                                        cropRect[1] = boundBottom - height;

                                    cropRect[2] = cropRect[0] + width;
                                    cropRect[3] = cropRect[1] + height;
                                }

                                // cropRect is passed as its own start rectangle. This works
                                // because moveCropRect reads width and height before writing and
                                // reads each coordinate just before overwriting it, so the freshly
                                // scaled box is translated by the midpoint's travel from
                                // anchorX/anchorY.
                                moveCropRect(cropRect, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                invalidate();
                            }
                            break;

                        // getAction() packs the pointer index into bits 8 and up, so the second
                        // finger going down arrives as ACTION_POINTER_DOWN plus 1 << 8; both forms
                        // are handled here.
                        case MotionEvent.ACTION_POINTER_DOWN:
                        case (1 << 8) + MotionEvent.ACTION_POINTER_DOWN:

                            pointer0X = event.getX(0);
                            pointer0Y = event.getY(0);
                            pointer1X = event.getX(1);
                            pointer1Y = event.getY(1);

                            // The pinch midpoint becomes the anchor, so the box follows both
                            // fingers while being resized.
                            anchorX = (pointer0X + pointer1X) / 2;
                            anchorY = (pointer0Y + pointer1Y) / 2;

                            activeHandle = 8;
                            startCropRect[0] = cropRect[0];
                            startCropRect[1] = cropRect[1];
                            startCropRect[2] = cropRect[2];
                            startCropRect[3] = cropRect[3];
                            startPinchDistance = BitmapUtils2.hypot(pointer0X - pointer1X, pointer0Y - pointer1Y);
                            invalidate();
                            break;

                        case MotionEvent.ACTION_POINTER_UP:
                        case (1 << 8) + MotionEvent.ACTION_POINTER_UP:

                            // Lifting either finger ends the pinch. The remaining finger does
                            // nothing until a new touch-down, because moves with handle -1 match
                            // no case.
                            activeHandle = -1;
                            invalidate();
                            break;
                    }
                    break;
                }
                // Three or more pointers are ignored.
                case 3:
                    break;
            }
        }
        return true;
    }

    /**
     * Returns the y of the straight line through (x0, y0) and (x1, y1) at the given x, using the
     * slope form rearranged. Example: for (0,0) and (100,50) at x = 40, the result is 0 + 40 /
     * (-100 / -50) = 20. A vertical or horizontal line returns y0 instead of dividing by zero.
     */
    protected static float interpolateEdge(float x0, float y0,
                                           float x1, float y1, float x)
    {

        // Result is y-value at x on the line defined by (x0, y0) - (x1, y1).
        // If x0 == x1 || y0 == y1, return y0.
        if(y0 == y1 || x0 == x1) return y0;
        return y0 + (x - x0) / ((x0 - x1) / (y0 - y1));
    }

    /**
     * Fixed-ratio resize driven by the left edge; the right edge stays put in every branch. The
     * new left edge is the start left plus the finger's travel, clamped to the bounds and to at
     * least handleSize of width. Height follows as width / aspectRatio, and the edge code picks
     * which vertical side stays: 0 keeps the top, 6 keeps the bottom, and anything else keeps the
     * vertical centre. Each branch limits height to the room available on that side and to at
     * least handleSize, then recomputes width and re-derives the left edge from the right.
     */
    protected void adjustLeftEdge(float x, int edge)
    {
        cropRect[0] = startCropRect[0] + x - anchorX;
        if(cropRect[0] < boundLeft)
            cropRect[0] = boundLeft;
        else if(cropRect[0] > cropRect[2] - handleSize)
            cropRect[0] = cropRect[2] - handleSize;

        // Worked example of the default branch with ratio 2: box (100,100)-(300,200), anchorX 100
        // and finger x 60 give left 60, width 240 and height 120, so top = 150 - 60 = 90 and
        // bottom = 210.
        float width = cropRect[2] - cropRect[0];
        float height = width / aspectRatio;
        switch(edge)
        {
            case 0:
                if(height > boundBottom - cropRect[1])
                {
                    height = boundBottom - cropRect[1];
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }
                cropRect[0] = cropRect[2] - width;
                break;

            case 6:
                if(height > cropRect[3] - boundTop)
                {
                    height = cropRect[3] - boundTop;
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }
                cropRect[0] = cropRect[2] - width;
                cropRect[1] = cropRect[3] - height;
                break;

            default:
                if(height > boundBottom - boundTop)
                {
                    height = boundBottom - boundTop;
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }

                cropRect[0] = cropRect[2] - width;
                cropRect[1] = (cropRect[1] + cropRect[3]) / 2 - height / 2;
                break;
        }

        // Final guard: slide the box vertically back inside the bounds without changing its
        // height, then set the bottom from the top.
        if(cropRect[1] < boundTop)
            cropRect[1] = boundTop;
        else if(cropRect[1] > boundBottom - height)
            cropRect[1] = boundBottom - height;

        cropRect[3] = cropRect[1] + height;
    }

    /**
     * Mirror of adjustLeftEdge with the axes swapped: the top edge follows the finger, the bottom
     * edge stays put, and width is height * aspectRatio. Code 0 keeps the left edge, 2 keeps the
     * right edge, and anything else keeps the horizontal centre.
     */
    protected void adjustTopEdge(float y, int edge)
    {
        cropRect[1] = startCropRect[1] + y - anchorY;
        if(cropRect[1] < boundTop)
            cropRect[1] = boundTop;
        else if(cropRect[1] > cropRect[3] - handleSize)
            cropRect[1] = cropRect[3] - handleSize;

        float height = cropRect[3] - cropRect[1];
        float width = height * aspectRatio;
        switch(edge)
        {
            case 0:
                if(width > boundRight - cropRect[0])
                {
                    width = boundRight - cropRect[0];
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }

                cropRect[1] = cropRect[3] - height;
                break;

            case 2:
                if(width > cropRect[2] - boundLeft)
                {
                    width = cropRect[2] - boundLeft;
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }
                cropRect[1] = cropRect[3] - height;
                cropRect[0] = cropRect[2] - width;
                break;

            default:
                if(width > boundRight - boundLeft)
                {
                    width = boundRight - boundLeft;
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }
                cropRect[1] = cropRect[3] - height;
                cropRect[0] = (cropRect[0] + cropRect[2]) / 2 - width / 2;
                break;
        }

        // Horizontal counterpart of the final guard: keep the width, slide the left edge inside
        // the bounds, and set the right edge from it.
        if(cropRect[0] < boundLeft)
            cropRect[0] = boundLeft;
        else if(cropRect[0] > boundRight - width)
            cropRect[0] = boundRight - width;

        cropRect[2] = cropRect[0] + width;
    }

    /**
     * Same scheme for the right edge, with the left edge staying put: code 2 keeps the top, 4
     * keeps the bottom, and anything else keeps the vertical centre.
     */
    protected void adjustRightEdge(float x, int edge)
    {
        cropRect[2] = startCropRect[2] + x - anchorX;
        if(cropRect[2] > boundRight)
            cropRect[2] = boundRight;
        else if(cropRect[2] < cropRect[0] + handleSize)
            cropRect[2] = cropRect[0] + handleSize;

        float width = cropRect[2] - cropRect[0];
        float height = width / aspectRatio;
        switch(edge)
        {
            case 2:
                if(height > boundBottom - cropRect[1])
                {
                    height = boundBottom - cropRect[1];
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }
                cropRect[2] = cropRect[0] + width;
                break;

            case 4:
                if(height > cropRect[3] - boundTop)
                {
                    height = cropRect[3] - boundTop;
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }

                cropRect[2] = cropRect[0] + width;
                cropRect[1] = cropRect[3] - height;
                break;

            default:
                if(height > boundBottom - boundTop)
                {
                    height = boundBottom - boundTop;
                    width = height * aspectRatio;
                }
                else if(height < handleSize)
                {
                    height = handleSize;
                    width = height * aspectRatio;
                }

                cropRect[2] = cropRect[0] + width;
                cropRect[1] = (cropRect[1] + cropRect[3]) / 2 - height / 2;
                break;
        }

        if(cropRect[1] < boundTop)
            cropRect[1] = boundTop;
        else if(cropRect[1] > boundBottom - height)
            cropRect[1] = boundBottom - height;

        cropRect[3] = cropRect[1] + height;
    }

    /**
     * Same scheme for the bottom edge, with the top staying put: code 6 keeps the left edge, 4
     * keeps the right edge, and anything else keeps the horizontal centre.
     */
    protected void adjustBottomEdge(float y, int edge)
    {
        cropRect[3] = startCropRect[3] + y - anchorY;
        if(cropRect[3] > boundBottom)
            cropRect[3] = boundBottom;
        else if(cropRect[3] < cropRect[1] + handleSize)
            cropRect[3] = cropRect[1] + handleSize;

        float height = cropRect[3] - cropRect[1];
        float width = height * aspectRatio;
        switch(edge)
        {
            case 6:
                if(width > boundRight - cropRect[0])
                {
                    width = boundRight - cropRect[0];
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }
                cropRect[3] = cropRect[1] + height;
                break;

            case 4:
                if(width > cropRect[2] - boundLeft)
                {
                    width = cropRect[2] - boundLeft;
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }

                cropRect[3] = cropRect[1] + height;
                cropRect[0] = cropRect[2] - width;
                break;

            default:
                if(width > boundRight - boundLeft)
                {
                    width = boundRight - boundLeft;
                    height = width / aspectRatio;
                }
                else if(width < handleSize)
                {
                    width = handleSize;
                    height = width / aspectRatio;
                }
                cropRect[3] = cropRect[1] + height;
                cropRect[0] = (cropRect[0] + cropRect[2]) / 2 - width / 2;
                break;
        }

        if(cropRect[0] < boundLeft)
            cropRect[0] = boundLeft;
        else if(cropRect[0] > boundRight - width)
            cropRect[0] = boundRight - width;

        cropRect[2] = cropRect[0] + width;
    }

    /**
     * Free-ratio edge moves: the edge goes to its start position plus the finger's travel, limited
     * by the bound on its outer side and by handleSize from the opposite edge, which itself is
     * never touched.
     */
    protected void moveLeftEdge(float x)
    {
        cropRect[0] = startCropRect[0] + x - anchorX;
        if(cropRect[0] < boundLeft)
            cropRect[0] = boundLeft;
        else if(cropRect[0] > cropRect[2] - handleSize)
            cropRect[0] = cropRect[2] - handleSize;
    }

    protected void moveTopEdge(float y)
    {
        cropRect[1] = startCropRect[1] + y - anchorY;
        if(cropRect[1] < boundTop)
            cropRect[1] = boundTop;
        else if(cropRect[1] > cropRect[3] - handleSize)
            cropRect[1] = cropRect[3] - handleSize;
    }

    /**
     * Same rule as moveLeftEdge, applied to the right edge.
     */
    protected void moveRightEdge(float x)
    {
        cropRect[2] = startCropRect[2] + x - anchorX;
        if(cropRect[2] < cropRect[0] + handleSize)
            cropRect[2] = cropRect[0] + handleSize;
        else if(cropRect[2] > boundRight)
            cropRect[2] = boundRight;
    }

    protected void moveBottomEdge(float y)
    {
        cropRect[3] = startCropRect[3] + y - anchorY;
        if(cropRect[3] < cropRect[1] + handleSize)
            cropRect[3] = cropRect[1] + handleSize;
        else if(cropRect[3] > boundBottom)
            cropRect[3] = boundBottom;
    }

    /**
     * Moves a box of the start rectangle's size (shrunk to the bounds if larger) by the finger's
     * travel from the anchor, then slides it back inside the bounds. Example: with bounds 0..400,
     * start left 300, width 80 and the finger moved +50, left 350 is past 400 - 80, so left
     * becomes 320 and right 400.
     */
    protected void moveCropRect(float[] startCropRect, float x, float y)
    {
        float width = startCropRect[2] - startCropRect[0];
        if(width > boundRight - boundLeft) width = boundRight - boundLeft;

        float height = startCropRect[3] - startCropRect[1];
        if(height > boundBottom - boundTop) height = boundBottom - boundTop;

        cropRect[0] = startCropRect[0] + x - anchorX;
        if(cropRect[0] < boundLeft)
            cropRect[0] = boundLeft;
        else if(cropRect[0] > boundRight - width)
            cropRect[0] = boundRight - width;

        cropRect[1] = startCropRect[1] + y - anchorY;
        if(cropRect[1] < boundTop)
            cropRect[1] = boundTop;
        else if(cropRect[1] > boundBottom - height)
            cropRect[1] = boundBottom - height;

        cropRect[2] = cropRect[0] + width;
        cropRect[3] = cropRect[1] + height;
    }

    /**
     * Measures the distance from the touch to nine points, the eight handles in clockwise index
     * order plus the box centre as index 8, and picks the nearest; ties go to the lower index
     * because the comparison is strict. If even the nearest point is farther than touchSlop, a
     * touch inside the box still selects 8 for moving, and a touch outside returns -1.
     */
    protected int hitTestHandle(float x, float y)
    {
        float[] distance = new float[9];
        distance[0] = BitmapUtils2.hypot(cropRect[0] - x, cropRect[1] - y);
        distance[1] = BitmapUtils2.hypot((cropRect[0] + cropRect[2]) / 2 - x,
                cropRect[1] - y);
        distance[2] = BitmapUtils2.hypot(cropRect[2] - x, cropRect[1] - y);
        distance[3] = BitmapUtils2.hypot(cropRect[2] - x,
                (cropRect[1] + cropRect[3]) / 2 - y);
        distance[4] = BitmapUtils2.hypot(cropRect[2] - x, cropRect[3] - y);
        distance[5] = BitmapUtils2.hypot((cropRect[0] + cropRect[2]) / 2 - x,
                cropRect[3] - y);
        distance[6] = BitmapUtils2.hypot(cropRect[0] - x, cropRect[3] - y);
        distance[7] = BitmapUtils2.hypot(cropRect[0] - x,
                (cropRect[1] + cropRect[3]) / 2 - y);
        distance[8] = BitmapUtils2.hypot((cropRect[0] + cropRect[2]) / 2 - x,
                (cropRect[1] + cropRect[3]) / 2 - y);

        int nearest = 0;
        float minDistance = distance[0];
        for(int i = 1; i < distance.length; i++)
        {
            if(distance[i] < minDistance)
            {
                minDistance = distance[i];
                nearest = i;
            }
        }

        // Example: with touchSlop 48 and box (0,0)-(400,400), a touch at (100,100) is about 141
        // pixels from the top-left corner, the top handle, the left handle and the centre alike,
        // which is beyond the slop; since it is inside the box, the result is 8.
        if(minDistance > touchSlop)
        {
            if(x >= cropRect[0] && x <= cropRect[2] && y >= cropRect[1] && y <= cropRect[3])
            {
                nearest = 8;
            }
            else
                nearest = -1;
        }
        return nearest;
    }

    /**
     * While an animation runs, draws only the bitmap through the interpolated matrix and
     * invalidates itself for the next frame. Otherwise it clears animating and draws the bitmap, a
     * mask over the image outside the crop box, a thirds grid, the frame and the eight handles.
     * Nothing is drawn when the bitmap is null or recycled.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.save();

        if(bitmap != null && !bitmap.isRecycled())
        {
            if(animating && !animator.isFinished())
            {
                //播放动画
                float t = animator.getValue();

                // Start from the pre-change transform, then blend scale from 1 to animScaleX/Y and
                // rotation from 0 to animRotateDegrees around the image centre in view
                // coordinates. Because these deltas are applied in view space, an x scale of -1
                // mirrors the picture left to right on screen, whatever the rotation.
                tempMatrix.set(baseMatrix);
                tempMatrix.postScale(1 + (animScaleX - 1) * t,
                        1 + (animScaleY - 1) * t, offsetX + pivotX,
                        offsetY + pivotY);
                tempMatrix.postRotate(t * animRotateDegrees,
                        offsetX + pivotX, offsetY + pivotY);

                canvas.drawBitmap(bitmap, tempMatrix, null);

                // Requests the next frame; this keeps redrawing until the tween reports that it
                // has finished.
                invalidate();
            }
            else
            {
                //绘制图片
                animating = false;
                // Reaching this branch ends any animation, which re-enables touch input.
                canvas.setDrawFilter(drawFilter);

                // Same order as the other transforms in this class: scale (including the flip) and
                // rotate about the bitmap centre, then translate into the view.
                tempMatrix.reset();
                tempMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
                tempMatrix.postRotate(rotation, pivotX, pivotY);
                tempMatrix.postTranslate(offsetX, offsetY);

                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                canvas.drawBitmap(bitmap, tempMatrix, paint);

                //绘制遮罩和边框
                float width = Math.abs(bitmapWidth * scaleX) / 2;
                // Half-extents of the displayed image. For a quarter turn they are exchanged below
                // by adding and subtracting, without a temporary: 300 and 100 become 400 and 300,
                // then 100 and 300.
                float height = Math.abs(bitmapHeight * scaleY) / 2;

                if(rotation % 180 != 0)
                {
                    width = width + height;
                    height = width - height;
                    width = width - height;
                }

                paint.reset();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(maskColor);
                // Four mask strips around the crop box, limited to the image: full-height strips
                // to the left and right of the box, and strips above and below that span only the
                // box's width, so no area is painted twice.
                canvas.drawRect(offsetX + pivotX - width, offsetY + pivotY - height, cropRect[0], offsetY + pivotY + height, paint);
                canvas.drawRect(cropRect[0], offsetY + pivotY - height, cropRect[2], cropRect[1], paint);
                canvas.drawRect(cropRect[2], offsetY + pivotY - height, offsetX + pivotX + width, offsetY + pivotY + height, paint);
                canvas.drawRect(cropRect[0], cropRect[3], cropRect[2], offsetY + pivotY + height, paint);

                //绘制网格
                if(gridWidth > 0)
                {
                    paint.reset();
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                    paint.setStrokeJoin(Paint.Join.BEVEL);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(gridWidth);
                    paint.setColor(gridColor);
                    paint.setPathEffect(dashEffect);
                    paint.setAntiAlias(true);

                    // Lines at one third and two thirds of the box's width and height.
                    float x0 = cropRect[0] + (cropRect[2] - cropRect[0]) / 3;
                    float x1 = cropRect[0] + (cropRect[2] - cropRect[0]) * 2 / 3;
                    float y0 = cropRect[1] + (cropRect[3] - cropRect[1]) / 3;
                    float y1 = cropRect[1] + (cropRect[3] - cropRect[1]) * 2 / 3;
                    canvas.drawLine(x0, cropRect[1], x0, cropRect[3], paint);
                    canvas.drawLine(x1, cropRect[1], x1, cropRect[3], paint);
                    canvas.drawLine(cropRect[0], y0, cropRect[2], y0, paint);
                    canvas.drawLine(cropRect[0], y1, cropRect[2], y1, paint);
                }

                //绘制边框
                if(frameWidth > 0)
                {
                    paint.reset();
                    paint.setStrokeCap(Paint.Cap.SQUARE);
                    paint.setStrokeJoin(Paint.Join.BEVEL);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(frameWidth);
                    paint.setColor(frameColor);
                    canvas.drawRect(cropRect[0], cropRect[1], cropRect[2], cropRect[3], paint);
                }

                //绘制编辑手柄(8个)
                canvas.save();
                // Each handle is drawn at the origin after translating to its point on the frame.
                // Save and restore keep the translations from accumulating, and the active handle
                // is drawn enlarged.
                canvas.translate(cropRect[0], cropRect[1]);
                if(activeHandle == 0) drawTopLeftHandle(canvas, true);
                else drawTopLeftHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate((cropRect[0] + cropRect[2]) / 2, cropRect[1]);
                if(activeHandle == 1) drawTopHandle(canvas, true);
                else drawTopHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate(cropRect[2], cropRect[1]);
                if(activeHandle == 2) drawTopRightHandle(canvas, true);
                else drawTopRightHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate(cropRect[2], (cropRect[1] + cropRect[3]) / 2);
                if(activeHandle == 3) drawRightHandle(canvas, true);
                else drawRightHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate(cropRect[2], cropRect[3]);
                if(activeHandle == 4) drawBottomRightHandle(canvas, true);
                else drawBottomRightHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate((cropRect[0] + cropRect[2]) / 2, cropRect[3]);
                if(activeHandle == 5) drawBottomHandle(canvas, true);
                else drawBottomHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate(cropRect[0], cropRect[3]);
                if(activeHandle == 6) drawBottomLeftHandle(canvas, true);
                else drawBottomLeftHandle(canvas, false);
                canvas.restore();

                canvas.save();
                canvas.translate(cropRect[0], (cropRect[1] + cropRect[3]) / 2);
                if(activeHandle == 7) drawLeftHandle(canvas, true);
                else drawLeftHandle(canvas, false);
                canvas.restore();
            }
        }
        canvas.restore();
    }

    //绘制手柄(左上)
    public void drawTopLeftHandle(Canvas canvas, boolean active)
    {
        // Corner handles are filled circles of diameter handleSize, enlarged by handleScale when
        // active. The radius is rounded to the nearest whole pixel by adding 0.5 and truncating;
        // for example, handleSize 48 gives radius 24, or 31 when active (24 × 1.3 = 31.2). The
        // other three corner methods delegate here.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleFillColor);
        float radius = handleSize / 2;
        canvas.drawCircle(0, 0, (int) ((active ? radius * handleScale : radius) + 0.5f), paint);
    }

    //绘制手柄(顶部)
    public void drawTopHandle(Canvas canvas, boolean active)
    {
        // Horizontal bar centred on the origin, handleSize long and twice handleThickness tall,
        // both scaled by handleScale when active and then rounded; the bottom handle reuses it.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleFillColor);
        float halfSize = handleSize / 2;
        float width = (int) ((active ? halfSize * handleScale : halfSize) + 0.5f);
        float height = (int) ((active ? handleThickness * handleScale : handleThickness) + 0.5f);
        canvas.drawRect(-width, -height, width, height, paint);
    }

    //绘制手柄(右上)
    public void drawTopRightHandle(Canvas canvas, boolean active)
    {
        drawTopLeftHandle(canvas, active);
    }

    //绘制手柄(右)
    public void drawRightHandle(Canvas canvas, boolean active)
    {
        // Vertical counterpart of drawTopHandle, reused by the left handle.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(handleFillColor);
        float halfSize = handleSize / 2;
        float height = (int) ((active ? halfSize * handleScale : halfSize) + 0.5f);
        float width = (int) ((active ? handleThickness * handleScale : handleThickness) + 0.5f);
        canvas.drawRect(-width, -height, width, height, paint);
    }

    //绘制手柄(右下)
    public void drawBottomRightHandle(Canvas canvas, boolean active)
    {
        drawTopLeftHandle(canvas, active);
    }

    //绘制手柄(底部)
    public void drawBottomHandle(Canvas canvas, boolean active)
    {
        drawTopHandle(canvas, active);
    }

    //绘制手柄(左下)
    public void drawBottomLeftHandle(Canvas canvas, boolean active)
    {
        drawTopLeftHandle(canvas, active);
    }

    //绘制手柄(左)
    public void drawLeftHandle(Canvas canvas, boolean active)
    {
        drawRightHandle(canvas, active);
    }

    //设置新图片
    public void setImage(Object key, Bitmap bitmap)
    {
        // Uses the given bitmap, or decodes one when it is null, and resets the crop to the whole
        // image with a free ratio.
        setImage(key, bitmap, false);
    }

    /**
     * With a null bitmap, the provider decodes by key, limited to the view size minus handleSize.
     * If no bitmap results, the view is redrawn and the method returns with the other fields
     * unchanged, and onDraw then draws nothing. Otherwise the image is centred, fitted, unrotated
     * and unflipped (the scale comes back positive), and the crop box is reset to a free ratio,
     * inset by insetRatio when inset is true.
     */
    public void setImage(Object key, Bitmap bitmap, boolean inset)
    {
        imageKey = key;

        if(bitmap != null)
        {
            this.bitmap = bitmap;
        }
        else
        {
            this.bitmap = provider.decodeBitmap(key,
                    (int) (viewWidth - handleSize),
                    (int) (viewHeight - handleSize));
        }

        if(this.bitmap == null)
        {
            invalidate();
            return;
        }

        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        pivotX = bitmapWidth / 2.0f;
        pivotY = bitmapHeight / 2.0f;

        //图片居中显示
        offsetX = (viewWidth - bitmapWidth) / 2.0f;
        offsetY = (viewHeight - bitmapHeight) / 2.0f;

        //取合适的缩放比例显示图片
        float ratioX = (viewWidth - handleSize) / bitmapWidth;
        // The fit scale is the smaller of the two axis ratios, leaving handleSize of total margin
        // per axis so handles on the image edge stay inside the view. Example: view 1080x1920,
        // handleSize 48 and bitmap 2000x1000 give 1032/2000 = 0.516 and 1872/1000 = 1.872, so the
        // scale is 0.516.
        float ratioY = (viewHeight - handleSize) / bitmapHeight;
        scaleX = ratioX > ratioY ? ratioY : ratioX;
        scaleY = scaleX;
        rotation = 0;
        activeHandle = -1;
        applyAspectRatio(-1, inset);

        invalidate();
    }

    //设置自动缩小裁剪范围时的比例(0.1-1之间)
    public void setInsetRatio(@FloatRange(from = 0.1f, to = 1)float insetRatio)
    {
        // Used only when applyAspectRatio later resets the box with autoShrink.
        this.insetRatio = insetRatio;
    }

    public void setAspectRatio(float ratio)
    {
        // Resets the box to the largest centred box of that ratio, or to the whole image for a
        // free ratio; the user's current box is discarded.
        applyAspectRatio(ratio, false);
    }

    //ratio不在0.5~2之间表示自由比例, autoShrink表示是否自动缩小裁剪范围
    public void applyAspectRatio(float ratio, boolean autoShrink)
    {
        // Recomputes the image bounds from the current transform, then resets cropRect. Pivot
        // times scale gives the half-extents, which are swapped for quarter turns, so the bounds
        // are the displayed image rectangle. Ratios from 0.5 to 2 inclusive are kept and give the
        // largest box of that ratio centred on the image. Anything else becomes -1 (free) and
        // gives the whole image, or with autoShrink a centred box of insetRatio times the image
        // size.
        aspectRatio = ratio;

        float width = Math.abs(pivotX * scaleX);
        float height = Math.abs(pivotY * scaleY);
        if(rotation % 180 != 0)
        {
            width = width + height;
            height = width - height;
            width = width - height;
        }

        boundLeft = offsetX + pivotX - width;
        boundTop = offsetY + pivotY - height;
        boundRight = offsetX + pivotX + width;
        boundBottom = offsetY + pivotY + height;

        if(aspectRatio < 0.5f || aspectRatio > 2)
        {
            aspectRatio = -1;
            // Each side moves in by half-extent × (1 - insetRatio), so the box is insetRatio of
            // the image size on each axis. Example: 516 wide with 0.96 gives half-extent 258, an
            // inset of 10.32 per side, and a box 495.36 wide.
            if(autoShrink)
            {
                //按留白比例缩小裁剪框
                cropRect[0] = boundLeft + width * (1 - insetRatio);
                cropRect[1] = boundTop + height * (1 - insetRatio);
                cropRect[2] = boundRight - width * (1 - insetRatio);
                cropRect[3] = boundBottom - height * (1 - insetRatio);
            }
            else
            {
                //将裁剪框设置为整个图片
                cropRect[0] = boundLeft;
                cropRect[1] = boundTop;
                cropRect[2] = boundRight;
                cropRect[3] = boundBottom;
            }
        }
        else
        {
            //按比例取最大内接矩形
            width = Math.abs(bitmapWidth * scaleX);
            height = Math.abs(bitmapHeight * scaleY);
            if(rotation % 180 != 0)
            {
                width = width + height;
                height = width - height;
                width = width - height;
            }

            // Largest box of the ratio inside the image: try the full width, and if the implied
            // height is too tall, use the full height instead. Example: 516x258 with ratio 1 gives
            // 516 > 258, so the box is 258x258, centred.
            float width2 = width / aspectRatio;
            if(width2 > height)
                width = height * aspectRatio;
            else
                height = width2;

            cropRect[0] = offsetX + pivotX - width / 2;
            cropRect[1] = offsetY + pivotY - height / 2;
            cropRect[2] = offsetX + pivotX + width / 2;
            cropRect[3] = offsetY + pivotY + height / 2;
        }
    }

    //水平翻转
    public void flipHorizontal()
    {
        // Mirrors left to right as seen on screen. Scale is applied before rotation, so at 90 or
        // 270 degrees the bitmap's y axis is the screen's horizontal one, and scaleY is negated
        // instead. Only the sign changes, so the bounds and crop box stay valid; no redraw is
        // requested here.
        if(rotation % 180 == 0)
            scaleX = -scaleX;
        else
            scaleY = -scaleY;
    }

    //垂直翻转
    public void flipVertical()
    {
        // Vertical counterpart of flipHorizontal, choosing the axis the same way.
        if(rotation % 180 == 0)
            scaleY = -scaleY;
        else
            scaleX = -scaleX;
    }

    //顺时针旋转
    public void rotateBy(int degrees)
    {
        // Integer division drops any part of degrees that is not a whole quarter turn (135 → 90,
        // -45 → 0), and the remainder keeps rotation within -270..270 with its sign. The fit scale
        // is then recomputed for the new orientation, with the bitmap's sides swapped on odd
        // quarter turns and the flip signs carried over through Math.signum. The box is reset: a
        // fixed ratio gets its largest centred box, and a free ratio gets the insetRatio box.
        rotation += degrees / 90 * 90;
        rotation %= 360;

        if(rotation % 180 == 0)
        {
            float ratioX = (viewWidth - handleSize) / bitmapWidth;
            float ratioY = (viewHeight - handleSize) / bitmapHeight;
            scaleX = (ratioX > ratioY ? ratioY : ratioX) * Math.signum(scaleX);
            scaleY = Math.signum(scaleY) * Math.abs(scaleX);
        }
        else
        {
            float ratioX = (viewWidth - handleSize) / bitmapHeight;
            float ratioY = (viewHeight - handleSize) / bitmapWidth;
            scaleX = (ratioX > ratioY ? ratioY : ratioX) * Math.signum(scaleX);
            scaleY = Math.signum(scaleY) * Math.abs(scaleX);
        }

        applyAspectRatio(aspectRatio, aspectRatio == -1);
    }

    //动画绕Y旋转180度
    public void startFlipHorizontalAnimation()
    {
        // Snapshots the current transform, sets the animation to end at an on-screen x scale of
        // -1, initialises the tween, and flips the real state at once, so when the tween ends,
        // onDraw's normal branch shows the same mirrored image. Requests made while an animation
        // runs are ignored.
        if(!animating)
        {
            baseMatrix.reset();
            baseMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
            baseMatrix.postRotate(rotation, pivotX, pivotY);
            baseMatrix.postTranslate(offsetX, offsetY);

            animating = true;
            animScaleX = -1;
            animScaleY = 1;
            animRotateDegrees = 0;
            animator.init(0, 1, animDuration);
            animator.setCurve(animFactor);
            flipHorizontal();
        }
    }

    //动画绕X旋转180度
    public void startFlipVerticalAnimation()
    {
        // Same as the horizontal version, with the y scale ending at -1.
        if(!animating)
        {
            baseMatrix.reset();
            baseMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
            baseMatrix.postRotate(rotation, pivotX, pivotY);
            baseMatrix.postTranslate(offsetX, offsetY);

            animating = true;
            animScaleX = 1;
            animScaleY = -1;
            animRotateDegrees = 0;
            animator.init(0, 1, animDuration);
            animator.setCurve(animFactor);
            flipVertical();
        }
    }

    //顺时针旋转(带动画)
    public void startRotateAnimation(int degrees)
    {
        // Computes the fit scale for the unrotated orientation (scale0) and for a quarter turn
        // (scale1). The animation scales by their ratio, so the image grows or shrinks into its
        // new fitted size while turning, and rotateBy then applies the final state.
        if(!animating)
        {
            baseMatrix.reset();
            baseMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
            baseMatrix.postRotate(rotation, pivotX, pivotY);
            baseMatrix.postTranslate(offsetX, offsetY);

            animating = true;
            float ratio0 = (viewWidth - handleSize) / bitmapWidth;
            float ratio1 = (viewHeight - handleSize) / bitmapHeight;
            float scale0 = ratio0 > ratio1 ? ratio1 : ratio0;

            ratio0 = (viewWidth - handleSize) / bitmapHeight;
            ratio1 = (viewHeight - handleSize) / bitmapWidth;
            float scale1 = ratio0 > ratio1 ? ratio1 : ratio0;

            // The ratio is picked from the current orientation alone, matching a change between
            // even and odd quarter turns. Example: view 1080x1920, handleSize 48 and bitmap
            // 2000x1000 give scale0 0.516 and scale1 min(1032/1000, 1872/2000) = 0.936; from an
            // even rotation, the animation ends at 0.936 / 0.516 ≈ 1.81.
            if(rotation % 180 == 0)
            {
                //宽高对调计算放大比例
                animScaleX = scale1 / scale0;
                animScaleY = animScaleX;
            }
            else
            {
                animScaleX = scale0 / scale1;
                animScaleY = animScaleX;
            }

            animRotateDegrees = degrees;
            animator.init(0, 1, animDuration);
            animator.setCurve(animFactor);
            rotateBy(degrees);
        }
    }

    /**
     * Frees the display bitmap and disables touch. Afterwards onDraw draws nothing and
     * getCroppedBitmap returns null, because cropBitmap skips a null bitmap.
     */
    public void recycle()
    {
        if(bitmap != null)
        {
            bitmap.recycle();
            bitmap = null;
        }

        enabled = false;
    }

    //归一化(相对于图片的等比例缩放)
    protected RectF getNormalizedCropRect()
    {
        //计算归一化的裁剪区域
        RectF rect = new RectF();

        // Expresses cropRect as fractions 0..1 of the displayed image in screen orientation. The
        // full extents (swapped for quarter turns) and the image's top-left corner give the
        // offset; each side is clamped into the image and divided by its extent. Example: image
        // left edge at 24, 516 wide, and crop left at 153 give (153 - 24) / 516 = 0.25.
        float width = Math.abs(bitmapWidth * scaleX);
        float height = Math.abs(bitmapHeight * scaleY);
        if(rotation % 180 != 0)
        {
            width = width + height;
            height = width - height;
            width = width - height;
        }

        float boundX = offsetX + pivotX - width / 2;
        float boundY = offsetY + pivotY - height / 2;

        rect.left = cropRect[0] - boundX;
        if(rect.left < 0)
            rect.left = 0;
        else if(rect.left > width)
            rect.left = width;

        rect.top = cropRect[1] - boundY;
        if(rect.top < 0)
            rect.top = 0;
        else if(rect.top > height)
            rect.top = height;

        rect.right = cropRect[2] - boundX;
        if(rect.right < 0)
            rect.right = 0;
        else if(rect.right > width)
            rect.right = width;

        rect.bottom = cropRect[3] - boundY;
        if(rect.bottom < 0)
            rect.bottom = 0;
        else if(rect.bottom > height)
            rect.bottom = height;

        rect.left /= width;
        rect.top /= height;
        rect.right /= width;
        rect.bottom /= height;

        // If a pair of sides ended up reversed, it is swapped by adding and subtracting, so on
        // return left ≤ right and top ≤ bottom.
        if(rect.left > rect.right)
        {
            rect.left += rect.right;
            rect.right = rect.left - rect.right;
            rect.left -= rect.right;
        }

        if(rect.top > rect.bottom)
        {
            rect.top += rect.bottom;
            rect.bottom = rect.top - rect.bottom;
            rect.top -= rect.bottom;
        }

        return rect;
    }

    //将区域映射到新的图片上
    public Bitmap cropBitmap(Bitmap oldBitmap)
    {
        // Can cut the current crop from any resolution of the same image, because the normalized
        // rectangle is scaled by this bitmap's own size (swapped for quarter turns to match the
        // rotated orientation). The source is drawn flipped and rotated about its centre, shifted
        // so the rotated image starts at the origin, then shifted by the crop's top-left corner
        // into a new ARGB_8888 bitmap of the crop's size. Returns null for a null or recycled
        // input, and leaves the input as it is.
        Bitmap newBitmap = null;
        if(oldBitmap != null && !oldBitmap.isRecycled())
        {
            float width = oldBitmap.getWidth();
            float height = oldBitmap.getHeight();

            if(rotation % 180 != 0)
            {
                width = width + height;
                height = width - height;
                width = width - height;
            }

            RectF rect = getNormalizedCropRect();
            // Sides are rounded to whole pixels; a crop that rounds to nothing still yields a 1x1
            // bitmap.
            rect.left *= width;
            rect.left = (int) (rect.left + 0.5f);
            rect.top *= height;
            rect.top = (int) (rect.top + 0.5f);
            rect.right *= width;
            rect.right = (int) (rect.right + 0.5f);
            rect.bottom *= height;
            rect.bottom = (int) (rect.bottom + 0.5f);

            width = Math.abs(rect.left - rect.right);
            if(width < 1) width = 1;

            height = Math.abs(rect.top - rect.bottom);
            if(height < 1) height = 1;

            newBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);

            width = oldBitmap.getWidth();
            height = oldBitmap.getHeight();

            Matrix matrix = new Matrix();
            // Only the signs of the display scale are used, so flips carry over while the source
            // keeps its own resolution.
            matrix.postScale(Math.signum(scaleX), Math.signum(scaleY), width / 2, height / 2);
            matrix.postRotate(rotation, width / 2, height / 2);

            // Rotating a non-square image by 90 degrees about its centre leaves it offset.
            // Example: 200x100 rotated about (100,50) spans x 50..150 and y -50..150; the shift
            // ((100-200)/2, (200-100)/2) = (-50, 50) moves it to 0..100 by 0..200.
            if(rotation % 180 != 0)
                matrix.postTranslate((height - width) / 2, (width - height) / 2);

            matrix.postTranslate(-rect.left, -rect.top);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas(newBitmap);
            canvas.setDrawFilter(drawFilter);
            canvas.drawBitmap(oldBitmap, matrix, paint);
        }
        return newBitmap;
    }

    //获取裁剪后的图片
    public Bitmap getCroppedBitmap()
    {
        // Crops the bitmap currently shown, so the result has at most display resolution.
        return cropBitmap(bitmap);
    }

    //按指定尺寸重新解码原图后裁剪
    public Bitmap getScaledCroppedBitmap(int maxSize)
    {
        // Scales maxSize up by the inverse of the crop's share of the image on each axis and takes
        // the larger value as the decode limit for both sides. Example: a crop 0.5 wide and 0.25
        // tall with maxSize 1000 gives 2000 and 4000, so the provider is asked for 4000 by 4000.
        // The decoded bitmap is cut with the current crop and then recycled, leaving only the
        // result.
        RectF rect = getNormalizedCropRect();
        float width = Math.abs(rect.left - rect.right);
        float height = Math.abs(rect.top - rect.bottom);
        // A crop of zero width or height falls back to maxSize for that axis instead of dividing
        // by zero.
        if(width > 0) width = maxSize / width;
        else width = maxSize;

        if(height > 0) height = maxSize / height;
        else height = maxSize;
        if(width > height) maxSize = (int) width;
        else maxSize = (int) height;

        Bitmap bitmap = provider.decodeFullBitmap(imageKey, maxSize, maxSize);
        Bitmap bitmap2 = cropBitmap(bitmap);
        if(bitmap != null) bitmap.recycle();

        return bitmap2;
    }

    /**
     * Source of bitmaps for a key. setImage calls decodeBitmap with the view size less handleSize
     * as limits, and getScaledCroppedBitmap calls decodeFullBitmap for export; a null return from
     * either is handled by its caller.
     */
    public interface BitmapProvider
    {
        Bitmap decodeBitmap(Object key, int maxWidth, int maxHeight);

        Bitmap decodeFullBitmap(Object key, int maxWidth, int maxHeight);
    }
}

/*
 * Draws a vertical, scrollable column of square thumbnails over a dimmed backdrop, led by an album
 * tile, and lets the user pick one. Two sets of bitmaps and positions (back and front) are each
 * loaded once; setIsBack points the shared current lists at one set, and every later draw, scroll
 * and animation reads and edits those positions in place. jumpTo or showWithAnim place the chosen
 * slot at minTop, the latter by spreading the items out from that row; drags and flings then shift
 * all tops together within limits. Picking an item or tapping away runs a collapse animation that
 * ends by telling the listener the chosen list position or a close; the album tile calls
 * onAddClick at once. Expected call order: load both sets, setPosition, setIsBack, then jumpTo or
 * showWithAnim.
 */
package cn.garmevio.pMix.mix.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.material.model.PlayImg;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtils;

import frame.util.BitmapUtils2;
import frame.util.ColorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCrazyViewGroup extends View
{
    private int screenHeight;
    private int frameWidth = (int) getResources().getDimension(R.dimen.xx_1080);
    private int marginLeft;
    private int itemSize;
    private float strokeWidth = 0;
    /**
     * X of the column's left edge; stays 100 until setIsBack copies marginLeft into it.
     */
    private int leftLine = 100;
    /**
     * minTop is the row where the selected slot rests and the lowest the first item may scroll to;
     * maxBottom sets the highest the last item may scroll to, as screenHeight - maxBottom -
     * itemSize.
     */
    private int minTop, maxBottom;
    private VelocityTracker velocityTracker;
    private List<Bitmap> backBitmaps;
    private List<Bitmap> frontBitmaps;
    /**
     * Aliases of the back or front lists chosen by setIsBack; slot 0 is the album tile and slot i
     * holds list item i - 1.
     */
    private List<Bitmap> currentBitmaps;
    private List<Location2> backLocations;
    /**
     * Cap, in pixels per second, on the release velocity used for a fling.
     */
    private int maxV = 30000;
    private List<Location2> frontLocations;
    private Paint linePaint;
    private Paint selectedPaint;
    private List<Location2> currentLocations;
    private int itemMargin;
    private ValueAnimator flingAnimator;
    /**
     * Pixels moved by a fling frame at full strength; each frame moves this times the fling
     * animator's current value.
     */
    private float flingDistance;
    /**
     * Whether the finger went down while a fling was still moving fast, so that UP is not taken as
     * a tap.
     */
    private boolean wasFlinging;
    private Paint dimPaint;
    private Bitmap selectBitmap;
    private int selectedWidth;
    private int selectedHeight;
    private boolean animating;
    private SelectListener listener;
    private Paint bgPaint;
    private Paint clearPaint;
    /**
     * Slot index of the selected item, one more than its list position.
     */
    private int selectedIndex;
    /**
     * Per-slot tops captured or computed before a show or hide animation; startOffset is the
     * minTop row the items spread from or fold into.
     */
    private List<Location2> startLocations;
    private ValueAnimator showAnimator;
    private float startOffset;
    private ValueAnimator hideAnimator;
    private Paint textPaint;
    private int titleOffset;
    private int titleHeight;
    /**
     * Sum of absolute vertical finger steps since DOWN, used to tell a tap from a drag.
     */
    private float totalMove;
    private float lastY;
    private float currentY;
    private boolean pendingClose;
    /**
     * Set for the whole hide animation so the album tile is not drawn while the items fold away.
     */
    private boolean albumHidden;
    /**
     * Strength of the dark overlay, from 0 to 0.6, driven by the show and hide animators.
     */
    private float overlayAlpha;
    private Paint bitmapPaint;
    /**
     * Once set, onDraw draws nothing, so recycled bitmaps are not drawn.
     */
    private boolean released;
    private boolean redrawPending;

    public SelectCrazyViewGroup(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SelectCrazyViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        screenHeight = ScreenUtils.getScreenHeight(context);
        initPaints();
    }

    public SelectCrazyViewGroup(Context context)
    {
        this(context, null);
    }

    /**
     * Both load methods must have run first, as the loops read both lists; the check-mark badge is
     * recycled with them.
     */
    public void release()
    {
        released = true;
        for (Bitmap bitmap : backBitmaps)
        {
            BitmapUtils2.recycleBitmap(bitmap);
        }
        for (Bitmap bitmap : frontBitmaps)
        {
            BitmapUtils2.recycleBitmap(bitmap);
        }
        BitmapUtils2.recycleBitmap(selectBitmap);
    }

    /**
     * Builds the back set only on the first call; later calls keep it and only refresh itemMargin.
     * A null list leaves both back lists empty. inScaled false decodes the resource at its stored
     * pixel size, so the square crop to xx_84 works on real pixels.
     */
    public void loadBackBitmaps(List<PlayImg> list)
    {
        int bitSize = (int) getResources().getDimension(R.dimen.xx_472);
        itemMargin = (int) getResources().getDimension(R.dimen.xx_4);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        if (backBitmaps == null)
        {
            backBitmaps = new ArrayList<>();
            backLocations = new ArrayList<>();
            if (list == null)
                return;
            // slot 0 holds the album icon, the rest the list's previews
            for (int i = 0; i < list.size() + 1; i++)
            {
                try
                {
                    Bitmap add = null;
                    if (i == 0)
                    {
                        add = BitmapFactory.decodeResource(getResources(), R.drawable.icon_select_add, options);
                        add = BitmapUtils2.cropSquare(add, (int) getResources().getDimension(R.dimen.xx_84));
                        backBitmaps.add(add);
                        Location2 e = new Location2();
                        backLocations.add(e);
                    }
                    else
                    {
                        // Each preview is loaded from the item's preview path as a square of
                        // xx_472 size.
                        add = BitmapUtils2.loadCroppedSquare(list.get(i - 1).getPrePath(), bitSize);
                        backBitmaps.add(add);
                        Location2 e = new Location2();
                        backLocations.add(e);
                    }
                }
                catch (Exception e)
                {
                    Log.e("SelectCrazyViewGroup", "initBackDate: e = " + e);
                }
                catch (OutOfMemoryError error)
                {
                    Log.e("SelectCrazyViewGroup", "initBackDate: error = " + error);
                }
                // Runs after success and failure alike, so a slot whose load threw still gets a
                // location and a 1x1 bitmap and the lists stay index-aligned.
                padSlot(backBitmaps, backLocations, i);
            }
        }
    }

    /**
     * Same build as loadBackBitmaps, for the front set.
     */
    public void loadFrontBitmaps(List<PlayImg> list)
    {
        int bitSize = (int) getResources().getDimension(R.dimen.xx_472);
        itemMargin = (int) getResources().getDimension(R.dimen.xx_4);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        if (frontBitmaps == null)
        {
            frontBitmaps = new ArrayList<>();
            frontLocations = new ArrayList<>();
            if (list == null)
                return;
            for (int i = 0; i < list.size() + 1; i++)
            {
                try
                {
                    Bitmap add = null;
                    if (i == 0)
                    {
                        add = BitmapFactory.decodeResource(getResources(), R.drawable.icon_select_add, options);
                        add = BitmapUtils2.cropSquare(add, (int) getResources().getDimension(R.dimen.xx_84));
                        frontBitmaps.add(add);
                        Location2 e = new Location2();
                        frontLocations.add(e);
                    }
                    else
                    {
                        add = BitmapUtils2.loadCroppedSquare(list.get(i - 1).getPrePath(), bitSize);
                        // If the loader returns null, this log line throws before the add; the
                        // catch and padSlot then fill the slot.
                        Logger2.debug("SelectCrazyViewGroup", "setPreSrc: bitmap.width = " + add.getWidth() + " bitmap.height = " + add.getHeight());
                        frontBitmaps.add(add);
                        Location2 e = new Location2();
                        frontLocations.add(e);
                    }
                }
                catch (Exception e)
                {
                    Log.e("SelectCrazyViewGroup", "initFrontDate: e = " + e);
                }
                catch (OutOfMemoryError error)
                {
                    Log.e("SelectCrazyViewGroup", "initFrontDate: error = " + error);
                }
                padSlot(frontBitmaps, frontLocations, i);
            }
        }
    }

    /**
     * Keeps slot positions aligned with the list when a bitmap could not be loaded, using an empty
     * placeholder.
     */
    private void padSlot(List<Bitmap> bitmaps, List<Location2> locations, int slot)
    {
        // Slot missing because its load threw: append a null and a fresh location. E.g. slot 3
        // fails, sizes go 3 to 4 and the next check swaps the null for a 1x1 bitmap.
        if (bitmaps.size() <= slot)
        {
            bitmaps.add(null);
            locations.add(new Location2());
        }
        // Also catches a loader that returned null, so onDraw is handed a drawable bitmap.
        if (bitmaps.get(slot) == null)
            bitmaps.set(slot, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    /**
     * left only takes effect at the next setIsBack, which copies it into leftLine.
     */
    public void setPosition(int left, int itemSize, int minTop, int maxBottom)
    {
        Logger2.debug("SelectCrazyViewGroup", "setPosition: left = " + left + " itemHeight = " + itemSize + " minTop = " + minTop + " maxBottom = " + maxBottom);
        this.minTop = minTop;
        this.marginLeft = left;
        this.itemSize = itemSize;
        this.maxBottom = maxBottom;
    }

    /**
     * Runs once from the constructor; all paints and animators are reused for the view's life.
     */
    private void initPaints()
    {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize((int) getResources().getDimension(R.dimen.xx_44));
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(CoreApplication.getInstance().secondaryTypeface);
        bgPaint = new Paint();
        bgPaint.setColor(0xff333333);
        bgPaint.setStyle(Paint.Style.FILL);
        // Stroke width is truncated to whole pixels before it sets the line paint and the frame
        // insets.
        strokeWidth = (int) getResources().getDimension(R.dimen.xx_6);
        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(strokeWidth);
        selectedPaint = new Paint();
        // Alpha 0x99 is 153, the same gray and opacity as dimPaint at rest.
        selectedPaint.setColor(0x99828282);
        selectedPaint.setStyle(Paint.Style.FILL);
        dimPaint = new Paint();
        // The color carries no alpha, so setAlpha supplies it; the show animator restores 153 and
        // the hide animator fades from it.
        dimPaint.setColor(0x828282);
        dimPaint.setAlpha(153);
        dimPaint.setStyle(Paint.Style.FILL);
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        // CLEAR erases pixels already drawn where it paints; used under the selected square.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        // Badge cropped to a xx_90 square; its size places it in the selected frame's bottom-right
        // corner.
        selectBitmap = BitmapUtils2.cropSquare(BitmapFactory.decodeResource(getResources(), R.drawable.pic_sellect_in, options), (int) getResources()
                .getDimension(R.dimen.xx_90));
        selectedWidth = selectBitmap.getWidth();
        selectedHeight = selectBitmap.getHeight();
        titleOffset = (int) getResources().getDimension(R.dimen.xx_5);
        titleHeight = (int) getResources().getDimension(R.dimen.xx_142);
        // Value runs from 1 to 0 over 2 s, decelerating, so the per-frame move shrinks to nothing
        // and total travel depends on how many frames run.
        flingAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        flingAnimator.setDuration(2000);
        flingAnimator.setInterpolator(new DecelerateInterpolator(2));
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = ((float) animation.getAnimatedValue());
                // E.g. flingDistance 100: a frame at value 1 moves 100 px, one at 0.25 moves 25
                // px.
                float currentFlingDistance = progress * flingDistance;
                moveItems(currentFlingDistance);
            }
        });
        showAnimator = ValueAnimator.ofFloat(0, 1);
        showAnimator.setDuration(160);
        showAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // The hide animation fades these paints to 0, so each show restores them.
                bitmapPaint.setAlpha(255);
                bgPaint.setAlpha(255);
                dimPaint.setAlpha(153);
                // Touches are ignored while this is true.
                animating = true;
                redrawPending = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = (float) animation.getAnimatedValue();
                for (int i = 0; i < currentLocations.size(); i++)
                {
                    // Moves each slot from minTop toward its target. E.g. minTop 600, step 304,
                    // slot selectedIndex + 1 targets 904; at progress 0.5 its top is 752. The
                    // selected slot's target is minTop, so it stays still.
                    float upX = (startLocations.get(i).top - startOffset) * progress;
                    currentLocations.get(i).top = startOffset + upX;
                }
                overlayAlpha = progress * 0.6f;
                invalidate();
            }
        });
        hideAnimator = ValueAnimator.ofFloat(0, 1);
        hideAnimator.setDuration(160);
        hideAnimator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                animating = true;
                albumHidden = true;
            }

            // animating is not cleared here, so touches stay ignored until the next show animation
            // ends.
            @Override
            public void onAnimationEnd(Animator animation)
            {
                redrawPending = true;
                invalidate();
                if (listener != null)
                {
                    // pendingClose comes from a tap beside the column or on no item; otherwise the
                    // listener gets the list position, selectedIndex - 1.
                    if (pendingClose)
                    {
                        listener.onClose();
                        pendingClose = false;
                    }
                    else
                    {
                        listener.onItemSelected(selectedIndex - 1);
                    }
                }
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
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                float progress = (float) animation.getAnimatedValue();
                Location2 location2;
                for (int i = 0; i < currentLocations.size(); i++)
                {
                    location2 = currentLocations.get(i);
                    // Moves each slot from its captured top to minTop. E.g. captured 904, minTop
                    // 600: at progress 0.5 the top is 752.
                    float upX = (startOffset - startLocations.get(i).top) * progress;
                    location2.top = startLocations.get(i).top + upX;
                }
                overlayAlpha = (1 - progress) * 0.6f;
                // Only these paints fade; the selected square uses selectedPaint, linePaint and a
                // null paint, so it stays solid while the others fold into it.
                bitmapPaint.setAlpha((int) (255 * (1 - progress)));
                bgPaint.setAlpha((int) (255 * (1 - progress)));
                dimPaint.setAlpha((int) (153 * (1 - progress)));
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (released)
            return;
        // Overlay color at overlayAlpha covers the whole view before anything else is drawn.
        canvas.drawColor(ColorUtils.parseColorWithAlpha("000000", overlayAlpha));
        // Slots above the selected one, skipping slot 0 (the album tile).
        for (int i = 1; i < selectedIndex; i++)
        {
            // Skips slots entirely above the view top or at or below screenHeight.
            if (currentLocations.get(i).top < screenHeight && currentLocations.get(i).top > -itemSize)
            {
                canvas.drawRect(leftLine, currentLocations.get(i).top, leftLine + itemSize, currentLocations.get(i).top + itemSize, dimPaint);
                canvas.drawBitmap(currentBitmaps.get(i), leftLine, currentLocations.get(i).top, bitmapPaint);
            }
        }
        // Slots below the selected one, drawn from the last slot upward.
        for (int i = currentBitmaps.size() - 1; i > selectedIndex; i--)
        {
            if (currentLocations.get(i).top < screenHeight && currentLocations.get(i).top > -itemSize)
            {
                canvas.drawRect(leftLine, currentLocations.get(i).top, leftLine + itemSize, currentLocations.get(i).top + itemSize, dimPaint);
                canvas.drawBitmap(currentBitmaps.get(i), leftLine, currentLocations.get(i).top, bitmapPaint);
            }
        }
        // Album slot has scrolled above the view top: the selected square is drawn first, then the
        // album tile pinned at y 0, so the tile covers anything scrolling under it.
        if (currentLocations.get(0).top < 0)
        {
            float selectTop = currentLocations.get(selectedIndex).top;
            canvas.drawRect(leftLine, selectTop, leftLine + itemSize, selectTop + itemSize, selectedPaint);
            canvas.drawBitmap(currentBitmaps.get(selectedIndex), leftLine, selectTop, null);
            // The four edges are inset by half the stroke so the stroke lies inside the square.
            // E.g. stroke 6: the left line sits at leftLine + 3 and covers leftLine to leftLine +
            // 6.
            canvas.drawLine(leftLine + strokeWidth / 2, selectTop, leftLine + strokeWidth / 2, selectTop + itemSize, linePaint);
            canvas.drawLine(leftLine, selectTop + strokeWidth / 2, leftLine + itemSize, selectTop + strokeWidth / 2, linePaint);
            canvas.drawLine(leftLine + itemSize - strokeWidth / 2, selectTop, leftLine + itemSize - strokeWidth / 2, selectTop + itemSize, linePaint);
            canvas.drawLine(leftLine, selectTop + itemSize - strokeWidth / 2, leftLine + itemSize, selectTop + itemSize - strokeWidth / 2, linePaint);
            // Badge sits in the bottom-right corner, inside the stroke.
            canvas.drawBitmap(selectBitmap, leftLine + itemSize - strokeWidth - selectedWidth, selectTop + itemSize - strokeWidth - selectedHeight, null);
            if (!albumHidden)
            {
                // In this branch the top is negative, so firstTop is 0.
                float firstTop = currentLocations.get(0).top < 0 ? 0 : currentLocations.get(0).top;
                canvas.drawRect(leftLine, firstTop, leftLine + itemSize, firstTop + itemSize, bgPaint);
                // Icon and label share a titleHeight-tall block centered in the tile, moved down
                // by titleOffset. E.g. itemSize 300, titleHeight 142, titleOffset 5: icon top at
                // firstTop + 84, label baseline at firstTop + 226.
                canvas.drawBitmap(currentBitmaps.get(0), leftLine + (itemSize - currentBitmaps.get(0).getWidth()) / 2,
                        firstTop + (itemSize - titleHeight) / 2 + titleOffset, null);
                canvas.drawText("相 册", leftLine + itemSize / 2, firstTop + (itemSize + titleHeight) / 2 + titleOffset, textPaint);
            }
        }
        else
        {
            // Album tile scrolls with the list here, so it is drawn first and the selected square
            // goes over it.
            if (!albumHidden)
            {
                float firstTop = currentLocations.get(0).top < 0 ? 0 : currentLocations.get(0).top;
                canvas.drawRect(leftLine, firstTop, leftLine + itemSize, firstTop + itemSize, bgPaint);
                canvas.drawBitmap(currentBitmaps.get(0), leftLine + (itemSize - currentBitmaps.get(0).getWidth()) / 2,
                        firstTop + (itemSize - titleHeight) / 2 + titleOffset, null);
                canvas.drawText("相 册", leftLine + itemSize / 2, firstTop + (itemSize + titleHeight) / 2 + titleOffset, textPaint);
            }
            float selectTop = currentLocations.get(selectedIndex).top;
            // Erases the overlay and anything drawn so far inside the selected square, so the
            // translucent gray and bitmap that follow are not layered over them.
            canvas.drawRect(leftLine, selectTop, leftLine + itemSize, selectTop + itemSize, clearPaint);
            canvas.drawRect(leftLine, selectTop, leftLine + itemSize, selectTop + itemSize, selectedPaint);
            canvas.drawBitmap(currentBitmaps.get(selectedIndex), leftLine, selectTop, null);
            canvas.drawLine(leftLine + strokeWidth / 2, selectTop, leftLine + strokeWidth / 2, selectTop + itemSize, linePaint);
            canvas.drawLine(leftLine, selectTop + strokeWidth / 2, leftLine + itemSize, selectTop + strokeWidth / 2, linePaint);
            canvas.drawLine(leftLine + itemSize - strokeWidth / 2, selectTop, leftLine + itemSize - strokeWidth / 2, selectTop + itemSize, linePaint);
            canvas.drawLine(leftLine, selectTop + itemSize - strokeWidth / 2, leftLine + itemSize, selectTop + itemSize - strokeWidth / 2, linePaint);
            canvas.drawBitmap(selectBitmap, leftLine + itemSize - strokeWidth - selectedWidth, selectTop + itemSize - strokeWidth - selectedHeight, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consumes but ignores every touch while a show or hide runs.
        if (animating)
            return true;
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked())
        {
            // A second finger going down is handled as a fresh DOWN; getX reads the first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                if (x < leftLine || x > (leftLine + itemSize))
                {
                    // a touch beside the column closes with the current selection
                    startSelectAnim(selectedIndex - 1);
                    // Set after start; the hide animation's end callback runs later and still sees
                    // it.
                    pendingClose = true;
                    return true;
                }
                // Read before cancel and end, which change the animator's value.
                wasFlinging = ((float) flingAnimator.getAnimatedValue()) > 0.1f;
                flingAnimator.cancel();
                flingAnimator.end();
                totalMove = 0;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Units of 1000 give pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int yVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(yVelocity) > 1000)
                {
                    if (yVelocity > maxV)
                    {
                        yVelocity = maxV;
                    }
                    if (yVelocity < -maxV)
                    {
                        yVelocity = -maxV;
                    }
                    // Integer division. E.g. 7000 px/s gives 100; the cap 30000 gives 428.
                    flingDistance = yVelocity / 70;
                    flingAnimator.start();
                }
                else if (Math.abs(yVelocity) < 100 && totalMove < screenHeight * 1.0f * 50 / 1920 && !wasFlinging)
                {
                    // Returns a list position, -1 for the album tile or -2 for no item.
                    int index = indexAt(event.getY());
                    Logger2.info("fuck", "点击:" + index);
                    if (index == -2)
                    {
                        startSelectAnim(selectedIndex - 1);
                        pendingClose = true;
                        return true;
                    }
                    else if (index == -1)
                    {
                        if (listener != null)
                        {
                            listener.onAddClick();
                        }
                        return true;
                    }
                    // Collapses the column and reports onItemSelected with this position when the
                    // hide ends.
                    startSelectAnim(index);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A lastY of 0 is treated as unset, so the first step starts from here.
                if (lastY == 0)
                    lastY = event.getY();
                currentY = event.getY();
                // Absolute steps add up, so moving back and forth still counts as movement.
                totalMove += Math.abs(currentY - lastY);
                moveItems(currentY - lastY);
                lastY = currentY;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Positive distances move items down. A move that would pass a limit is cut to the limit and
     * stops any fling.
     */
    private void moveItems(float moveDistance)
    {
        if (moveDistance == 0)
            return;
        // Upper limit: slot 0 may sit at most one step above minTop, so slot 1 never goes below
        // minTop. E.g. minTop 600, itemSize 300, margin 4: slot 0 tops out at 296, slot 1 at 600.
        if (currentLocations.get(0).top + moveDistance > minTop - itemSize - itemMargin)
        {
            float offset = minTop - itemSize - itemMargin - currentLocations.get(0).top;
            // If the slot is already past the limit, offset is not positive and nothing moves.
            if (offset > 0)
            {
                shiftItems(offset);
            }
            flingAnimator.cancel();
            flingAnimator.end();
        }
        else if (currentLocations.get(currentLocations.size() - 1).top + moveDistance < screenHeight - maxBottom - itemSize)
        {
            float offset = screenHeight - maxBottom - itemSize - currentLocations.get(currentLocations.size() - 1).top;
            if (offset < 0)
            {
                shiftItems(offset);
            }
            flingAnimator.cancel();
            flingAnimator.end();
        }
        else
        {
            shiftItems(moveDistance);
        }
    }

    private void shiftItems(float offset)
    {
        // All tops move by the same amount, keeping the spacing fixed.
        Iterator<Location2> iterator = currentLocations.iterator();
        while (iterator.hasNext())
        {
            Location2 location2 = iterator.next();
            location2.top += offset;
        }
        invalidate();
    }

    /**
     * Returns the tapped item's position, -1 for the album tile pinned at the top, -2 for no item.
     */
    private int indexAt(float y)
    {
        // The pinned tile covers y 0 to itemSize, so those taps hit it before any item scrolling
        // beneath.
        if (currentLocations.get(0).top < 0)
        {
            if (y < itemSize)
            {
                return -1;
            }
            for (int i = 1; i < currentLocations.size(); i++)
            {
                Location2 location2 = currentLocations.get(i);
                // Bounds are exclusive, so a y on an item's top edge or in the margin gap between
                // items falls through to -2.
                if (y > location2.top && y < location2.top + itemSize)
                {
                    return i - 1;
                }
            }
        }
        else
        {
            // Here slot 0 is in the list, and i - 1 maps it to -1.
            for (int i = 0; i < currentLocations.size(); i++)
            {
                Location2 location2 = currentLocations.get(i);
                if (y > location2.top && y < location2.top + itemSize)
                {
                    return i - 1;
                }
            }
        }
        return -2;
    }

    /**
     * Must follow both loads and setPosition; draws, touches and animations all read the lists
     * chosen here.
     */
    public void setIsBack(boolean b)
    {
        if (b)
        {
            currentLocations = backLocations;
            currentBitmaps = backBitmaps;
        }
        else
        {
            currentLocations = frontLocations;
            currentBitmaps = frontBitmaps;
        }
        leftLine = marginLeft;
        Logger2.debug("SelectCrazyViewGroup", "setIsBack: leftLine = " + leftLine + " b = " + b + " frameWidth = " + frameWidth + " marginLeft = " + marginLeft + " itemSize = " + itemSize);
    }

    /**
     * Valid positions are 0 to size - 2 because slots are one more than list items; others are
     * ignored.
     */
    public void jumpTo(int index)
    {
        if (index <= currentLocations.size() - 2 && index >= 0)
        {
            albumHidden = false;
            selectedIndex = index + 1;
            flingAnimator.cancel();
            for (int i = 0; i < currentBitmaps.size(); i++)
            {
                // Places the selected slot at minTop, one step of itemSize + itemMargin per slot.
                // E.g. index 2, step 304, minTop 600: slot 3 at 600, slot 0 at -312.
                currentLocations.get(i).top = minTop + (i - index - 1) * (itemSize + itemMargin);
            }
            invalidate();
        }
    }

    public void jumpTo(int index, int currentTop)
    {
        minTop = currentTop;
        // Chosen so the lower scroll limit lands on currentTop. E.g. screen 1920, currentTop 600,
        // itemSize 300: maxBottom 1020, and 1920 - 1020 - 300 = 600.
        maxBottom = screenHeight - currentTop - itemSize;
        jumpTo(index);
    }

    public void showWithAnim(int index, int currentTop)
    {
        minTop = currentTop;
        // Same limit derivation as the two-argument jumpTo.
        maxBottom = screenHeight - currentTop - itemSize;
        showWithAnim(index);
    }

    public void showWithAnim(int index)
    {
        Logger2.debug("SelectCrazyViewGroup", "showPositionWithAnim: position = " + index + " showingLocations.size = " + currentLocations.size());
        // Same valid range as jumpTo; out-of-range positions start no animation.
        if (index > currentLocations.size() - 2 || index < 0)
        {
            return;
        }
        albumHidden = false;
        selectedIndex = index + 1;
        startShowAnim();
    }

    private void startShowAnim()
    {
        flingAnimator.cancel();
        // Targets match jumpTo's layout; the update listener starts every slot at startOffset, so
        // the items spread out from minTop.
        startLocations = new ArrayList<>();
        for (int i = 0; i < currentBitmaps.size(); i++)
        {
            Location2 location2 = new Location2();
            location2.top = minTop + (i - selectedIndex) * (itemSize + itemMargin);
            startLocations.add(location2);
        }
        startOffset = minTop;
        showAnimator.start();
    }

    private void startSelectAnim(int index)
    {
        // Captures current tops as the starting points of the fold; an out-of-range index starts
        // nothing.
        if (index <= currentLocations.size() - 2 && index >= 0)
        {
            selectedIndex = index + 1;
            flingAnimator.cancel();
            startLocations = new ArrayList<>();
            startOffset = minTop;
            for (int i = 0; i < currentBitmaps.size(); i++)
            {
                Location2 location2 = new Location2();
                location2.top = currentLocations.get(i).top;
                startLocations.add(location2);
            }
            hideAnimator.start();
        }
    }

    public void setSelectCrayViewListener(SelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * Mutable top edge of a slot, edited in place by scrolling and the animators.
     */
    class Location2
    {
        float top;
    }

    /**
     * onItemSelected receives a list position, the slot index minus one.
     */
    public interface SelectListener
    {
        void onAddClick();

        void onItemSelected(int position);

        void onClose();
    }

}

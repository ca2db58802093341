/*
 * Makes the support ViewPager run vertically. Each touch event's x and y are swapped, scaled to
 * the view's size, before the pager sees them, and a transformer cancels the pager's sideways
 * shift and moves each page down instead. When a slide listener is set, dispatchTouchEvent first
 * passes every event to trackSlide. Once a drag to the right passes the touch slop and is more
 * than twice its vertical travel, the pager gets a cancel, and the rest of that gesture goes only
 * to the listener.
 */
package frame.view.verticalViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * ViewPager whose pages move up and down. The pages are laid out by the support ViewPager with the
 * touch axes swapped, and a transformer puts each page below the one before.
 * A drag to the right is not paged: it goes to the OnSlideLeftListener as the distance dragged,
 * the view width and the event action (ACTION_DOWN when it begins, ACTION_MOVE, then ACTION_UP
 * or ACTION_CANCEL).
 */
public class VerticalViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public interface OnSlideLeftListener {
        void onSlideLeft(float leftDistance, float maxDistance, int eventAction);
    }

    private OnSlideLeftListener slideLeftListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * True from the move that hands the gesture to the listener until its UP or CANCEL.
     */
    private boolean sliding;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setPageTransformer(true, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setSlideLeftListener(OnSlideLeftListener slideLeftListener) {
        this.slideLeftListener = slideLeftListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideLeftListener != null && trackSlide(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true while the gesture belongs to the slide listener.
     */
    private boolean trackSlide(MotionEvent ev) {
        // dx is taken before downX is reset, so it only means something for events after
        // ACTION_DOWN.
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 16, a move of 40 right and 15 down starts a slide (40 > 16 and 40
                // > 30), but 40 right and 25 down does not (40 < 50).
                if (!sliding && dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    // The cancel makes the pager drop any drag it had begun before the listener
                    // takes over.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Marks the start with distance 0. The same event then also gives the first
                    // ACTION_MOVE below.
                    slideLeftListener.onSlideLeft(0, getWidth(), MotionEvent.ACTION_DOWN);
                }
                if (sliding) {
                    slideLeftListener.onSlideLeft(Math.max(0, dx), getWidth(), MotionEvent.ACTION_MOVE);
                }
                return sliding;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    slideLeftListener.onSlideLeft(Math.max(0, dx), getWidth(), ev.getActionMasked());
                    return true;
                }
                return false;
            default:
                // Other actions, such as an extra pointer, are swallowed while a slide is on.
                return sliding;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // setLocation changes the event in place. Swapping a second time restores the original
        // coordinates, so onTouchEvent gets the unswapped event and swaps it once itself.
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // In a 600x1000 view, (150, 800) becomes (480, 250). Before layout the size is zero, and
        // the event passes unchanged instead of being divided by zero.
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // A page at position p is shifted p widths sideways by the pager. This undoes that
            // shift and sets it p heights down, so position 1 sits directly below.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(page.getHeight() * position);
        }
    }
}

/*
 * A ViewPager that also reports an upward swipe: it records the finger's y at DOWN and, at UP,
 * calls the listener when the finger ended more than 200px higher, while still passing each event
 * to normal paging.
 */
package cn.garmevio.pMix.mix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.elnenor.frame.utils.Logger2;

public class UpListenViewPager extends ViewPager
{

    private float downY;
    private float downX;
    private float upY;
    private float deltaY;
    private SwipeUpListener baseListener;

    public UpListenViewPager(Context context)
    {
        super(context);
    }

    public UpListenViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // getAction is not masked, so pointer down and up events match neither case and go
        // straight to the pager.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                upY = ev.getY();
                // Negative means the finger moved up. E.g. down at 900, up at 600 gives -300,
                // which triggers.
                deltaY = upY - downY;
                Logger2.info("sjdfjsdf", "distenceY = " + deltaY);
                // an upward swipe of more than 200px is consumed here
                if (deltaY < -200)
                {
                    if (baseListener != null)
                    {
                        baseListener.onSwipeUp();
                    }
                    // The pager still sees this UP, so any page drag already in progress is
                    // settled by it.
                    super.onTouchEvent(ev);
                    return true;
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A null listener keeps detection running but calls nothing.
     */
    public void setBaseListener(SwipeUpListener listener)
    {
        this.baseListener = listener;
    }

    public interface SwipeUpListener
    {
        void onSwipeUp();
    }
}

/*
 * Video view that fills whatever size its parent offers and tells a listener each time a touch
 * goes down on it.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

@Keep
public class ClickableVideoView extends VideoView {
    private OnVideoClickListener clickListener;

    public ClickableVideoView(Context context) {
        this(context, null);
    }


    public ClickableVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setClickListener(OnVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the video's aspect ratio: exact and AT_MOST specs give their full size, and an
        // unspecified spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (clickListener != null) {
                    // Fires on ACTION_DOWN, before the touch becomes a click, and the event still
                    // goes on to VideoView's own handling.
                    clickListener.onVideoClick(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public interface OnVideoClickListener {
        void onVideoClick(View view);
    }
}

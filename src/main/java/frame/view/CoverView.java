/*
 * Blank view that consumes every touch event, so touches on it never reach the views beneath it.
 */
package frame.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CoverView extends View {
	public CoverView(Context context) {
		this(context, null);
	}

	public CoverView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}

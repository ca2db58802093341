/*
 * Dims this RelativeLayout after each drawable state change, with alpha from
 * AlphaImageView.stateAlpha: 0.3 while disabled, whether pressed or not, 0.5 while pressed and 1
 * otherwise.
 */
package frame.view.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlphaRelativeLayout extends RelativeLayout {

    public AlphaRelativeLayout(Context context) {
        super(context);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(AlphaImageView.stateAlpha(this));
    }
}

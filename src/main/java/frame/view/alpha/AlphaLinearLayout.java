/*
 * Dims this LinearLayout after each drawable state change, taking its alpha from
 * AlphaImageView.stateAlpha. Because isEnabled is checked before isPressed, a disabled layout
 * stays at 0.3 even while pressed.
 */
package frame.view.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphaLinearLayout extends LinearLayout {

    public AlphaLinearLayout(Context context) {
        super(context);
    }

    public AlphaLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(AlphaImageView.stateAlpha(this));
    }
}

/*
 * Dims this TextView after each drawable state change, taking its alpha from
 * AlphaImageView.stateAlpha, so it matches the other Alpha views' pressed and disabled levels.
 */
package frame.view.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlphaTextView extends TextView {

    public AlphaTextView(Context context) {
        super(context);
    }

    public AlphaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(AlphaImageView.stateAlpha(this));
    }
}

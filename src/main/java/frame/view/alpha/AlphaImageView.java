package frame.view.alpha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that dims while pressed (alpha 0.5) and when disabled (alpha 0.3). The other Alpha*
 * views do the same.
 */
public class AlphaImageView extends ImageView {

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(stateAlpha(this));
    }

    static float stateAlpha(View view) {
        if (!view.isEnabled()) {
            return 0.3f;
        }
        return view.isPressed() ? 0.5f : 1f;
    }
}

/*
 * Text view that shows its selected state through opacity: each invalidate sets alpha to 1 when
 * selected and to 0.5 otherwise, so a change to selected shows on the next invalidate.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;

import frame.ChoseTextView;

public class ChoseTextAlphaView extends ChoseTextView {
    public ChoseTextAlphaView(Context context) {
        super(context);
    }

    public ChoseTextAlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoseTextAlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (selected){
            setAlpha(1f);
        }else {
            setAlpha(0.5f);
        }
    }
}

/*
 * A TextView that sets the heavy face after the usual style setup. The shorter constructors fall
 * back to null attributes and the default text view style.
 */
package frame.view.pingfang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the PingFang heavy face (assets/fonts/pingfang_heavy.ttf).
 */
public class TextViewHeavy extends TextView {

    public TextViewHeavy(Context context) {
        this(context, null);
    }

    public TextViewHeavy(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewHeavy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The face comes from the cache in TextViewMedium, keyed by asset path, so every heavy
        // view reuses one Typeface.
        setTypeface(TextViewMedium.font(context, TextViewMedium.HEAVY));
    }
}

/*
 * A plain TextView under its own name, with only the layout-inflation constructor.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The integration pages' regular text. */
public class TextInteViewRegular extends TextView {
    public TextInteViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A TextView drawn with fake bold on its paint. It has only the constructor used when inflating
 * from a layout.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The integration pages' heavy-weight text. */
public class TextInteViewHeavy extends TextView {
    public TextInteViewHeavy(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}

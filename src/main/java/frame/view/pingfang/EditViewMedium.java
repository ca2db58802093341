/*
 * An EditText that sets the PingFang medium face after the usual style setup, taking the face from
 * the cache in TextViewMedium.font. The shorter constructors pass null attributes and the
 * platform's default edit text style.
 */
package frame.view.pingfang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the PingFang medium face.
 */
public class EditViewMedium extends EditText {

    public EditViewMedium(Context context) {
        this(context, null);
    }

    public EditViewMedium(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(TextViewMedium.font(context, TextViewMedium.MEDIUM));
    }
}

/*
 * A TextView in the medium face, and also the home of the font cache that EditViewMedium and
 * TextViewHeavy call through font with the MEDIUM or HEAVY asset path.
 */
package frame.view.pingfang;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in the PingFang medium face (assets/fonts/pingfang_medium.ttf).
 */
public class TextViewMedium extends TextView {

    static final String MEDIUM = "fonts/pingfang_medium.ttf";
    static final String HEAVY = "fonts/pingfang_heavy.ttf";

    /**
     * Keyed by asset path and static, so every cached face lasts as long as the class does.
     */
    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public TextViewMedium(Context context) {
        this(context, null);
    }

    public TextViewMedium(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(font(context, MEDIUM));
    }

    /**
     * Each face is read from the assets once and shared.
     */
    static synchronized Typeface font(Context context, String path) {
        // Because the method is synchronized, two threads that both miss on the same path cannot
        // each create a face, so the second finds the first one's entry.
        Typeface typeface = FONTS.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
            FONTS.put(path, typeface);
        }
        return typeface;
    }
}

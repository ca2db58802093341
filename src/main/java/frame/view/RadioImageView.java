package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a chosen state, shown through the selected state of its drawable.
 */
public class RadioImageView extends ImageView {

    public RadioImageView(Context context) {
        super(context);
    }

    public RadioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsChoose(boolean choose) {
        setSelected(choose);
    }
}

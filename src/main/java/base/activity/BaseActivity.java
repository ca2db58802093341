package base.activity;

import android.support.annotation.LayoutRes;

import com.elnenor.frame.activity.FrameActivity;

/**
 * Base of the integration activities: a FrameActivity (content hook onInit) that sets its layout
 * through setContentLayout.
 */
public abstract class BaseActivity extends FrameActivity {

    protected void setContentLayout(@LayoutRes int layoutId) {
        setContentView(layoutId);
    }
}

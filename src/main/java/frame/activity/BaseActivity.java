/*
 * Base for the app's activities: on devices with a display notch it keeps the window out of
 * full-screen mode, and it forwards each resume and pause to LifecycleHub after the framework's
 * own handling.
 */
package frame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.elnenor.frame.activity.FrameActivity;

import frame.LifecycleHub;
import frame.util.NotchUtils;

public abstract class BaseActivity extends FrameActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isBang = NotchUtils.hasNotch(this);
        Log.d("BangUtils", "isHaveBang: isBang = " + isBang);
        // FLAG_FORCE_NOT_FULLSCREEN is passed as both value and mask, so only that one window flag
        // is changed.
        if (isBang) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleHub.getInstance().dispatchResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleHub.getInstance().dispatchPause(this);
    }
}

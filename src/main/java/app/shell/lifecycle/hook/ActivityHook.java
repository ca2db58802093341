package app.shell.lifecycle.hook;

import android.app.Activity;

/**
 * Hook point of an app shell around each activity's resume; this app runs without one, so it has
 * nothing to do.
 */
public class ActivityHook {
    public static void onResume(Activity activity) {
    }
}

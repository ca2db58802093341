/*
 * Shows a message at the bottom of the screen by handing it to ToastHelper.showAtBottom.
 */
package frame.dialog;

import android.app.Activity;

import frame.toast.ToastHelper;

public class DialogUtils {

    public static void showAtBottom(Activity activity, String message) {
        ToastHelper.showAtBottom(activity, message);
    }
}

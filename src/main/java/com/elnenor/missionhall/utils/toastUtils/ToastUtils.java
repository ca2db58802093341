/*
 * Shows toasts through CenterToast, but drops a repeat of the same text that comes within two
 * seconds of the last shown toast. The last text and its time are kept in static fields shared by
 * every caller.
 */
package com.elnenor.missionhall.utils.toastUtils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnenor.missionhall.views.CenterToast;

public class ToastUtils {
    private static final int TOAST_DURATION = 2000;
    private static CharSequence oldMsg;
    private static long lastShowTime = 0;

    /**
     * 显示Toast，相同消息在间隔内不重复显示
     */
    public static void showToast(Context context, CharSequence msg) {
        try {
            long timeMillis = System.currentTimeMillis();
            // Example: text shown at 1000 ms and asked again at 2500 ms is skipped, since 1500 is
            // not over 2000. At 3100 ms it is shown with the long duration. Skipped calls leave
            // the stored time unchanged.
            if (TextUtils.equals(msg, oldMsg)) {   //重复消息
                if ((timeMillis - lastShowTime) > TOAST_DURATION) {
                    lastShowTime = timeMillis;
                    oldMsg = msg;

                    Toast toast = CenterToast.create(context, msg, Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                Toast toast = CenterToast.create(context, msg, Toast.LENGTH_SHORT);
                toast.show();
                lastShowTime = timeMillis;
                oldMsg = msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

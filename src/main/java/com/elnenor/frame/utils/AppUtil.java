/*
 * Reads facts about the running app from the platform's package and activity services, falling
 * back to an empty string when a value cannot be found.
 */
package com.elnenor.frame.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            // Asks the package manager for this app's own package, so the lookup is expected to
            // succeed.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than null lets callers use the result directly.
            return "";
        }
    }

    /**
     * The class name of the top activity of this app's task, or else of the app's launcher activity.
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // getRunningTasks is deprecated, and on newer Android versions it lists only the
            // caller's own tasks; asking for one task yields at most the most recent.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                // The top activity counts only when it belongs to this app's package; otherwise
                // the launcher activity is used instead.
                if (top != null && context.getPackageName().equals(top.getPackageName())) {
                    return top.getClassName();
                }
            }
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The result is an empty string when the app declares no launcher activity.
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}

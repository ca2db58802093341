/*
 * Asks the package manager whether any activity accepts a browsable web link.
 */
package com.elnenor.frame.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether some app can open a web link. */
public class BrowserUtils {
    public static boolean hasBrowser(Context context) {
        // A bare http link in the BROWSABLE category matches the apps that declare themselves able
        // to open web links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The result is true when at least one activity matches.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}

package util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

public class ActivityUtil {
    /** Runs the fragment transactions still pending, so a new one starts from the current state. */
    public static void prepareForTransaction(Activity activity) {
        if (activity instanceof FragmentActivity && !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        }
    }
}

/*
 * Checks whether external storage is mounted. When it is not, a dialog is shown whose confirm
 * button or cancellation finishes the given activity, and the returned flag lets the caller halt
 * its own startup.
 */
package cn.garmevio.pMix.welcome.output.advert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

public class SdCardChecker {

    /**
     * SD卡状态检查
     */
    public static boolean checkSdCard(final Activity activity) {
        // Only the exact MEDIA_MOUNTED state passes; read-only or any other state shows the dialog
        // and returns false.
        boolean boolCheck = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (!boolCheck) {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setTitle("提示");
            dialog.setMessage("未检测到SD卡,无法正常使用");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finishOnClick(activity, dialog, which);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishOnCancel(activity, dialog);
                }
            });
            dialog.show();
        }
        return boolCheck;
    }

    /**
     * Both handlers finish the activity regardless of the button or dialog that triggered them.
     */
    static void finishOnClick(Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    static void finishOnCancel(Activity activity, DialogInterface dialog) {
        activity.finish();
    }

}

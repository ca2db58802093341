package com.mellarix.pickphotoview.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Screen sizes and the file the camera writes to.
 */
public class PickUtil {
    private static PickUtil instance;
    private Context context;

    private PickUtil(Context context) {
        this.context = context;
    }

    public static PickUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PickUtil.class) {
                if (instance == null) {
                    instance = new PickUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One fixed file, so the path handed to the camera is the one read back in onActivityResult.
     */
    public File getPhotoFile() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "pick_camera.jpg");
    }

    public Uri getUri(File file) {
        return Uri.fromFile(file);
    }
}

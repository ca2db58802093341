/*
 * Makes sure the two share image files used by ShareHelper exist on disk. Each is decoded from a
 * drawable resource and written to the share image directory, but only when the file is missing.
 * prepareInBackground queues this work on the application's single-thread executor, so the caller
 * does not block on decoding or disk writes.
 */
package cn.garmevio.pMix.main.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.main.storage.AppStorageSettings;

import com.elnenor.frame.utils.ImageUtils;

import java.io.File;

/**
 *
 * 分享图片预加载
 *
 */

public class ShareImageCache {

    private static ShareImageCache instance;

    public static final String SHARE_ICON_FILE_NAME = "shareIcon170.png";

    public static final String SHARE_LONG_FILE_NAME = "shareLong170.jpg";

    public static ShareImageCache getInstance() {
        if (instance == null) {
            synchronized (ShareImageCache.class) {
                if (instance == null) {
                    instance = new ShareImageCache();
                }
            }
        }
        return instance;
    }

    public void prepareInBackground() {
        CoreApplication.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                generateShareImages();
            }
        });
    }

    /**
     * Runs on the calling thread and handles the two files one after the other, so both files are
     * checked on every run.
     */
    final void generateShareImages() {
        saveImageIfMissing(AppStorageSettings.shareImageDir, R.drawable.share_icon, SHARE_ICON_FILE_NAME);
        saveImageIfMissing(AppStorageSettings.shareImageDir, R.drawable.share_long, SHARE_LONG_FILE_NAME);
    }

    private void saveImageIfMissing(String path, @DrawableRes int imageId, String fileName) {
        File imageFile = new File(path + File.separator + fileName);
        // An existing file is kept as is, even if the drawable has changed since, so the file has
        // to be deleted before it is written again from the resource.
        if (!imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(CoreApplication.getInstance().getResources(), imageId);
            ImageUtils.saveBitmap(bitmap, path, fileName, 30);
        }
    }
}

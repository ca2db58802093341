/*
 * Wipes the app's stored data by passing each data folder in turn to FileUtils.deleteFile, which
 * removes a folder together with everything inside it.
 */
package com.elnenor.frame.utils;

import android.content.Context;

import com.elnenor.frame.storage.AppStorage;

import java.io.File;

/** Deletes the app's stored data: caches, files, databases, preferences and its external folder. */
public class AppCleaner {
    public static void clearAppData(Context context) {
        // The parent of the files folder is the app's data folder, where databases and
        // shared_prefs sit beside files and cache.
        File data = context.getFilesDir().getParentFile();
        FileUtils.deleteFile(context.getCacheDir().getAbsolutePath());
        FileUtils.deleteFile(context.getFilesDir().getAbsolutePath());
        FileUtils.deleteFile(new File(data, "databases").getAbsolutePath());
        FileUtils.deleteFile(new File(data, "shared_prefs").getAbsolutePath());
        // The external cache folder is null when external storage is unavailable, so it is checked
        // before use.
        if (context.getExternalCacheDir() != null) {
            FileUtils.deleteFile(context.getExternalCacheDir().getAbsolutePath());
        }
        FileUtils.deleteFile(AppStorage.rootDir);
    }
}

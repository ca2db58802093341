/*
 * Keeps a process-wide singleton that builds a set of folder paths under external storage and
 * opens a named preferences file, then forwards value reads and writes to PreferenceUtils. init
 * must run first. It sets the preferences that the two-argument getValue and putValue use, and it
 * fills the static path fields, which stay null until then.
 */
package com.elnenor.frame.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elnenor.frame.utils.FileUtils;
import com.elnenor.frame.utils.PreferenceUtils;

import java.io.File;

/**
 * 类描述：外部存储
 */
public class AppStorage {
	public static AppStorage instance;
	private SharedPreferences preferences;

	public static String rootDir;
	public static String cacheDir;
	/** The same folder as cacheDir, under the names the web pages' cache settings read. */
	public static String cachePath;
	public static String CACHE_PATH;
	public static String fileDir;
	public static String crashDir;
	public static String downloadDir;
	public static String contentDir;
	/**临时保存文件夹*/
	public static String tempDir;

	/**
	 * Lazily created. The second null check inside the lock stops two threads that both saw null
	 * from creating two instances.
	 */
	public static AppStorage getInstance() {
		if (instance == null) {
			synchronized (AppStorage.class) {
				if (instance == null) {
					instance = new AppStorage();
				}
			}
		}
		return instance;
	}

	private AppStorage() {
	}

	public void init(Context context) {
		// The file name is the app's visible label plus _preference, so it follows the label
		// rather than the package name.
		preferences = context.getSharedPreferences(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString() + "_preference", Context.MODE_PRIVATE);
		createDirectories(context);
	}

	@SuppressWarnings("deprecation")
	private void createDirectories(Context context) {
		// 缓存文件夹初始化
		String packageName = context.getPackageName();

		// Every folder sits under Files in Android/data/<package> on external storage. The root is
		// created before its subfolders.
		rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "Android" + File.separator + "data" + File.separator + packageName + File.separator + "Files";
		cacheDir = rootDir + File.separator + "Cache";
		cachePath = CACHE_PATH = cacheDir;
		fileDir = rootDir + File.separator + "File";
		crashDir = rootDir + File.separator + "Crash";
		downloadDir = rootDir + File.separator + "Download";
		contentDir = rootDir + File.separator + "Content";
		tempDir=rootDir+File.separator+"Temp";

		FileUtils.createDir(rootDir);
		FileUtils.createDir(cacheDir);
		FileUtils.createDir(fileDir);
		FileUtils.createDir(crashDir);
		FileUtils.createDir(downloadDir);
		FileUtils.createDir(contentDir);
		FileUtils.createDir(tempDir);

	}

	public Object getValue(String key, Object defaultValue) {
		return PreferenceUtils.getValue(preferences, key, defaultValue);
	}

	public void putValue(String key, Object value) {
		PreferenceUtils.putValue(preferences, key, value);
	}

	/**
	 * These overloads use the given preferences and ignore the instance's own file, so they do not
	 * depend on init.
	 */
	public Object getValue(SharedPreferences sp, String key, Object defaultValue) {
		return PreferenceUtils.getValue(sp, key, defaultValue);
	}

	public void putValue(SharedPreferences sp, String key, Object value) {
		PreferenceUtils.putValue(sp, key, value);
	}
}

/*
 * Singleton facade over AppStorage that reads and writes four app flags under fixed keys: debug
 * mode, test environment, first start and the app start time. Getters pass a default to AppStorage
 * and cast the returned object to the expected type.
 */
package frame.prefs;

import com.elnenor.frame.storage.AppStorage;

public class AppPrefs {

    private static AppPrefs instance;

    /**
     * These strings are the storage keys; changing one leaves values stored under the old key
     * unread.
     */
    private static final String KEY_DEBUG_MODE = "is_debug_mode";
    private static final String KEY_DEBUG_ENV = "is_debug_env";

    private static final String KEY_START_FIRST = "is_start_first";

    private static final String KEY_APP_START_TIME = "app_start_time";

    public static AppPrefs getInstance() {
        if (instance == null) {
            synchronized (AppPrefs.class) {
                if (instance == null) {
                    instance = new AppPrefs();
                }
            }
        }
        return instance;
    }

    private AppPrefs() {}

    public void setDebugMode(boolean isDebug) {
        AppStorage.getInstance().putValue(KEY_DEBUG_MODE, isDebug);
    }

    public Boolean isDebugMode() {
        return (Boolean) AppStorage.getInstance().getValue(KEY_DEBUG_MODE, false);
    }

    public void setDebugEnv(boolean isTestEnv) {
        AppStorage.getInstance().putValue(KEY_DEBUG_ENV, isTestEnv);
    }

    public Boolean isDebugEnv() {
        return (Boolean) AppStorage.getInstance().getValue(KEY_DEBUG_ENV, false);
    }

    public void setStartFirst(boolean startFirst) {
        AppStorage.getInstance().putValue(KEY_START_FIRST, startFirst);
    }

    /**
     * Defaults to true, so it reads as a first start until false has been stored.
     */
    public Boolean isStartFirst() {
        return (Boolean) AppStorage.getInstance().getValue(KEY_START_FIRST, true);
    }

    public void setAppStartTime(long timeInMillis) {
        AppStorage.getInstance().putValue(KEY_APP_START_TIME, timeInMillis);
    }

    public long getAppStartTime() {
        // The returned object is cast to Long and unboxed; 0 is the default when nothing has been
        // stored.
        return (Long) AppStorage.getInstance().getValue(KEY_APP_START_TIME, 0L);
    }


}

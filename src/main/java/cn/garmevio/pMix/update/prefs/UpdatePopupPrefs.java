/*
 * Singleton that stores in AppStorage the popup version the user last ignored. UpdateManager
 * writes it and compares each new update's popVersion against it.
 */
package cn.garmevio.pMix.update.prefs;

import com.elnenor.frame.storage.AppStorage;

public class UpdatePopupPrefs {
    private static UpdatePopupPrefs instance;
    public static UpdatePopupPrefs getInstance(){
        if (instance == null) {
            synchronized (UpdatePopupPrefs.class) {
                if (instance == null) {
                    instance = new UpdatePopupPrefs();
                }
            }
        }
        return instance;
    }

    private static final String LAST_POPUP_VERSION_KEY = "LAST_POPUP_VERSION";

    private UpdatePopupPrefs() {
    }

    public void setLastPopupVersion(long version){
        AppStorage.getInstance().putValue(LAST_POPUP_VERSION_KEY, version);
    }

    public long getLastPopupVersion(){
        // Defaults to 0, so any positive popVersion triggers the popup until an ignore stores a
        // value; the cast expects the value to be saved as a long, as setLastPopupVersion does.
        return  (long)AppStorage.getInstance().getValue(LAST_POPUP_VERSION_KEY,0L);
    }
}

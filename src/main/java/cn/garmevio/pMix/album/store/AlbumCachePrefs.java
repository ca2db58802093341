/*
 * Lazily created singleton that stores three album-related strings in AppStorage under fixed keys,
 * with a getter and setter for each. Getters return an empty string when nothing has been stored.
 */
package cn.garmevio.pMix.album.store;

import com.elnenor.frame.storage.AppStorage;

/**
 * Function:相册缓存Prefs
 */
public class AlbumCachePrefs {

    private static final String KEY_IMAGE_LIST = "image_list";
    private static final String KEY_DIR_NAMES = "dir_names";
    private static final String KEY_PICK_DATA = "pick_data";
    private static AlbumCachePrefs instance;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static AlbumCachePrefs getInstance() {

        if (instance == null) {
            synchronized (AlbumCachePrefs.class) {
                if (instance == null) {
                    instance = new AlbumCachePrefs();
                }
            }
        }

        return instance;
    }

    private AlbumCachePrefs() {

    }

    public void setImageList(String imageList) {
        AppStorage.getInstance().putValue(KEY_IMAGE_LIST, imageList);
    }

    public String getImageList() {
        // The stored value is cast to String, so these keys must only ever be written through the
        // String setters.
        return (String) AppStorage.getInstance().getValue(KEY_IMAGE_LIST, "");
    }

    public void setDirNames(String dirNames) {
        AppStorage.getInstance().putValue(KEY_DIR_NAMES, dirNames);
    }

    public String getDirNames() {
        return (String) AppStorage.getInstance().getValue(KEY_DIR_NAMES, "");
    }

    public void setPickData(String pickData) {
        AppStorage.getInstance().putValue(KEY_PICK_DATA, pickData);
    }

    public String getPickData() {
        return (String) AppStorage.getInstance().getValue(KEY_PICK_DATA, "");
    }
}

package cn.garmevio.pMix.album.data;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Tracks the album screen that uses the cache and tells whether a cached JSON string holds data.
 */
public class CacheManager {
    private static CacheManager instance;

    private Activity activity;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    private CacheManager() {
    }

    public void register(Activity activity) {
        this.activity = activity;
    }

    public void unregister() {
        activity = null;
    }

    /**
     * Empty, or the "null" that JsonUtils writes for a null model.
     */
    public boolean isEmpty(String cache) {
        return TextUtils.isEmpty(cache) || "null".equals(cache);
    }
}

package com.mellarix.pickphotoview.util;

/**
 * Told on the main thread once the gallery groups are in AlbumDataCache.
 */
public interface OnLoadListener {
    void onLoaded();
}

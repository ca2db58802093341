/*
 * Keeps the scanned album data (group map, directory names, pick data) in one shared object and
 * mirrors each value to AlbumCachePrefs as JSON. Every setter writes both the in-memory field and
 * the stored string. Every getter parses the stored string only when its field is null, so a newly
 * created instance still returns the last saved data.
 */
package cn.garmevio.pMix.album.data;

import com.mellarix.pickphotoview.model.DirImage;
import com.mellarix.pickphotoview.model.GroupImage;
import com.mellarix.pickphotoview.model.PickData;
import cn.garmevio.pMix.album.store.AlbumCachePrefs;

/**
 * 相簿的缓存工具类
 */
public class AlbumDataCache {

    /**
     * Created on first use in getInstance. clear() resets it, so the next getInstance builds a new
     * object whose fields reload from prefs.
     */
    private static AlbumDataCache instance = null;
    private GroupImage groupImage;
    private DirImage dirImage;
    private PickData pickData;

    private AlbumDataCache() {
    }

    /**
     * Tests for null both before and after taking the class lock, so the lock is only taken while
     * no instance exists yet.
     */
    public static AlbumDataCache getInstance() {
        if (instance == null) {
            synchronized (AlbumDataCache.class) {
                if (instance == null)
                    instance = new AlbumDataCache();
            }
        }
        return instance;
    }

    /**
     * Always returns true. The field is set before the JSON is stored, so later getters return
     * this same object, not a reparsed copy.
     */
    public boolean setGroupImage(GroupImage media) {
        groupImage = media;
        AlbumCachePrefs.getInstance().setImageList(JsonUtils.toJson(media));
        return true;
    }

    /**
     * When the stored string is empty this returns null and leaves the field null, so the next
     * call reads prefs again. A parse failure inside JsonUtils also yields null and is likewise
     * retried on the next call.
     */
    public GroupImage getGroupImage() {
        if (groupImage == null) {
            String groupImageStr = AlbumCachePrefs.getInstance().getImageList();
            if (CacheManager.getInstance().isEmpty(groupImageStr)) {
                return null;
            }
            groupImage = JsonUtils.fromJson(GroupImage.class, groupImageStr);
        }
        return groupImage;
    }

    public boolean setDirImage(DirImage media) {
        dirImage = media;
        AlbumCachePrefs.getInstance().setDirNames(JsonUtils.toJson(media));
        return true;
    }

    /**
     * Same lazy load as getGroupImage, using the stored directory-name JSON.
     */
    public DirImage getDirImage() {
        if (dirImage == null) {
            String dirImageStr = AlbumCachePrefs.getInstance().getDirNames();
            if (CacheManager.getInstance().isEmpty(dirImageStr)) {
                return null;
            }
            dirImage = JsonUtils.fromJson(DirImage.class, dirImageStr);
        }
        return dirImage;
    }

    public boolean setPickData(PickData media) {
        pickData = media;
        AlbumCachePrefs.getInstance().setPickData(JsonUtils.toJson(media));
        return true;
    }

    /**
     * Same lazy load as getGroupImage, using the stored pick-data JSON.
     */
    public PickData getPickData() {
        if (pickData == null) {
            String pickDataStr = AlbumCachePrefs.getInstance().getPickData();
            if (CacheManager.getInstance().isEmpty(pickDataStr)) {
                return null;
            }
            pickData = JsonUtils.fromJson(PickData.class, pickDataStr);
        }
        return pickData;
    }

    /**
     * Drops only the singleton reference and leaves the stored JSON in place, so a fresh instance
     * reloads the same data on its first get.
     */
    public void clear() {
        instance = null;
    }

}

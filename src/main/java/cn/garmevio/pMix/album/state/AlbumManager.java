/*
 * Drives an album load. start stores the listener, subscribes to the scan-finished event on RxBus,
 * and launches an ImageScanner with the context given earlier to setContext. When the event
 * arrives, onGroupsLoaded reads the "All Photos" path list from AlbumDataCache and passes it to
 * the listener.
 */
package cn.garmevio.pMix.album.state;

import android.content.Context;

import cn.garmevio.pMix.album.data.AlbumDataCache;
import cn.garmevio.pMix.album.data.ImageScanner;
import cn.garmevio.pMix.album.data.RxBus;
import cn.garmevio.pMix.album.callback.DefaultAlbumCallback;

import java.util.List;

public class AlbumManager {
    private static AlbumManager instance;

    private Context context;
    private GroupsListener listener;
    private List<String> groupNames;

    public static AlbumManager getInstance() {
        if (instance == null) {
            synchronized (AlbumManager.class) {
                if (instance == null) {
                    instance = new AlbumManager();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * setContext must be called first because the scanner uses the stored context. The
     * subscription is not kept, so each call adds another one, and earlier ones also receive later
     * scan events.
     */
    public void start(GroupsListener listener) {
        this.listener = listener;
        // 先订阅扫描完成事件，再开始扫描
        RxBus.getInstance().observe(DefaultAlbumCallback.class).subscribe(GroupsCallback.create(this));
        new ImageScanner().scanImages(context);
    }

    /**
     * Delivers the image paths of the "All Photos" group, newest first, not folder names. Nothing
     * happens without a listener, and the event argument is unused.
     */
    void onGroupsLoaded(DefaultAlbumCallback callback) {
        if (listener != null) {
            groupNames = AlbumDataCache.getInstance().getGroupImage().mGroupMap.get("All Photos");
            listener.onGroupsReady(groupNames);
        }
    }

    public void release() {
        context = null;
        instance = null;
    }

    public interface GroupsListener {
        void onGroupsReady(List<String> groups);
    }
}
